// Stand-in for the ad service client's logger: writes to logcat in debug mode (ChannelInfo.debugMode).
package com.prirenia.util;

import android.util.Log;

import com.prirenia.util.information.ChannelInfo;

public class Logger {
	public static void log(String msg) {
		logWithTag("prirenia", msg);
	}

	public static void debug(String msg) {
		log(msg);
	}

	public static void info(String msg) {
		log(msg);
	}

	public static void logWithTag(String tag, String msg) {
		if (ChannelInfo.debugMode) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
