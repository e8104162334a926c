/*
 * Runs FeedbackActivity's validation, and submission when the checks pass, each time the "提交反馈"
 * button is tapped.
 */
package com.prirenia.wall.point;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
    private final FeedbackActivity activity;

    SubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.validateAndSubmit();
    }
}
