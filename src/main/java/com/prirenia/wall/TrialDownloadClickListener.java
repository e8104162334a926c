/*
 * The download button shown beside the trial button also goes straight to downApp.
 */
package com.prirenia.wall;

import android.view.View;

/**
 * 试玩按钮处的下载
 */
public class TrialDownloadClickListener implements View.OnClickListener {
	private final DetailActivity activity;

	TrialDownloadClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.downApp();
	}
}
