/*
 * Counts how often each page is opened, one integer per page name in the private "search_stats"
 * preferences, through a lazily created shared instance.
 */
package com.prirenia.search;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 页面打开次数统计
 */
public class SearchStats {
	private static SearchStats instance;

	static synchronized SearchStats getInstance() {
		if (instance == null) {
			instance = new SearchStats();
		}
		return instance;
	}

	void record(String page, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("search_stats", Context.MODE_PRIVATE);
		// A page not yet recorded starts from 0, so its first call stores 1.
		prefs.edit().putInt(page, prefs.getInt(page, 0) + 1).apply();
	}
}
