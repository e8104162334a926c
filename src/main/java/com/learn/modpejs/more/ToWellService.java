/*
 * Builds a .jmod plugin on a background thread from the values left in ToWel.lastBundle: the
 * script path, name, developer and data file paths. The thread reads and decodes the script. It
 * writes a zip with an encoded manifest.json, main.rhino and a data/ folder into a private temp
 * file, then copies it next to the script. Progress and the result appear as one notification that
 * each step replaces. The static running flag is set on creation and cleared by the thread before
 * it stops the service.
 */
package com.learn.modpejs.more;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.learn.modpejs.Enc;
import com.learn.modpejs.More;
import com.learn.modpejs.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class ToWellService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// running marks a build in progress. The worker thread clears it when it ends.
		running = true;
		new BuildThread().start();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if(running)
			this.stopSelf();
		running = false;
	}


	public static boolean running = false;



	private class BuildThread extends Thread {

		private NotificationManager notificationManager;


		BuildThread() {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}


		@Override
		public void run() {
			super.run();
			try {
				// Clears any notification left by an earlier build before the first progress
				// message.
				this.cancel();
				Bundle lastBundle = ToWel.lastBundle;
				String name = lastBundle.getString("name");
				String dev = lastBundle.getString("developer");
				String js = lastBundle.getString("js");
				String[] datas = lastBundle.getStringArray("data");
				this.showNotify("优化 - 类", "插件：" + name);
				File jsf = new File(js);
				StringBuffer scriptText = new StringBuffer();
				ByteArrayOutputStream scriptBytes = new ByteArrayOutputStream();
				byte[] temp = new byte[4096];
				int len = 0;
				try (FileInputStream jsi = new FileInputStream(jsf)) {
					while((len = jsi.read(temp)) != -1) {
						scriptBytes.write(temp, 0, len);
					}
				}
				// Decoded as a whole, so a character split between two reads stays whole.
				scriptText.append(EncodingUtils.getString(scriptBytes.toByteArray(), "UTF-8"));
				String main = Enc.Decode(scriptText.toString(), "`");
				JSONObject manifest = new JSONObject();
				manifest.put("name", name);
				manifest.put("developer", dev);
				manifest.put("versonName", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				manifest.put("versonCode", "1");
				// The MD5 is taken over the script text before decoding, not over main.
				manifest.put("md5", More.MD5(scriptText.toString()));
				manifest.put("isDev", true);
				String encodedManifest = Enc.Decode(manifest.toString(), "'");
				this.showNotify("优化 - 合并", "插件：" + name);
				File dir = getDir("zip_temp", MODE_PRIVATE);
				// The temp name is fixed, so each build overwrites the previous temp zip.
				File zip = new File(dir, ".jmod");
				zip.createNewFile();
				FileOutputStream fo = new FileOutputStream(zip);
				ZipOutputStream zo = new ZipOutputStream(fo);
				ZipEntry entry = new ZipEntry("manifest.json");
				zo.putNextEntry(entry);
				zo.write(encodedManifest.getBytes());
				zo.closeEntry();
				entry = new ZipEntry("main.rhino");
				zo.putNextEntry(entry);
				zo.write(main.getBytes());
				zo.closeEntry();
				// A name ending in / makes an empty directory entry.
				entry = new ZipEntry("data/");
				zo.putNextEntry(entry);
				zo.closeEntry();
				for(String data : datas) {
					File f = new File(data);
					// Only the file name is kept, so two data files with the same name give
					// duplicate entries. ZipOutputStream rejects the second with a ZipException,
					// which fails the build.
					String entryName = "data/" + f.getName();
					entry = new ZipEntry(entryName);
					zo.putNextEntry(entry);
					FileInputStream fi = new FileInputStream(f);
					int dataLen = 0;
					while((dataLen = fi.read(temp)) != -1) {
						zo.write(temp, 0, dataLen);
					}
					fi.close();
					zo.closeEntry();
				}
				zo.finish();
				zo.close();
				this.showNotify("正在保存", "插件：" + name);
				String pfp = new File(js).getParent();
				File pf =new File(pfp);
				// The output keeps the script's full name, so main.js becomes main.js.jmod in the
				// same folder.
				String fn = new File(js).getName() + ".jmod";
				File jmodf = new File(pf, fn);
				jmodf.createNewFile();
				FileInputStream tfi = new FileInputStream(zip);
				FileOutputStream jfo = new FileOutputStream(jmodf);
				int copyLen = 0;
				while((copyLen = tfi.read(temp)) != -1) {
					jfo.write(temp, 0, copyLen);
				}
				tfi.close();
				jfo.close();
				this.cancel();
				this.showNotify("优化完成", "插件优化完成", "已保存至" + jmodf);
			} catch(Throwable e) {
				e.printStackTrace();
				this.cancel();
				this.showNotify("优化失败\n" + e, "优化失败", "错误：" + e);
			}
			ToWellService.running = false;
			ToWellService.this.stopSelf();
		}



		private void showNotify(String tt, String ct) {
			this.showNotify("正在优化插件", tt, ct);
		}


		private void showNotify(String ticker, String title, String content) {
			Notification.Builder nb = new Notification.Builder(ToWellService.this);
			nb.setTicker(ticker);
			nb.setContentTitle(title);
			nb.setContentText(content);
			nb.setSmallIcon(R.drawable.btn_background_3);
			Notification notification = nb.build();
			// The fixed id 3 makes each call replace the previous notification instead of adding a
			// new one.
			notificationManager.notify(3, notification);
		}


		private void cancel() {
			notificationManager.cancel(3);
		}



	}



}
