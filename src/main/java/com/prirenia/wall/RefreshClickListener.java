/*
 * Retry handler shared by MainActivity and DetailActivity, where the constructor used decides
 * which field is non-null. A click shows the loading view and hides the error view. It then either
 * reloads page 1 of the list or calls the detail screen's reportTraffic.
 */
package com.prirenia.wall;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    private MainActivity activity;
    private DetailActivity detail;

    RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    RefreshClickListener(DetailActivity detail) {
        this.detail = detail;
    }
    @Override
    public void onClick(View arg0) {
        if (activity != null) {
            // The page is reset to 1 because loadData treats page 1 as a full replacement of the
            // list.
            activity.pageIndex = 1;
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.errorLayout.setVisibility(View.GONE);
            activity.loadData();
        } else {
            detail.loadingLayout.setVisibility(View.VISIBLE);
            detail.errorLayout.setVisibility(View.GONE);
            detail.reportTraffic();
        }
    }
}
