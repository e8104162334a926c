/*
 * Request task that reports an ad click, typed so the response parses as AdCreativeDId for the
 * detail screen.
 */
package com.prirenia.wall;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.AdCreativeDId;

/**
 * 广告点击上报，应答交给DetailActivity的handler
 */
public class AdClickTask extends AdRequestTask<AdCreativeDId> {
	AdClickTask(DetailActivity activity, Class<AdCreativeDId> type, String httpMethod) {
		super(activity, type, httpMethod);
	}
}
