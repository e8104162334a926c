/*
 * Reloads whatever page the result screen's WebView currently shows when the bound view is
 * clicked.
 */
package com.prirenia.search;

import android.view.View;

/**
 * 结果页刷新
 */
public class ReloadClickListener implements View.OnClickListener {
	private final SearchResult activity;

	ReloadClickListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.reload();
	}
}
