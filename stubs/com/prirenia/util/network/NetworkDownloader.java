// Stand-in for the ad service client's downloader: APK downloads through the system's
// DownloadManager (into the public Download folder) or, without it, through the browser, and the
// install prompt for a downloaded APK.
package com.prirenia.util.network;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class NetworkDownloader {
	private static NetworkDownloader instance;
	private final Context context;

	private NetworkDownloader(Context context) {
		this.context = context;
	}

	public static synchronized NetworkDownloader getInstance(Context context) {
		// 按应用取：测试中每个用例有自己的Application
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new NetworkDownloader(context.getApplicationContext());
		}
		return instance;
	}

	/** 加入系统下载队列，返回下载id */
	public long enqueue(String url, String title) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setMimeType("application/vnd.android.package-archive");
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".apk");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}

	public long enqueueDownload(String url, String title) {
		return enqueue(url, title);
	}

	/** 没有系统下载器时交给浏览器下载 */
	public void download(String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void downloadDirectly(String url) {
		download(url);
	}

	/** 已下载完成的应用：提示安装 */
	public void resume(String apk) {
		installApk(apk);
	}

	/** apk：文件路径或 file:// 地址 */
	public void installApk(String apk) {
		Uri uri = apk.contains("://") ? Uri.parse(apk) : Uri.fromFile(new File(apk));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
