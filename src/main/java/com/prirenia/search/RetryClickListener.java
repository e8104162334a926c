/*
 * On click, runs the shared search again with the keyword last stored on the result screen, so a
 * failed load can be retried.
 */
package com.prirenia.search;

import android.view.View;

/**
 * 加载失败后重新搜索
 */
public class RetryClickListener implements View.OnClickListener {
	private final SearchResult activity;

	RetryClickListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SearchEditorActionListener.search(activity, activity.keyword);
	}
}
