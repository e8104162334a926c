/*
 * Closes the search screen by finishing the SearchResult it was built with.
 */
package com.prirenia.search;

import android.view.View;

/**
 * 取消：关闭搜索页
 */
public class CancelClickListener implements View.OnClickListener {
	private final SearchResult activity;

	CancelClickListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
