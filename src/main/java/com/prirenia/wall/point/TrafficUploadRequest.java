/*
 * Request task that uploads the traffic report from the detail screen, with the response parsed as
 * AdCreativeDId.
 */
package com.prirenia.wall.point;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.AdCreativeDId;

/**
 * 流量上报，应答交给DetailActivity的handler
 */
public class TrafficUploadRequest extends AdRequestTask<AdCreativeDId> {
	TrafficUploadRequest(DetailActivity activity, Class<AdCreativeDId> type, String httpMethod) {
		super(activity, type, httpMethod);
	}
}
