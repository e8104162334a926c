/*
 * Opens the system wireless settings from the search activity when the no-network banner is
 * tapped.
 */
package com.prirenia.search;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 没网提示条：打开网络设置
 */
public class NetworkBannerClickListener implements View.OnClickListener {
	private final SearchResult activity;

	NetworkBannerClickListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
