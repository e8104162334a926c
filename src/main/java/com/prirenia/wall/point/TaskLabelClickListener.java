/*
 * Clicking the task list label selects tab 101, matching the back icon.
 */
package com.prirenia.wall.point;

import android.view.View;

/**
 * 任务列表标签：切换到任务列表
 */
public class TaskLabelClickListener implements View.OnClickListener {
	private final MainActivity activity;

	TaskLabelClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(101);
	}
}
