/*
 * Loads a plugin's script from its zip file, decodes it, and runs it in a new Rhino scope. The
 * scope's global object is a NativeHost, and the Data and File classes are defined in it. The
 * static field now points at the plugin being run, and the NativeHost and Data functions reach the
 * activity and plugin info through it. init must therefore run before main, and main before
 * scripts call those functions. main evaluates the script and then calls its main function; back
 * and menu call the script functions of the same names.
 */
package com.learn.modpejs.more;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.learn.modpejs.Enc;
import com.learn.modpejs.Menu;
import com.learn.modpejs.more.runtime.ActionNotFoundException;
import com.learn.modpejs.more.runtime.api.BaseApi;
import com.learn.modpejs.more.runtime.api.NativeClassFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.ZipEntry;

import org.json.JSONObject;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSFunction;
import org.mozilla.javascript.annotations.JSStaticFunction;

/**
 * Runtime of the older plugin format: the script is the "main.rhino" entry, encoded as
 * ToWellService writes it, and runs with NativeHost as its global scope and the classes Data and
 * File.
 */
public class JMOD {

	/**
	 * Set by main, so it refers to the plugin whose main ran most recently.
	 */
	static JMOD now;

	private ModInfo info;
	private ModActivity activity;
	private String script;
	private ScriptableObject scope;

	public JMOD(ModInfo info) {
		this.info = info;
	}

	public void init() throws Exception {
		// Reads the whole entry, 4096 chars at a time, with the platform's default charset.
		Reader reader = new InputStreamReader(info.file.getInputStream(new ZipEntry("main.rhino")));
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		int len;
		while((len = reader.read(buf)) != -1) {
			sb.append(buf, 0, len);
		}
		reader.close();
		// The decoded text waits in script until main evaluates it.
		script = Enc.Decode(sb.toString(), "`");
	}

	public void main(ModActivity activity) {
		this.activity = activity;
		now = this;
		org.mozilla.javascript.Context ctx = org.mozilla.javascript.Context.enter();
		// Level -1 makes Rhino interpret the script instead of compiling it to JVM classes, which
		// Android cannot load.
		ctx.setOptimizationLevel(-1);
		try {
			// The NativeHost instance becomes the global object. The names that
			// BaseApi.getAllFunctions returns are then defined on it as non-enumerable global
			// functions backed by NativeHost's methods.
			scope = ctx.initStandardObjects(new NativeHost(), false);
			scope.defineFunctionProperties(BaseApi.getAllFunctions(NativeHost.class), NativeHost.class, ScriptableObject.DONTENUM);
			// defineClass publishes each class under its getClassName, so scripts see Data and
			// File with their @JSStaticFunction methods.
			ScriptableObject.defineClass(scope, NativeDataApi.class);
			ScriptableObject.defineClass(scope, NativeFileApi.class);
		} catch(Exception e) {
			// Setup failures are rethrown unchecked, so main declares no exception.
			throw new IllegalStateException(e);
		}
		// Top-level code runs first; the script's main function runs afterwards only if the script
		// defines one.
		ctx.evaluateString(scope, script, info.name, 1, null);
		call("main");
	}

	public void back() {
		// Only back requires the script function: a missing back throws ActionNotFoundException,
		// while a missing menu does nothing.
		if(!call("back"))
			throw new ActionNotFoundException("back");
	}

	public void menu() {
		call("menu");
	}

	private boolean call(String name) {
		// Looks up a global by name. Anything that is not a function, including an undefined name,
		// returns false without a call; otherwise the function runs with no arguments and with the
		// global as both scope and this.
		Object fun = scope.get(name, scope);
		if(!(fun instanceof Function))
			return false;
		org.mozilla.javascript.Context ctx = org.mozilla.javascript.Context.enter();
		ctx.setOptimizationLevel(-1);
		((Function) fun).call(ctx, scope, scope, new Object[0]);
		return true;
	}

	public static class NativeHost extends ScriptableObject {

		@JSFunction
		@Message(title = "print(msg)", msg = "以短提示显示msg")
		public void print(String msg) {
			Toast.makeText(now.activity, msg, Toast.LENGTH_SHORT).show();
		}

		@JSFunction
		@Message(title = "alert(title, msg)", msg = "弹出标题为title、内容为msg的对话框")
		public void alert(String title, String msg) {
			new AlertDialog.Builder(now.activity).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
		}

		@JSFunction
		@Message(title = "getContext()", msg = "返回插件界面(Activity)，可用来创建控件")
		public Context getContext() {
			return now.activity;
		}

		@JSFunction
		@Message(title = "setWindowTitle(title)", msg = "设置插件界面的标题")
		public void setWindowTitle(String title) {
			now.activity.setTitle(title);
		}

		@JSFunction
		@Message(title = "exit()", msg = "关闭插件")
		public void exit() {
			now.activity.finish();
		}

		@Override
		public String getClassName() {
			return "全局";
		}

	}

	public static class NativeDataApi extends ScriptableObject {

		private static File database() {
			// Each plugin gets its own folder, named by its pkg, under the app-private jmod_data
			// directory, and mkdirs creates it on first use.
			File dir = new File(now.activity.getDir("jmod_data", Context.MODE_PRIVATE), now.info.pkg);
			dir.mkdirs();
			return new File(dir, "easydata.json");
		}

		@JSStaticFunction
		@Message(title = "Data.readData(key)", msg = "读取以key保存的数据，没有时返回null")
		public static String readData(String key) throws Exception {
			File f = database();
			// A missing file and a missing key both give null.
			return f.exists() ? new JSONObject(Menu.FileToText(f)).optString(key, null) : null;
		}

		@JSStaticFunction
		@Message(title = "Data.saveData(key, value)", msg = "以key保存数据value，插件移除前一直保留")
		public static void saveData(String key, String value) throws Exception {
			File f = database();
			// The whole file is read, the key is replaced, and the full object is written back, so
			// saving one key keeps the others.
			JSONObject json = f.exists() ? new JSONObject(Menu.FileToText(f)) : new JSONObject();
			json.put(key, value);
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(json.toString().getBytes());
			fos.close();
		}

		@Override
		public String getClassName() {
			return "Data";
		}

	}

	public static class NativeFileApi extends ScriptableObject {

		@JSStaticFunction
		@Message(title = "File.createNewFile(path)", msg = "新建文件，成功时返回true")
		public static boolean createNewFile(String path) {
			// The File functions only forward to NativeClassFile and do not use now.
			return NativeClassFile.createNewFile(path);
		}

		@JSStaticFunction
		@Message(title = "File.deleteFile(path)", msg = "删除文件或文件夹里的文件，成功时返回true")
		public static boolean deleteFile(String path) {
			return NativeClassFile.deleteFile(path);
		}

		@JSStaticFunction
		@Message(title = "File.readFile(path)", msg = "以文本读取文件，失败时返回null")
		public static String readFile(String path) {
			return NativeClassFile.readFile(path);
		}

		@JSStaticFunction
		@Message(title = "File.writeFile(path, text)", msg = "把text写入文件，成功时返回true")
		public static boolean writeFile(String path, String text) {
			return NativeClassFile.writeFile(path, text);
		}

		@Override
		public String getClassName() {
			return "File";
		}

	}

}
