/*
 * Refreshes the detail screen's download view on each content change, delivered on its handler,
 * but only once a download id is set.
 */
package com.prirenia.wall.point;

import android.database.ContentObserver;

/**
 * 下载内容变化时更新进度
 */
public class DownloadObserver extends ContentObserver {
	private final DetailActivity activity;

	DownloadObserver(DetailActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (activity.downloadId != 0) {
			activity.updateView();
		}
	}
}
