package com.learn.modpejs.more.runtime.api;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.learn.modpejs.more.ModMessage;
import com.learn.modpejs.more.runtime.ErrorCallbackRuntime;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSFunction;

public class NativeErrorHandlerUnit extends ScriptableObject implements Unit {

	@JSFunction
	@Override
	public void print(String msg) {
		new Thread(new ShowToastOnLooperTask(msg)).start();
	}

	class ShowToastOnLooperTask implements Runnable {

		private final String msg;

		ShowToastOnLooperTask(String msg) {
			super();
			this.msg = msg;
		}

		@Override
		public void run() {
			Looper.prepare(); // 这行语句必须先执行
			Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			Looper.loop(); // 进入loop中的循环，查看消息队列
		}

	}

	@JSFunction
	@Override
	public Context getContext() {
		return ErrorCallbackRuntime.This.ctx;
	}

	@Deprecated
	@JSFunction
	@Override
	public InputStream open(String path) {
		try {
			return getModMessage().file
					.getInputStream(new ZipEntry("data/" + path));
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("open Fail: " + e, e);
		}
	}

	@JSFunction
	@Override
	public NativeResourcesApi getResources() {
		return new NativeResourcesApi(this);
	}

	@Override
	public ModMessage getModMessage() {
		return ErrorCallbackRuntime.This.mod;
	}

	@JSFunction
	@Override
	public Object getJsIDEService(String name) {
		return BaseApi.getService(this, name);
	}

	@JSFunction
	@Override
	public String getJmodId() {
		return getModMessage().pkg;
	}

	@Override
	public String getClassName() {
		return "NativeErrorHandlerUnit";
	}

}
