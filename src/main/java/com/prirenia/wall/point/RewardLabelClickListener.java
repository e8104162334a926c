/*
 * Clicking the reward label selects tab 100, the same as the reward icon.
 */
package com.prirenia.wall.point;

import android.view.View;

/**
 * 追加奖励标签：切换到追加奖励
 */
public class RewardLabelClickListener implements View.OnClickListener {
	private final MainActivity activity;

	RewardLabelClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(100);
	}
}
