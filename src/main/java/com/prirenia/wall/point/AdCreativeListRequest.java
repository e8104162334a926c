/*
 * Request task for the ad list, with the response parsed as AdCreativeList for the main wall
 * screen.
 */
package com.prirenia.wall.point;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.AdCreativeList;

/**
 * 请求广告列表，应答交给MainActivity的handler
 */
public class AdCreativeListRequest extends AdRequestTask<AdCreativeList> {
	AdCreativeListRequest(MainActivity activity, Class<AdCreativeList> type, String httpMethod) {
		super(activity, type, httpMethod);
	}
}
