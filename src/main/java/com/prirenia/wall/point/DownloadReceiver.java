/*
 * On a download-complete broadcast for the detail screen's own download, reads the file's local
 * URI from DownloadManager. It stores the URI under the ad title in prefs, puts the status view in
 * state 10 and starts the install.
 */
package com.prirenia.wall.point;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.prirenia.util.network.NetworkDownloader;

/**
 * 下载完成：记下安装包，提示安装
 */
public class DownloadReceiver extends BroadcastReceiver {
	private final DetailActivity activity;

	DownloadReceiver(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// An intent with no id gives -1, and any id other than downloadId belongs to another
		// download, so both return early.
		if (id != activity.downloadId) {
			return;
		}
		Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
				.query(new DownloadManager.Query().setFilterById(id));
		String apk = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) : null;
		cursor.close();
		if (apk == null) {
			return;
		}
		activity.prefs.edit().putString(activity.adCreative.getTitle(), apk).apply();
		activity.showDownloadStatus(10);
		NetworkDownloader.getInstance(activity).installApk(apk);
	}
}
