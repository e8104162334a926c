package com.prirenia.wall.point;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Callback for FeedbackActivity's handler: 1007 thanks the user and closes the screen, 1008 says
 * the feedback was not sent.
 */
public class FeedbackHandlerCallback implements Handler.Callback {
    private final FeedbackActivity activity;

    FeedbackHandlerCallback(FeedbackActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1007) {
            Toast.makeText(activity, "感谢您的反馈！", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (msg.what == 1008) {
            Toast.makeText(activity, "反馈提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            return false;
        }
        return true;
    }
}
