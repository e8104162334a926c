/*
 * Request task for the user's points, parsed as WallAppUser and handled by the main screen.
 */
package com.prirenia.wall.point;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.WallAppUser;

/**
 * 请求用户积分，应答交给MainActivity的handler
 */
public class WallAppUserRequest extends AdRequestTask<WallAppUser> {
	WallAppUserRequest(MainActivity activity, Class<WallAppUser> type, String httpMethod) {
		super(activity, type, httpMethod);
	}
}
