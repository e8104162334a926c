/*
 * Typed request task that submitFeedback runs as a POST with the form body, decoding the reply as
 * WallAppUser.
 */
package com.prirenia.wall.point;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.WallAppUser;

public class FeedbackRequest extends AdRequestTask<WallAppUser> {
    FeedbackRequest(FeedbackActivity activity,
                    Class<WallAppUser> type, String httpMethod) {
        super(activity, type,
                httpMethod);
    }
}
