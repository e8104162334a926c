/*
 * Opens the system wireless settings screen for either MainActivity or DetailActivity. Only the
 * field set by the constructor that ran is non-null, and the click uses that one.
 */
package com.prirenia.wall;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

public class NetworkSettingsClickListener implements View.OnClickListener {
    private MainActivity activity;
    private DetailActivity detail;

    NetworkSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    NetworkSettingsClickListener(DetailActivity detail) {
        this.detail = detail;
    }
    @Override
    public void onClick(View arg0) {
        (activity != null ? activity : detail).startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
