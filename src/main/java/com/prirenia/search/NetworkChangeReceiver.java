/*
 * On each broadcast it receives, rechecks connectivity with the given context and hides the
 * no-network banner when a network is available, or shows it otherwise.
 */
package com.prirenia.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirenia.util.network.NetworkUtil;

/**
 * 网络变化：没网时显示提示条
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private final SearchResult activity;

	NetworkChangeReceiver(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.networkErrorBanner.setVisibility(NetworkUtil.isNetworkAvailable(context) ? View.GONE : View.VISIBLE);
	}
}
