/*
 * Shows and cancels one ongoing notification that opens the com.learn.logo activity when tapped.
 * Both methods also store whether it is shown as the boolean "notify" in the "application"
 * preferences, and both use id 1, so each undoes the other.
 */
package com.learn.modpejs;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ResidentNotification {

	/**显示常驻启动通知*/
	public static void showNotify(Context c) {
		NotificationBuilder b = new NotificationBuilder(c, "JsIDE正在运行", "JsIDE正在运行", "点击快速打开JsIDE");
		b.setOngoing();
		Class logoClass;
		try {
			logoClass = Class.forName("com.learn.logo");
		} catch (ClassNotFoundException e) {
			// A missing target class becomes an unchecked error, so showNotify crashes instead of
			// posting the notification.
			throw new NoClassDefFoundError(e.getMessage());
		}
		Intent i = new Intent(c, logoClass);
		b.setActivityIntent(i);
		b.show(1);
		SharedPreferences.Editor prefs = c.getSharedPreferences("application", Context.MODE_PRIVATE).edit();
		// Records in "application" that the notification is shown.
		prefs.putBoolean("notify", true);
		prefs.commit();
	}

	/**关闭常驻通知*/
	public static void cancelNotify(Context c) {
		SharedPreferences.Editor prefs=c.getSharedPreferences("application",Context.MODE_PRIVATE).edit();
		prefs.putBoolean("notify", false);
		prefs.commit();
		NotificationManager manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		// This id must match the one passed to show in showNotify, or the ongoing notification
		// stays visible.
		manager.cancel(1);
	}
}
