/*
 * Opens the system wireless settings from the detail screen, with the same intent the main
 * screen's network button sends.
 */
package com.prirenia.wall.point;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 设置网络
 */
public class SettingsClickListener implements View.OnClickListener {
	private final DetailActivity activity;

	SettingsClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
