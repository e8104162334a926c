/*
 * The task list tab icon switches the wall to tab 101, the same tab the task label selects.
 */
package com.prirenia.wall.point;

import android.view.View;

/**
 * 任务列表标签的图标：切换到任务列表
 */
public class BackIconClickListener implements View.OnClickListener {
	private final MainActivity activity;

	BackIconClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(101);
	}
}
