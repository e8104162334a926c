package com.prirenia.wall.point;

import android.view.View;

/**
 * Click handler for the close icon in the feedback title bar.
 */
public class BackClickListener implements View.OnClickListener {
    private final FeedbackActivity activity;

    BackClickListener(FeedbackActivity a2) {
        activity = a2;
    }
    @Override
    public void onClick(View arg0) {
    }
}
