/*
 * Request task that reports a searched keyword, built from the screen and a request method.
 */
package com.prirenia.search;

import com.prirenia.api.ApiRequestTask;

/**
 * 上报搜索关键字
 */
public class SearchPostTask extends ApiRequestTask {
	SearchPostTask(SearchResult activity, String method) {
		super(activity, method);
	}
}
