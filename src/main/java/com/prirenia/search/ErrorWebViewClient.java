/*
 * Keeps link navigation inside the result WebView and drives SearchResult's loading and error
 * views. Page start shows the loading layout, and page finish hides it through a message. An error
 * swaps the web container for the error layout.
 */
package com.prirenia.search;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 结果页加载中、加载完成与加载失败
 */
public class ErrorWebViewClient extends WebViewClient {
	private final SearchResult activity;

	ErrorWebViewClient(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true after loading the URL here keeps the system from handing it to another
		// app.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.messageHandler.sendEmptyMessage(activity.msgWebLoaded);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.webContainer.setVisibility(View.GONE);
		activity.errorLayout.setVisibility(View.VISIBLE);
	}
}
