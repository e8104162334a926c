/*
 * Opens the detail screen for the app behind a reward task row, passing the config JSON, the ad
 * list's Did and the task's ad creative.
 */
package com.prirenia.wall.point;

import android.content.Intent;
import android.widget.AdapterView;
import android.view.View;

/**
 * 追加奖励的一行：打开该任务所属应用的详情
 */
public class TaskItemClickListener implements AdapterView.OnItemClickListener {
	private final MainActivity activity;

	TaskItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows at or past the task count open nothing, as with the ad list.
		if (position >= activity.taskList.getTaskList().size()) {
			return;
		}
		Intent intent = new Intent(activity, DetailActivity.class);
		intent.putExtra("PhoneInfo", MainActivity.configJson);
		// The task list can arrive before any ad list, and then an empty Did is sent.
		intent.putExtra("Did", activity.adCreativeList != null ? activity.adCreativeList.getDId() : "");
		intent.putExtra("RecommInfo", activity.taskList.getTaskList().get(position).getAdCreative());
		activity.startActivity(intent);
	}
}
