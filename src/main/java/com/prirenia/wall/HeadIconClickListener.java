/*
 * Tapping the title bar icon closes the detail screen and returns to whatever opened it.
 */
package com.prirenia.wall;

import android.view.View;

/**
 * 详情页标题栏图标：返回
 */
public class HeadIconClickListener implements View.OnClickListener {
	private final DetailActivity activity;

	HeadIconClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
