/*
 * Opens the detail screen for the tapped ad, passing the shared config JSON, the list's Did and
 * the chosen ad creative as extras.
 */
package com.prirenia.wall.point;

import android.content.Intent;
import android.widget.AdapterView;
import android.view.View;

/**
 * 任务列表的一行：打开应用详情
 */
public class AdItemClickListener implements AdapterView.OnItemClickListener {
	private final MainActivity activity;

	AdItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or beyond adCreatives.size() open nothing; with 10 ads, position 10 is
		// ignored.
		if (position >= activity.adCreatives.size()) {
			return;
		}
		Intent intent = new Intent(activity, DetailActivity.class);
		intent.putExtra("PhoneInfo", MainActivity.configJson);
		intent.putExtra("Did", activity.adCreativeList.getDId());
		intent.putExtra("RecommInfo", activity.adCreatives.get(position));
		activity.startActivity(intent);
	}
}
