/*
 * Request task that reports a download start for the detail screen, with the response parsed as
 * WallApkStatus.
 */
package com.prirenia.wall.point;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.WallApkStatus;

/**
 * 上报下载开始，应答交给DetailActivity的handler
 */
public class ApkStatusRequest extends AdRequestTask<WallApkStatus> {
	ApkStatusRequest(DetailActivity activity, Class<WallApkStatus> type, String httpMethod) {
		super(activity, type, httpMethod);
	}
}
