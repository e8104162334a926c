/*
 * Sends the user from the wall's main screen to the system wireless settings, where a missing
 * connection can be fixed before refreshing.
 */
package com.prirenia.wall.point;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 设置网络
 */
public class NetworkSettingsClickListener implements View.OnClickListener {
	private final MainActivity activity;

	NetworkSettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
