/*
 * Runs the update check on a new thread. It builds the URL from the "update" setting in "server"
 * (or HOST) plus the two keys, reads the whole response, and parses it as JSON. It stores the
 * fields, then compares versionName with the installed version. At the end it sends one empty
 * message to the Handler, if one was given.
 */
package com.learn.modpejs.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.learn.modpejs.NativeApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 向更新服务器询问本应用的最新版本，把 versionName 和 description 存入 "update"，
 * 较新时向 handler 发 what==0，不是较新或连不上时发 1。
 */
public class VersionRequest
{
	// 服务器地址取设置 server/update，默认下面的地址
	private static final String HOST = "http://www.pgyer.com/apiv2/app/check";

	public static void request(Context c)
	{
		// This form still runs the check and stores its result, but notifies no one.
		request(c, null);
	}

	public static void request(final Context c, final Handler h)
	{
		new Thread(new Runnable(){
				@Override
				public void run()
				{
					// Starts at 1 and becomes 0 only after a successful comparison, so any
					// exception on the way leaves it at 1.
					int what = 1;
					try
					{
						String url = c.getSharedPreferences("server", Context.MODE_PRIVATE).getString("update", HOST)
							+ "?_api_key=" + NativeApplication.apiKey + "&appKey=" + NativeApplication.appId;
						HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
						// Both timeouts are 5 seconds, so a stalled server ends in the catch
						// instead of holding the thread.
						con.setConnectTimeout(5000);
						con.setReadTimeout(5000);
						InputStream in = con.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] b = new byte[4096];
						int len;
						while((len = in.read(b)) != -1)
							out.write(b, 0, len);
						in.close();
						JSONObject json = new JSONObject(out.toString("UTF-8"));
						// getString throws when versionName is missing, so nothing is stored;
						// description is optional and becomes an empty string.
						String versionName = json.getString("versionName");
						SharedPreferences.Editor e = c.getSharedPreferences("update", Context.MODE_PRIVATE).edit();
						e.putString("versionName", versionName);
						e.putString("description", json.optString("description"));
						e.commit();
						if(newer(versionName, c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName))
							what = 0;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					if(h != null)
						h.sendEmptyMessage(what);
				}
			}).start();
	}

	// 按点分的数字逐段比较，如 1.10 比 1.9 新
	private static boolean newer(String a, String b)
	{
		// Example: 2.0.1 against 2.0 ties on 2 and 0, then y has run out, so q is 0 and 1 > 0
		// gives true. Equal versions give false. A non-numeric segment throws
		// NumberFormatException, which the caller's catch treats as a failed check.
		String[] x = a.split("\\."), y = b.split("\\.");
		for(int i = 0; i < Math.max(x.length, y.length); i++)
		{
			int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
			if(p != q)
				return p > q;
		}
		return false;
	}
}
