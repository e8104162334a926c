// Stand-in for the ad service client's configuration: the app key from the application's
// meta-data "PRIRENIA_APPKEY" in the manifest, "" when it is not set.
package com.prirenia.util.information;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppConfig {
	private static AppConfig instance;
	private final String appKey;

	private AppConfig(Context context) {
		String key = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			key = info.metaData == null ? null : info.metaData.getString("PRIRENIA_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
		}
		appKey = key == null ? "" : key;
	}

	public static synchronized AppConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AppConfig(context.getApplicationContext());
		}
		return instance;
	}

	public String getAppKey() {
		return appKey;
	}
}
