/*
 * Moves the result page back one step; with no back history the click does nothing.
 */
package com.prirenia.search;

import android.view.View;

/**
 * 结果页后退
 */
public class GoBackClickListener implements View.OnClickListener {
	private final SearchResult activity;

	GoBackClickListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		}
	}
}
