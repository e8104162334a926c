/*
 * Pull-to-refresh resets pageIndex to 1 and reaching the bottom adds one to it. Either way,
 * loadData runs only after the page number is updated.
 */
package com.prirenia.wall.point;

import com.prirenia.view.RefreshListView;

/**
 * 任务列表：下拉刷新第一页，到底加载下一页
 */
public class AdRefreshListener implements RefreshListView.OnRefreshListener {
	private final MainActivity activity;

	AdRefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onRefresh() {
		activity.pageIndex = 1;
		activity.loadData();
	}

	public void onLoadMore() {
		activity.pageIndex++;
		activity.loadData();
	}
}
