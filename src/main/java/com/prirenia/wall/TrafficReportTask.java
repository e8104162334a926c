/*
 * Request task for the traffic report, typed so the response parses as AdCreativeDId.
 */
package com.prirenia.wall;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.AdCreativeDId;

/**
 * 流量上报，应答交给DetailActivity的handler
 */
public class TrafficReportTask extends AdRequestTask<AdCreativeDId> {
	TrafficReportTask(DetailActivity activity, Class<AdCreativeDId> type, String httpMethod) {
		super(activity, type, httpMethod);
	}
}
