/*
 * Script-facing Unit for a mod running inside ModActivity. Every member reads the static
 * ModActivity.now, so calls only work while that field holds the running activity and its
 * activity.mod. Toasts and alerts are wrapped in Runnables passed to runOnUiThread, so the UI work
 * runs on the activity's UI thread. setWindowTitle and exit call the activity directly.
 */
package com.learn.modpejs.more.runtime.api;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.learn.modpejs.more.ModMessage;
import com.learn.modpejs.more.runtime.ModActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSFunction;

public class NativeActivityApi extends ScriptableObject implements Unit {

	@JSFunction
	@Override
	public String getJmodId() {
		// The id is the pkg field of the running mod's ModMessage.
		return ModActivity.now.activity.mod.pkg;
	}

	@JSFunction
	@Override
	public Object getJsIDEService(String name) {
		return BaseApi.getService(this, name);
	}

	@Override
	public ModMessage getModMessage() {
		return ModActivity.now.activity.mod;
	}

	@JSFunction
	@Override
	public NativeResourcesApi getResources() {
		return new NativeResourcesApi(this);
	}

	@Deprecated
	@JSFunction
	@Override
	public InputStream open(String path) {
		try {
			ZipFile file = ModActivity.now.activity.mod.file;
			// Paths are resolved under the archive's data/ folder; for example, open("a.txt")
			// reads entry "data/a.txt". An IOException is rethrown as IllegalStateException.
			return file.getInputStream(new ZipEntry("data/" + path));
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("open Fail: " + e, e);
		}
	}

	/**
	 * An inner class, so run calls the outer getContext and uses whatever ModActivity.now holds
	 * when the toast is shown.
	 */
	class ShowToastTask implements Runnable {

		final private String msg;

		ShowToastTask(String msg) {
			super();
			this.msg = msg;
		}

		@Override
		public void run() {
			Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
		}

	}

	@JSFunction
	@Override
	public void print(String msg) {
		ModActivity.now.runOnUiThread(new ShowToastTask(msg));
	}

	@JSFunction
	@Override
	public Context getContext() {
		return ModActivity.now;
	}

	@JSFunction
	public void setWindowTitle(String title) {
		ModActivity.now.setTitle(title);
	}

	@JSFunction
	public void exit() {
		ModActivity.now.finish();
	}

	@JSFunction
	public void alert(String title, String msg) {
		// Title and message are captured now; the dialog is built later on the UI thread from
		// ModActivity.now at that time.
		ModActivity.now.runOnUiThread(new ShowAlertTask(title, msg));
	}

	class ShowAlertTask implements Runnable {

		final private String title;
		final private String msg;

		ShowAlertTask(String title, String msg) {
			super();
			this.title = title;
			this.msg = msg;
		}

		@Override
		public void run() {
			// The positive button has a null listener, so pressing it only dismisses the dialog.
			new AlertDialog.Builder(ModActivity.now).setTitle(title)
			.setMessage(msg).setPositiveButton("确定", null).show();
		}
	}

	@Override
	public String getClassName() {
		// The name Rhino reports for objects of this class.
		return "NativeActivityApi";
	}

}
