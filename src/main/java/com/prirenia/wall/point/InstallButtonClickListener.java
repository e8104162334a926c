/*
 * The install button starts the download through the detail screen's startDownload; the install
 * prompt follows once the download completes.
 */
package com.prirenia.wall.point;

import android.view.View;

/**
 * 马上安装：下载，下载完成后提示安装
 */
public class InstallButtonClickListener implements View.OnClickListener {
	private final DetailActivity activity;

	InstallButtonClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startDownload();
	}
}
