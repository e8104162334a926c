// Stand-in for the ad service client's address book. The base is the setting "ad" in the
// SharedPreferences file "server", defaulting to the service address the screens name.
package com.prirenia.api;

import android.app.ActivityThread;
import android.content.Context;

public class ApiUrlHelper {
	public ApiUrlHelper(boolean secure) {
	}

	public String getBaseUrl() {
		return ActivityThread.currentApplication().getSharedPreferences("server", Context.MODE_PRIVATE)
				.getString("ad", "http://api.adwall.example/api/v2/");
	}

	public String getAdListUrl() {
		return getBaseUrl() + "adlist";
	}

	public String getTrafficReportUrl() {
		return getBaseUrl() + "traffic";
	}

	public String getTrafficUrl() {
		return getTrafficReportUrl();
	}

	public String getDownloadReportUrl() {
		return getBaseUrl() + "apkstatus/";
	}

	public String getApkStatusUrl() {
		return getDownloadReportUrl();
	}

	public String getUserUrl() {
		return getBaseUrl() + "PointWall/User/";
	}

	public String getTaskUrl() {
		return getBaseUrl() + "PointWall/Tasks/";
	}
}
