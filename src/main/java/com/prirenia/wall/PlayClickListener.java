/*
 * Starts the advertised app through startApplicationFromThirdParty, passing the package name and
 * main activity of the current ad.
 */
package com.prirenia.wall;

import android.view.View;

/**
 * 马上试玩：按包名和主Activity打开已安装的应用
 */
public class PlayClickListener implements View.OnClickListener {
	private final DetailActivity activity;

	PlayClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startApplicationFromThirdParty(activity.adCreative.getPackageName(),
				activity.adCreative.getMainActivity());
	}
}
