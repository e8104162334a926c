package com.prirenia.wall;

import android.view.View;

/**
 * Click handler for the "设置网络" button in the error layout.
 */
public class NetworkSettingsClickListener implements View.OnClickListener {
    private final MainActivity activity;

    NetworkSettingsClickListener(MainActivity a2) {
        this.activity = a2;
    }
    @Override
    public void onClick(View arg0) {
    }
}
