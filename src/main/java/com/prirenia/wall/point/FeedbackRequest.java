package com.prirenia.wall.point;

import android.content.Context;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.WallAppUser;

/**
 * Request task whose response is typed as WallAppUser. FeedbackActivity creates it with "POST".
 */
public class FeedbackRequest extends AdRequestTask<WallAppUser> {
    FeedbackRequest(FeedbackActivity mainActivity,
                    Class<WallAppUser> AdCreativeList, String httpMethod) {
        super((Context) mainActivity, (Class) AdCreativeList,
                (String) httpMethod);
    }
}
