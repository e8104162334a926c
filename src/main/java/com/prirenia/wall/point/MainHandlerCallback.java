/*
 * Dispatches the wall's responses by code and payload type: 1007 carries a parsed result and 1008
 * a failure. An ad list is stored, shown and makes the content visible. User data updates the
 * points label. A task list is stored, and built into a list only when non-empty.
 */
package com.prirenia.wall.point;

import android.os.Handler;
import android.os.Message;

import com.prirenia.beans.AdCreativeList;
import com.prirenia.beans.WallAppUser;
import com.prirenia.beans.WallAppUserTaskList;

/**
 * 积分墙的应答：广告列表（服务器或本地兜底）、用户积分、追加奖励任务
 */
public class MainHandlerCallback implements Handler.Callback {
	private final MainActivity activity;

	MainHandlerCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1007 && msg.obj instanceof AdCreativeList) {
			activity.adCreativeList = (AdCreativeList) msg.obj;
			activity.populateAdList();
			activity.setContentVisible(true);
		} else if (msg.what == 1007 && msg.obj instanceof WallAppUser) {
			activity.pointsView.setText(String.valueOf(((WallAppUser) msg.obj).getPoints()));
		} else if (msg.what == 1007 && msg.obj instanceof WallAppUserTaskList) {
			activity.taskList = (WallAppUserTaskList) msg.obj;
			// 没有任务时不建列表，切到追加奖励时显示“暂无追加奖励”
			if (activity.taskList.getTaskList() != null && !activity.taskList.getTaskList().isEmpty()) {
				activity.populateTaskList();
			}
		} else if (msg.what == 1008 && (msg.obj == null || msg.obj == AdCreativeList.class)) {
			activity.setContentVisible(false);
		} else {
			return false;
		}
		return true;
	}
}
