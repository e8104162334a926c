/*
 * Handles two kinds of message for the detail screen. Messages under what 50 report download
 * progress; the others answer the app's task request, either building the task list or showing the
 * failure layout.
 */
package com.prirenia.wall.point;

import android.app.DownloadManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prirenia.beans.UserTasks;
import com.prirenia.beans.WallAppUserTaskList;
import com.prirenia.view.TaskListAdapter;

/**
 * 详情页的消息：下载进度（what 50：arg1已下载字节，arg2总字节，obj下载状态）与应用任务的应答
 */
public class MessageHandler extends Handler {
	private final DetailActivity activity;

	MessageHandler(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 50) {
			// Totals of zero or less are skipped, because dividing by zero below would throw.
			if (msg.arg2 <= 0) {
				return;
			}
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressText.setVisibility(View.VISIBLE);
			// Multiplying as a long first keeps large byte counts from overflowing; 5242880 of
			// 10485760 gives 50.
			activity.progressBar.setProgress((int) (msg.arg1 * 100L / msg.arg2));
			// Sizes show in megabytes with one decimal, so 5242880 of 10485760 bytes reads
			// 5.0M/10.0M until the status equals STATUS_SUCCESSFUL.
			activity.progressText.setText(Integer.valueOf(DownloadManager.STATUS_SUCCESSFUL).equals(msg.obj) ? "下载完成"
					: String.format("%.1fM/%.1fM", msg.arg1 / 1048576F, msg.arg2 / 1048576F));
		} else if (msg.what == 1007 && msg.obj instanceof UserTasks) {
			activity.userTasks = (UserTasks) msg.obj;
			WallAppUserTaskList list = new WallAppUserTaskList();
			list.setTaskList(activity.userTasks.getTasks());
			activity.listView.setAdapter(new TaskListAdapter(activity, list));
			// TaskStatusHelper reads userTasks, so it is created after the assignment above.
			activity.taskStatusHelper = new TaskStatusHelper(activity);
			activity.setContentVisible(true);
		} else if (msg.what == 1008 && (msg.obj == null || msg.obj == UserTasks.class)) {
			activity.setContentVisible(false);
		}
	}
}
