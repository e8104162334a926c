/*
 * Request task that reports a download start, typed so the response parses as WallApkStatus.
 */
package com.prirenia.wall;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.WallApkStatus;

/**
 * 下载开始上报，应答交给DetailActivity的handler
 */
public class DownloadStatusTask extends AdRequestTask<WallApkStatus> {
	DownloadStatusTask(DetailActivity activity, Class<WallApkStatus> type, String httpMethod) {
		super(activity, type, httpMethod);
	}
}
