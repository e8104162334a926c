/*
 * When the search box is clicked with text in it, posts RefreshTask to the activity's handler so
 * suggestions are requested again; an empty box does nothing.
 */
package com.prirenia.search;

import android.view.View;

/**
 * 点击输入框：有文字时显示联想词
 */
public class InputClickListener implements View.OnClickListener {
	private final SearchResult activity;

	InputClickListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.searchInput.getText().length() > 0) {
			activity.messageHandler.post(activity.refreshTask);
		}
	}
}
