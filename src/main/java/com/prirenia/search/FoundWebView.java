/*
 * A plain WebView subclass that only passes its context to the superclass.
 */
package com.prirenia.search;

import android.content.Context;
import android.webkit.WebView;

/**
 * 显示搜索结果的WebView
 */
public class FoundWebView extends WebView {
	public FoundWebView(Context context) {
		super(context);
	}
}
