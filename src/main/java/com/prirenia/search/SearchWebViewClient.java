/*
 * Keeps every link followed on the result page inside the same WebView by loading it there and
 * reporting the navigation as handled.
 */
package com.prirenia.search;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 结果页中的链接在本页打开
 */
public class SearchWebViewClient extends WebViewClient {
	private final SearchResult activity;

	SearchWebViewClient(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
