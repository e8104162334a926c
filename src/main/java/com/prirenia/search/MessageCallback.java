/*
 * Handles the search screen's main-thread messages by the what codes stored on SearchResult.
 * Suggestions arrive as a list of SuggestItem, hot words as a list of ResultItem, and a loaded
 * page hides the loading layout. An unknown code returns false, so the Handler falls back to its
 * own handling.
 */
package com.prirenia.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 联想词、热词与页面加载完成的消息
 */
public class MessageCallback implements Handler.Callback {
	private final SearchResult activity;

	MessageCallback(SearchResult activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == activity.msgAutoSearch) {
			// 已经搜索或清空输入时，迟到的联想词不再显示
			if (activity.isLoading) {
				activity.isLoading = false;
				activity.suggestItems = (List<SuggestItem>) msg.obj;
				activity.suggestAdapter = new SuggestAdapter(activity, activity.suggestItems);
				activity.suggestList.setAdapter(activity.suggestAdapter);
				activity.suggestList.setVisibility(View.VISIBLE);
			}
		} else if (msg.what == activity.msgAutoSearchError) {
			// An error only ends the loading state; the suggestion list on screen stays as it is.
			activity.isLoading = false;
		} else if (msg.what == activity.msgHotWords) {
			// Kept so HotGridClickListener can map grid positions back to these items.
			activity.resultItems = (List<ResultItem>) msg.obj;
			List<String> words = new ArrayList<String>();
			for (ResultItem item : activity.resultItems) {
				words.add(item.getWord());
			}
			activity.hotGrid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, words));
		} else if (msg.what == activity.msgWebLoaded) {
			activity.loadingLayout.setVisibility(View.GONE);
		} else {
			return false;
		}
		return true;
	}
}
