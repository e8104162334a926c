/*
 * Launches the advertised app through launchApp with the package name and main activity of the
 * current ad.
 */
package com.prirenia.wall.point;

import android.view.View;

/**
 * 马上试玩
 */
public class PlayClickListener implements View.OnClickListener {
	private final DetailActivity activity;

	PlayClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.launchApp(activity.adCreative.getPackageName(), activity.adCreative.getMainActivity());
	}
}
