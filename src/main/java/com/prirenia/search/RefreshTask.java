/*
 * Runs on the main thread and branches on the input text. Empty text resets the views and reloads
 * hot words and history through LoadHotWordsTask. Otherwise it sets isLoading, then fetches
 * suggestions for the URL-encoded word on a new thread and passes the response to parseAutoSearch.
 */
package com.prirenia.search;

import android.view.View;

import com.prirenia.api.ApiUrlHelper;

import java.net.URLEncoder;

/**
 * 按输入框中的词请求联想词；输入框为空时显示热词与搜索历史。输入框没有焦点时（文字由程序填入）不做
 */
public class RefreshTask implements Runnable {
	private final SearchResult activity;

	RefreshTask(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.searchInput.isFocused()) {
			return;
		}
		final String word = activity.searchInput.getText().toString();
		if (word.length() == 0) {
			activity.isLoading = false;
			activity.clearButton.setVisibility(View.GONE);
			activity.suggestList.setVisibility(View.GONE);
			activity.webContainer.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.GONE);
			new LoadHotWordsTask(activity).run();
			return;
		}
		activity.clearButton.setVisibility(View.VISIBLE);
		// While this is true, MessageCallback shows the reply; clearing it for empty input makes a
		// late reply get dropped.
		activity.isLoading = true;
		final String url = new ApiUrlHelper(false).getBaseUrl() + "su?wd=";
		new Thread() {
			public void run() {
		// Checked again on the worker thread just before the request, so a box that has lost focus
		// in the meantime sends nothing.
		if (!activity.searchInput.isFocused()) {
			return;
		}
				try {
					activity.parseAutoSearch(SearchResult.httpGetRequest(url + URLEncoder.encode(word, "utf8")));
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
