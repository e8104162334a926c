// Stand-in for the ad service client's task poster: asks for the tasks with extra rewards (post)
// and reports a finished task (postTaskComplete, submitTask), handing each answer to the Handler as
// AdRequestTask does (what 1007 WallAppUserTaskList / WallAppUser, or 1008).
package com.prirenia.view;

import android.content.Context;
import android.os.Handler;

import com.prirenia.api.AdRequestTask;
import com.prirenia.api.ApiUrlHelper;
import com.prirenia.beans.WallAppUser;
import com.prirenia.beans.WallAppUserTaskList;
import com.prirenia.util.information.AppConfig;
import com.prirenia.util.information.DeviceInfo;

public class TaskPoster {
	private final Context context;
	private final Handler handler;

	public TaskPoster(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	private <T> void send(Class<T> type, String method, String body, String url) {
		new AdRequestTask<T>(context, type, method) {
			@Override
			protected Handler handler() {
				return handler;
			}
		}.execute(body, url);
	}

	public void post() {
		send(WallAppUserTaskList.class, "GET", "", new ApiUrlHelper(false).getBaseUrl() + "PointWall/TaskList/"
				+ AppConfig.getInstance(context).getAppKey() + "/" + DeviceInfo.getDeviceId(context));
	}

	public void postTaskComplete(int adId, long taskId) {
		send(WallAppUser.class, "POST", "{\"k\":\"" + AppConfig.getInstance(context).getAppKey() + "\",\"id1\":\""
				+ DeviceInfo.getDeviceId(context) + "\",\"AdId\":" + adId + ",\"TaskId\":" + taskId + "}",
				new ApiUrlHelper(false).getBaseUrl() + "PointWall/TaskComplete");
	}

	public void submitTask(int adId, long taskId) {
		postTaskComplete(adId, taskId);
	}
}
