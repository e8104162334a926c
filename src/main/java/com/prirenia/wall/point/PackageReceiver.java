/*
 * Watches package install and removal broadcasts, acting only on the shown ad's package, which is
 * matched through the data URI's scheme-specific part. An install resets the install and trial
 * buttons; a removal puts the status view in state 20.
 */
package com.prirenia.wall.point;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装或卸载
 */
public class PackageReceiver extends BroadcastReceiver {
	private final DetailActivity activity;

	PackageReceiver(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() == null || !activity.adCreative.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
			return;
		}
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			activity.setupInstallPlayButton();
			activity.setupTryPlayButton();
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			activity.showDownloadStatus(20);
		}
	}
}
