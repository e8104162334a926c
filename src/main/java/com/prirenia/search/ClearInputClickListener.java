/*
 * On click, sets the search input's text to the empty string; it changes no other view.
 */
package com.prirenia.search;

import android.view.View;

/**
 * 清空输入框
 */
public class ClearInputClickListener implements View.OnClickListener {
	private final SearchResult activity;

	ClearInputClickListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
	}
}
