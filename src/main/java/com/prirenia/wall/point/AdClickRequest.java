/*
 * Request task that reports an ad click for the detail screen, with the response parsed as
 * AdCreativeDId.
 */
package com.prirenia.wall.point;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.AdCreativeDId;

/**
 * 上报广告点击，应答交给DetailActivity的handler
 */
public class AdClickRequest extends AdRequestTask<AdCreativeDId> {
	AdClickRequest(DetailActivity activity, Class<AdCreativeDId> type, String httpMethod) {
		super(activity, type, httpMethod);
	}
}
