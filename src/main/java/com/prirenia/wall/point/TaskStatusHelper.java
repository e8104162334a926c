/*
 * Summarises the detail screen's userTasks as a status text: how many tasks are finished and how
 * many points the rest still give.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.widget.TextView;

import com.prirenia.beans.CampaignAdTask;
import com.prirenia.beans.WallAppUserTask;

/**
 * 任务状态：已完成几个任务、还剩几个
 */
public class TaskStatusHelper {
	private final DetailActivity activity;

	TaskStatusHelper(DetailActivity activity) {
		this.activity = activity;
	}

	void bindStatusView(TextView view) {
		int done = 0, points = 0;
		for (CampaignAdTask task : activity.userTasks.getTasks()) {
			boolean finished = false;
			for (WallAppUserTask f : activity.userTasks.getFinishing()) {
				// A task counts as finished when any finishing record carries its id. With tasks
				// worth 10 and 20 and only the first finished, the text reads 1 done and 20 points
				// left.
				finished |= f.getAdTaskId() == task.getId();
			}
			if (finished) {
				done++;
			} else {
				points += task.getTaskPoint();
			}
		}
		// With nothing finished, the view is left untouched.
		if (done == 0) {
			return;
		}
		view.setVisibility(View.VISIBLE);
		view.setText(done == activity.userTasks.getTasks().size() ? "您已完成该应用的全部任务"
				: "已完成" + done + "个任务，还可获得" + points + "积分");
	}
}
