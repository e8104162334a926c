/*
 * Closes the ad list screen by finishing the MainActivity it was built with when the title-bar
 * close icon is tapped.
 */
package com.prirenia.wall;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    private final MainActivity activity;

    CloseClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View arg0) {
		activity.finish();
    }
}
