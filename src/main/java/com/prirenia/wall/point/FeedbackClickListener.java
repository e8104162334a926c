/*
 * Opens the feedback screen from the wall's main screen, passing nothing along with the intent.
 */
package com.prirenia.wall.point;

import android.content.Intent;
import android.view.View;

/**
 * 用户反馈
 */
public class FeedbackClickListener implements View.OnClickListener {
	private final MainActivity activity;

	FeedbackClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}
}
