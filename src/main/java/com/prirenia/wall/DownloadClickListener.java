/*
 * The bottom download button hands its click straight to the detail screen's downApp.
 */
package com.prirenia.wall;

import android.view.View;

/**
 * 底部的点击下载
 */
public class DownloadClickListener implements View.OnClickListener {
	private final DetailActivity activity;

	DownloadClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.downApp();
	}
}
