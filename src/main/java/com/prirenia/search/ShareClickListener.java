/*
 * Shares the address currently shown in the result WebView as plain text through the system
 * chooser titled 分享, where the user picks the receiving app.
 */
package com.prirenia.search;

import android.content.Intent;
import android.view.View;

/**
 * 分享结果页的地址
 */
public class ShareClickListener implements View.OnClickListener {
	private final SearchResult activity;

	ShareClickListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, activity.webView.getUrl());
		intent.setType("text/plain");
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
