/*
 * Expands the app description to show every line with no ellipsis, then hides the expand button,
 * since it has nothing left to do.
 */
package com.prirenia.wall;

import android.view.View;

/**
 * 展开：显示完整的应用描述
 */
public class ExpandClickListener implements View.OnClickListener {
	private final DetailActivity activity;

	ExpandClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.appDescribeTV.setMaxLines(Integer.MAX_VALUE);
		activity.appDescribeTV.setEllipsize(null);
		activity.expandDescribeBtn.setVisibility(View.GONE);
	}
}
