package com.prirenia.wall.point;

import android.app.Activity;
import android.view.View;

/**
 * Click handler for the back/close icon in the title bars of the feedback, wall and detail
 * screens: closes the screen.
 */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    BackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    BackClickListener(DetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
