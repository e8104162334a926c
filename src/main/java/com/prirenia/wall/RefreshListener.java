package com.prirenia.wall;

import com.prirenia.view.RefreshListView;

/**
 * Pull-to-refresh (page 1) and end-of-list (next page) handler, set on the list again after each
 * populateList call.
 */
public class RefreshListener implements RefreshListView.OnRefreshListener {
    private final MainActivity activity;

    RefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadData();
    }

    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadData();
    }
}
