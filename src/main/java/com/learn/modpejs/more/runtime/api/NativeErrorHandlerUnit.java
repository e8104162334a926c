/*
 * Unit used by the error-callback runtime: its context and mod come from the static
 * ErrorCallbackRuntime.current, so calls only work while that field is set. It keeps the activity
 * unit's conventions: paths under data/, service lookup through BaseApi.getService, and JSFunction
 * exposure.
 */
package com.learn.modpejs.more.runtime.api;

import android.content.Context;
import android.os.Handler;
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
		// Posting to a Handler on the main looper shows the toast on the main thread from any
		// calling thread, without needing an activity.
		new Handler(Looper.getMainLooper()).post(new ShowToastOnLooperTask(msg));
	}

	class ShowToastOnLooperTask implements Runnable {

		private final String msg;

		ShowToastOnLooperTask(String msg) {
			super();
			this.msg = msg;
		}

		@Override
		public void run() {
			// getContext is evaluated when the task runs, so it uses ErrorCallbackRuntime.current
			// at that moment.
			Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
		}

	}

	@JSFunction
	@Override
	public Context getContext() {
		return ErrorCallbackRuntime.current.ctx;
	}

	@Deprecated
	@JSFunction
	@Override
	public InputStream open(String path) {
		try {
			// Reads entries under data/ of the current mod's archive; an IOException is rethrown
			// as IllegalStateException.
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
		return ErrorCallbackRuntime.current.mod;
	}

	@JSFunction
	@Override
	public Object getJsIDEService(String name) {
		return BaseApi.getService(this, name);
	}

	@JSFunction
	@Override
	public String getJmodId() {
		// Derived from getModMessage, so it follows whichever mod ErrorCallbackRuntime.current
		// holds.
		return getModMessage().pkg;
	}

	@Override
	public String getClassName() {
		return "NativeErrorHandlerUnit";
	}

}
