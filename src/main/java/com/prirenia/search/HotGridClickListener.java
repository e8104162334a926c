/*
 * Searches for the clicked hot word. The position indexes activity.resultItems, which
 * MessageCallback fills in the same order as the words given to the grid.
 */
package com.prirenia.search;

import android.widget.AdapterView;
import android.view.View;

/**
 * 点击热词搜索
 */
public class HotGridClickListener implements AdapterView.OnItemClickListener {
	private final SearchResult activity;

	HotGridClickListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchEditorActionListener.search(activity, activity.resultItems.get(position).getWord());
	}
}
