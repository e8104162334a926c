// Stand-in for the ad service client's typed request: sends the body to the address off the main
// thread, binds the JSON answer to T with Gson and hands it to the screen that made the task,
// through the screen's Handler field: what 1007 with the bean as obj, or what 1008 with the asked
// class as obj when the request or the parsing failed. A good ad list is also kept for
// FallbackAdLoader.
package com.prirenia.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.gson.Gson;
import com.prirenia.beans.AdCreativeList;

import java.lang.reflect.Field;

public class AdRequestTask<T> extends AsyncTask<String, Void, Object> {
	public static final Gson GSON = new Gson();

	final Context context;
	final Class<T> type;
	final String method;

	public AdRequestTask(Context context, Class<T> type, String httpMethod) {
		this.context = context;
		this.type = type;
		this.method = httpMethod;
	}

	@Override
	protected Object doInBackground(String... args) {
		try {
			String text = ApiRequestTask.send(method, args[0], args[1]);
			T result = GSON.fromJson(text, type);
			if (result == null) {
				return null;
			}
			if (result instanceof AdCreativeList) {
				context.getSharedPreferences("prirenia", Context.MODE_PRIVATE).edit().putString("adlist", text).apply();
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		Handler handler = handler();
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(result != null ? 1007 : 1008, result != null ? result : type));
		}
	}

	/** 发起请求的页面的Handler字段 */
	protected Handler handler() {
		for (Class<?> c = context.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Handler.class.isAssignableFrom(f.getType())) {
					try {
						f.setAccessible(true);
						return (Handler) f.get(context);
					} catch (IllegalAccessException e) {
						return null;
					}
				}
			}
		}
		return null;
	}
}
