package com.prirenia.wall.point;

import android.os.Handler;
import android.os.Message;

/**
 * Callback for FeedbackActivity's handler. It returns false for every message, including 1008.
 */
public class FeedbackHandlerCallback implements Handler.Callback {
    private final FeedbackActivity activity;

    FeedbackHandlerCallback(FeedbackActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
