// Stand-in for the ad service client's plain request: sends the body to the address off the main
// thread; the answer text is the task's result.
package com.prirenia.api;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApiRequestTask extends AsyncTask<String, Void, String> {
	final Context context;
	final String method;

	public ApiRequestTask(Context context, String method) {
		this.context = context;
		this.method = method;
	}

	@Override
	protected String doInBackground(String... args) {
		try {
			return send(method, args[0], args[1]);
		} catch (IOException e) {
			return null;
		}
	}

	/** 发送请求，返回应答文本；应答不是200时抛出IOException */
	static String send(String method, String body, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod(method);
		if (!"GET".equals(method) && body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		try {
			if (conn.getResponseCode() != 200) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
