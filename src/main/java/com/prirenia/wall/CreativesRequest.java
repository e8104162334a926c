/*
 * Typed request task that MainActivity.loadData runs as a POST for one page of the ad list,
 * decoding the reply as AdCreativeList.
 */
package com.prirenia.wall;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.AdCreativeList;

public class CreativesRequest extends AdRequestTask<AdCreativeList> {
    CreativesRequest(MainActivity activity,
                     Class<AdCreativeList> type, String httpMethod) {
        super(activity, type,
                httpMethod);
    }
}
