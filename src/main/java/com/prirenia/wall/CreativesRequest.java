package com.prirenia.wall;

import android.content.Context;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.AdCreativeList;

/**
 * Request task whose response is typed as AdCreativeList. MainActivity creates it with "POST".
 */
public class CreativesRequest extends AdRequestTask<AdCreativeList> {
    CreativesRequest(MainActivity mainActivity,
                     Class<AdCreativeList> AdCreativeList, String httpMethod) {
        super((Context) mainActivity, (Class) AdCreativeList,
                (String) httpMethod);
    }
}
