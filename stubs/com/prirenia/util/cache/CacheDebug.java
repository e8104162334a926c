// Stand-in for the ad service client's switches: whether the system's DownloadManager can be used,
// and, from the SharedPreferences file "prirenia", "debug" (logging) and "cache" (the points wall
// shows the kept ad list instead of asking the server).
package com.prirenia.util.cache;

import android.app.ActivityThread;
import android.content.Context;

public class CacheDebug {
	public static boolean isEnabled() {
		return ActivityThread.currentApplication().getSystemService(Context.DOWNLOAD_SERVICE) != null;
	}

	public static boolean readDebugMode() {
		return read("debug");
	}

	public static boolean load() {
		return read("cache");
	}

	private static boolean read(String key) {
		return ActivityThread.currentApplication().getSharedPreferences("prirenia", Context.MODE_PRIVATE)
				.getBoolean(key, false);
	}
}
