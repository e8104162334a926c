/*
 * Deletes all saved words from the database, empties the in-memory list and sets a fresh adapter,
 * so the history list shows no rows.
 */
package com.prirenia.search;

import android.view.View;

/**
 * 清空搜索历史
 */
public class ClearHistoryClickListener implements View.OnClickListener {
	private final SearchResult activity;

	ClearHistoryClickListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hotWordLoader.clear();
		activity.historyItems.clear();
		activity.historyList.setAdapter(new SuggestAdapter(activity, activity.historyItems));
	}
}
