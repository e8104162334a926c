/*
 * Another download button, which also just calls startDownload on the detail screen.
 */
package com.prirenia.wall.point;

import android.view.View;

/**
 * 下载
 */
public class InstallClickListener implements View.OnClickListener {
	private final DetailActivity activity;

	InstallClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startDownload();
	}
}
