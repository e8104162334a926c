/*
 * After every edit of the search input, cancels any queued refreshTask and posts a fresh one, so
 * this watcher leaves at most one suggestion refresh pending.
 */
package com.prirenia.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框文字变化时请求联想词
 */
public class SearchTextWatcher implements TextWatcher {
	private final SearchResult activity;

	SearchTextWatcher(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.messageHandler.removeCallbacks(activity.refreshTask);
		activity.messageHandler.post(activity.refreshTask);
	}
}
