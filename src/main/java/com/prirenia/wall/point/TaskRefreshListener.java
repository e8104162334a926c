/*
 * Pull-to-refresh on the reward list posts a new task request using the app context, and its
 * answer goes to the main screen's handler.
 */
package com.prirenia.wall.point;

import com.prirenia.view.RefreshListView;
import com.prirenia.view.TaskPoster;

/**
 * 追加奖励：下拉刷新
 */
public class TaskRefreshListener implements RefreshListView.OnRefreshListener {
	private final MainActivity activity;

	TaskRefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onRefresh() {
		new TaskPoster(activity.getApplicationContext(), activity.handler).post();
	}
}
