package com.prirenia.wall;

import android.view.View;

/**
 * Click handler for the "点击刷新" button in the error layout.
 */
public class RefreshClickListener implements View.OnClickListener {
    private final MainActivity activity;

    RefreshClickListener(MainActivity a2) {
        this.activity = a2;
    }
    @Override
    public void onClick(View arg0) {
    }
}
