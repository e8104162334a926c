/*
 * Request task for the app's task list, with the response parsed as UserTasks for the detail
 * screen.
 */
package com.prirenia.wall.point;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.UserTasks;

/**
 * 请求应用的任务，应答交给DetailActivity的handler
 */
public class TasksRequest extends AdRequestTask<UserTasks> {
	TasksRequest(DetailActivity activity, Class<UserTasks> type, String httpMethod) {
		super(activity, type, httpMethod);
	}
}
