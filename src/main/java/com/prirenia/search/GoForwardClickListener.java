/*
 * Moves the result page forward one step only when the WebView has forward history; otherwise the
 * click does nothing.
 */
package com.prirenia.search;

import android.view.View;

/**
 * 结果页前进
 */
public class GoForwardClickListener implements View.OnClickListener {
	private final SearchResult activity;

	GoForwardClickListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoForward()) {
			activity.webView.goForward();
		}
	}
}
