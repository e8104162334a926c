package com.prirenia.wall;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Click handler for the "设置网络" button in the error layout.
 */
public class NetworkSettingsClickListener implements View.OnClickListener {
    private MainActivity activity;
    private DetailActivity detail;

    NetworkSettingsClickListener(MainActivity a2) {
        this.activity = a2;
    }

    NetworkSettingsClickListener(DetailActivity a2) {
        this.detail = a2;
    }
    @Override
    public void onClick(View arg0) {
        (activity != null ? activity : detail).startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
