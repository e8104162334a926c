/*
 * Touches views, so it must run on the main thread. It reloads the history from the database,
 * shows the recommend area, and sets the offline banner. It then fetches the hotword URL on a new
 * thread and passes the response to parseRecommendInfo.
 */
package com.prirenia.search;

import android.view.View;

import com.prirenia.api.ApiUrlHelper;
import com.prirenia.util.network.NetworkUtil;

/**
 * 显示热门推荐与搜索历史，并在后台请求热词
 */
public class LoadHotWordsTask implements Runnable {
	private final SearchResult activity;

	LoadHotWordsTask(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.historyItems = activity.hotWordLoader.list();
		activity.historyList.setAdapter(new SuggestAdapter(activity, activity.historyItems));
		activity.recommendLayout.setVisibility(View.VISIBLE);
		activity.networkErrorBanner.setVisibility(NetworkUtil.isNetworkAvailable(activity) ? View.GONE : View.VISIBLE);
		final String url = new ApiUrlHelper(false).getBaseUrl() + "hotword";
		new Thread() {
			public void run() {
				activity.parseRecommendInfo(SearchResult.httpGetRequest(url));
			}
		}.start();
	}
}
