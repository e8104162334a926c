/*
 * The trial button launches the advertised app exactly as the play button does, through launchApp
 * with the ad's package and main activity.
 */
package com.prirenia.wall.point;

import android.view.View;

/**
 * 试玩
 */
public class TryPlayClickListener implements View.OnClickListener {
	private final DetailActivity activity;

	TryPlayClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.launchApp(activity.adCreative.getPackageName(), activity.adCreative.getMainActivity());
	}
}
