/*
 * Tapping a suggestion row searches its text. The position indexes activity.suggestItems, so that
 * list must match what the list view shows.
 */
package com.prirenia.search;

import android.widget.AdapterView;
import android.view.View;

/**
 * 点击联想词搜索
 */
public class SuggestItemClickListener implements AdapterView.OnItemClickListener {
	private final SearchResult activity;

	SuggestItemClickListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchEditorActionListener.search(activity, activity.suggestItems.get(position).getText());
	}
}
