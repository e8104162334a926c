package com.prirenia.wall.point;

import android.app.Activity;
import android.view.View;

/**
 * Click handler for the back/close icon in the title bars of the feedback, wall and detail
 * screens: closes the screen.
 */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(FeedbackActivity a2) {
        activity = a2;
    }

    BackClickListener(MainActivity a2) {
        activity = a2;
    }

    BackClickListener(DetailActivity a2) {
        activity = a2;
    }
    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
