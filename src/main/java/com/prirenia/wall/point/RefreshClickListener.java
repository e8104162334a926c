/*
 * Serves both screens: the constructor used fills one field and leaves the other null, and onClick
 * branches on that. Each screen first shows its loading layout; the wall then restarts from page
 * 1, while the detail screen requests its tasks again.
 */
package com.prirenia.wall.point;

import android.view.View;

/**
 * 点击刷新：积分墙重新加载第一页，详情页重新请求任务
 */
public class RefreshClickListener implements View.OnClickListener {
	private MainActivity activity;
	private DetailActivity detail;

	RefreshClickListener(MainActivity activity) {
		this.activity = activity;
	}

	RefreshClickListener(DetailActivity detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		if (activity != null) {
			activity.pageIndex = 1;
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.retryLayout.setVisibility(View.GONE);
			activity.loadData();
		} else {
			detail.loadingLayout.setVisibility(View.VISIBLE);
			detail.errorLayout.setVisibility(View.GONE);
			detail.requestTasks();
		}
	}
}
