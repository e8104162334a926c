/*
 * The reward tab icon switches the main screen to tab 100, as the reward label does.
 */
package com.prirenia.wall.point;

import android.view.View;

/**
 * 追加奖励标签的图标：切换到追加奖励
 */
public class RewardIconClickListener implements View.OnClickListener {
	private final MainActivity activity;

	RewardIconClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(100);
	}
}
