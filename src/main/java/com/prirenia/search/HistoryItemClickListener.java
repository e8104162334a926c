/*
 * Searches for the clicked history entry's text through SearchEditorActionListener.search. The
 * position indexes activity.historyItems, so that list must match what the history adapter shows.
 */
package com.prirenia.search;

import android.widget.AdapterView;
import android.view.View;

/**
 * 点击搜索历史搜索
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	private final SearchResult activity;

	HistoryItemClickListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchEditorActionListener.search(activity, activity.historyItems.get(position).getText());
	}
}
