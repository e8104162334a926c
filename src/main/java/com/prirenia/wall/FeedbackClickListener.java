/*
 * Opens the feedback form when the "用户反馈" text in a list footer is tapped, starting
 * FeedbackActivity from the MainActivity passed to the constructor.
 */
package com.prirenia.wall;

import android.content.Intent;
import android.view.View;

import com.prirenia.wall.point.FeedbackActivity;

public class FeedbackClickListener implements View.OnClickListener {
    private final MainActivity activity;

    FeedbackClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
}
