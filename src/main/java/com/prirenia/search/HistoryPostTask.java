/*
 * An ApiRequestTask built from the SearchResult activity and an API method name, adding nothing.
 */
package com.prirenia.search;

import com.prirenia.api.ApiRequestTask;

/**
 * 上报搜索历史
 */
public class HistoryPostTask extends ApiRequestTask {
	HistoryPostTask(SearchResult activity, String method) {
		super(activity, method);
	}
}
