// Stand-in for the ad service client's network check: whether the device has a connected network.
package com.prirenia.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	public static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAvailable(Context context) {
		return isConnected(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return isConnected(context);
	}
}
