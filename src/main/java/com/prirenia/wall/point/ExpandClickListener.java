/*
 * Lifts the line limit and ellipsis on the description so it shows in full, then hides the expand
 * button that triggered it.
 */
package com.prirenia.wall.point;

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
		activity.descriptionText.setMaxLines(Integer.MAX_VALUE);
		activity.descriptionText.setEllipsize(null);
		activity.expandButton.setVisibility(View.GONE);
	}
}
