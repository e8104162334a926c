/*
 * Runs a user's JavaScript in an embedded Rhino engine on an Android screen and shows what the
 * script prints. onCreate resets the static log and may first hand the code to the beta and/or pro
 * launcher apps. It then starts a script thread, which starts the log poller, builds a global
 * scope (Java constant objects, a renderer class, the native_code extra and an asset script), then
 * compiles and executes the input_code extra. Each failing stage posts an error dialog to the UI
 * thread. The scope stays alive after the run, so the menu's call dialog can invoke script
 * functions later on a fresh thread.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.learn.modpejs.abs.NativeDebugger;
import com.learn.modpejs.main.AbsNativeRun;
import com.learn.modpejs.main.NativeRunJavaScript;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptableObject;

public class Run extends AbsNativeRun {
	
	/**
	 * Last log text handed to the view; LogThread compares it with jslog to decide whether the
	 * view needs a refresh.
	 */
	private static String shownLog;
	private TextView logView;
	/**
	 * Static so print can append without an instance; onCreate replaces it with a buffer starting
	 * with the "JS LOG:" header line.
	 */
	private static StringBuffer jslog;
	/**
	 * Runs ScriptRunner; interrupted by finish and onDestroy.
	 */
	private Thread scriptThread;
	/**
	 * Assigned inside ScriptRunner.run, not in onCreate, so it is null until the script thread has
	 * begun.
	 */
	private Thread logThread;

	/**
	 * Runs the whole script life cycle on scriptThread, so Rhino's Context is entered there and
	 * nothing blocks the UI thread.
	 */
	class ScriptRunner implements Runnable {
		

		@Override
		public void run() {
			try {
				//启动日志刷新线程
				logThread = new LogThread();
				// The poller starts before init so output printed while the native code and asset
				// script evaluate is shown too.
				logThread.start();
				//检测并初始化Rhino环境
				try {
					// Only Exceptions reach InitErrorDialog; init turns a missing Java class into
					// NoClassDefFoundError, an Error, which skips this catch and ends in
					// FatalErrorDialog.
					init();
				} catch (final Exception e) {
					runOnUiThread(new InitErrorDialog(e));
					return;
				}
				Script script = null;
				//检测并且编译js代码块
				try {
					// compileString runs on the Context that init entered on this same thread; a
					// syntax error shows a dialog whose OK button closes the screen.
					script = compile();
				} catch (Exception e) {
					runOnUiThread(new CompileErrorDialog(e));
					return;
				}
				//检查并执行
				try {
					// Executing in the shared scope lets the user code use everything init
					// defined; a runtime error only shows a dialog, so the screen and its log stay
					// open.
					script.exec(rhino, scope);
				} catch (Exception e) {
					/**
					 * 执行时代码错误
					 */
					runOnUiThread(new ExecErrorDialog(e));
				}

			} catch (Error e) {
				// Catches Errors from any stage, including the log thread start, init, compile and
				// exec.
				runOnUiThread(new FatalErrorDialog(e));
			}
		}
		//执行致命错误
				class FatalErrorDialog implements Runnable {

					private final Error error;

					FatalErrorDialog(Error e) {
						error = e;
					}

					@Override
					public void run() {
						// The stack trace is printed into a StringWriter so the whole trace
						// becomes the dialog text.
						StringWriter stringWriter = new StringWriter();
						PrintWriter writer = new PrintWriter(stringWriter);
						error.printStackTrace(writer);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Run.this);
						builder.setTitle("内部发生严重错误强制停止");
						builder.setMessage(stringWriter.toString());
						builder.setCancelable(false);
						// A null listener only dismisses the dialog; the screen stays open.
						builder.setNegativeButton("确定", null);
						builder.create().show();
					}

				}
				//执行js错误
				class ExecErrorDialog implements Runnable {

					private final Exception exception;

					ExecErrorDialog(Exception e) {
						exception = e;
					}

					@Override
					public void run() {
						StringWriter stringWriter = new StringWriter();
						PrintWriter writer = new PrintWriter(stringWriter);
						// For Rhino errors the offending source line, when Rhino knows it, is
						// written above the trace.
						if (exception instanceof RhinoException) {
							String sourceCode = ((RhinoException) exception)
									.lineSource();
							if (sourceCode != null) {
								writer.println(sourceCode);
							}
						}
						exception.printStackTrace(writer);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Run.this);
						builder.setTitle("执行JS时发生错误");
						builder.setMessage(stringWriter.toString());
						builder.setCancelable(false);
						builder.setNegativeButton("确定", null);
						builder.create().show();
					}
				}
				//编译错误
		class CompileErrorDialog implements Runnable {
			private final Exception exception;

			CompileErrorDialog(Exception e) {
				exception = e;
			}

			@Override
			public void run() {
				StringWriter stringWriter = new StringWriter();
				PrintWriter writer = new PrintWriter(stringWriter);
				if (exception instanceof RhinoException) {
					String sourceCode = ((RhinoException) exception)
							.lineSource();
					if (sourceCode != null) {
						writer.println(sourceCode);
					}
				}
				exception.printStackTrace(writer);
				AlertDialog.Builder builder = new AlertDialog.Builder(Run.this);
				builder.setTitle("JS解析失败");
				builder.setMessage("编译错误，请认真检查代码！\n以下为错误信息：\n"
						+ stringWriter.toString());
				builder.setCancelable(false);
				// With no compiled script there is nothing to run, so confirming closes the
				// screen.
				builder.setNegativeButton("确定", new CompileErrorFinishListener());
				builder.create().show();
			}
			//编译错误退出回调函数
			class CompileErrorFinishListener implements
					DialogInterface.OnClickListener {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			}
		}
		//初始化错误
		class InitErrorDialog implements Runnable {
			private final Exception exception;

			InitErrorDialog(Exception e) {
				exception = e;
			}

			@Override
			public void run() {
				StringWriter stringWriter = new StringWriter();
				PrintWriter writer = new PrintWriter(stringWriter);
				if (exception instanceof RhinoException) {
					String sourceCode = ((RhinoException) exception)
							.lineSource();
					if (sourceCode != null) {
						writer.println(sourceCode);
					}
				}
				exception.printStackTrace(writer);
				AlertDialog.Builder builder = new AlertDialog.Builder(Run.this);
				builder.setTitle("无法创建运行环境");
				builder.setMessage(stringWriter.toString());
				builder.setCancelable(false);
				// Without a scope nothing can run, so confirming closes the screen.
				builder.setNegativeButton("确定", new InitErrorFinishListener());
				builder.create().show();
			}
			//退出回调
			class InitErrorFinishListener implements
					DialogInterface.OnClickListener {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			}
		}

	}

	
	 /**
	  * Entered by init on the script thread; a Rhino Context belongs to the thread that entered
	  * it.
	  */
	 private Context rhino;

	    /**
	     * Global object built by init and reused by call for later function calls.
	     */
	    private ScriptableObject scope;

	    class CallClickListener implements DialogInterface.OnClickListener {
	    	private final EditText title;
			private final EditText args;
			
			CallClickListener(EditText title, EditText args){
			this.title = title;
			this.args = args;
			}

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// A new thread keeps the script call off the UI thread.
				new Thread(new CallMethodRunnable(title, args)).start();
			}
			class CallMethodRunnable implements Runnable {
				
				private final EditText title;
				private final EditText args;
				
				CallMethodRunnable(EditText title, EditText args){
				this.title = title;
				this.args = args;
				}

				@Override
				public void run() {
					// The two fields' Editable contents are passed unparsed as the two arguments
					// of the script-level _callMethod, so any splitting of the argument text is
					// left to that function.
					call("_callMethod", title.getText(), args.getText());
				}
				 
	    	 
	     } }/**
	             * 调用脚本作用域中的函数，出错时弹出错误对话框。
	             * 
	             * @param functionName 函数名
	             * @param args 函数参数
	             */
	    private void call(String functionName, Object... args) {
	    		// call runs on its own worker thread, so it enters a Context for that thread
	    		// instead of reusing rhino; interpreted mode again.
	    		Context ctx = Context.enter();
	        ctx.setOptimizationLevel(-1);
	        // If the name is undefined or not a function, nothing is called and no message is
	        // shown.
	        Object value = scope.get(functionName, scope);
	        if(value instanceof Function) {
	            try{
	            Function fn = (Function)value;
	            // The global scope serves as both the scope and the this object of the call.
	            fn.call(ctx, this.scope, scope, args);
	            }catch(Exception e){
	            	// Script errors go to CallErrorDialog, whose text can be copied.
	            	scriptErrorCallback(e);
	            }
	           }
	       }
		
		 private void scriptErrorCallback(Throwable e){
				// call runs on a worker thread, so the dialog is posted to the UI thread.
				runOnUiThread(new CallErrorDialog(e));
		}
		 
		class CallErrorDialog implements Runnable {
			private final Throwable throwable;

			CallErrorDialog(Throwable e) {
				throwable = e;
			}

			@Override
			public void run() {
				StringWriter stringWriter = new StringWriter();
				PrintWriter writer = new PrintWriter(stringWriter);
				if (throwable instanceof RhinoException) {
					String sourceCode = ((RhinoException) throwable)
							.lineSource();
					if (sourceCode != null) {
						writer.println(sourceCode);
					}
				}
				throwable.printStackTrace(writer);
				// OK only closes; the neutral button copies the same message text.
				new AlertDialog.Builder(Run.this).setTitle("调用JS发生错误")
						.setMessage(stringWriter.toString()).
						setPositiveButton("确定",null).
						setNeutralButton("复制",new CopyErrorListener(stringWriter)).
						show();
			}
			class CopyErrorListener implements
			DialogInterface.OnClickListener {
				private final StringWriter stringWriter;

				CopyErrorListener(StringWriter str){
				stringWriter = str;
				}
				/**
				 * Puts the full trace on the clipboard through android.text.ClipboardManager; the
				 * dialog then closes like any button press.
				 */
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(stringWriter.toString());
					
				}
				
			}
		}

	    /**
	     * 初始化环境
	     * @throws Exception 错误
	     */
	    private void init() throws Exception {
	    	// Interpreted mode (-1) is set before anything is evaluated; Android cannot load the
	    	// JVM classes Rhino would otherwise generate.
	    	rhino = Context.enter();
	        rhino.setOptimizationLevel(-1);
	        scope = rhino.initStandardObjects();
	        // The launcher gives scripts a top-level android package; the simulated game does too.
	        ScriptableObject.defineProperty(scope, "android", rhino.evaluateString(scope, "Packages.android", "android", 1, null), ScriptableObject.DONTENUM);
	        // 初始化JS变量
	        Class<?> nativeRendererClass = null;
	        try {
	        	// Each helper class is loaded by name; a missing one becomes NoClassDefFoundError,
	        	// which aborts init as an Error rather than an Exception.
	        	nativeRendererClass = Class.forName("com.learn.modpejs.main.api.NativeRenderer");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			// defineClass registers the ScriptableObject subclass as a constructor in the global
			// scope.
			ScriptableObject.defineClass(scope, nativeRendererClass.asSubclass(ScriptableObject.class));
			Class<?> chatColorClass = null;
	        try {
	        	chatColorClass = Class.forName("com.mojang.minecraftpe.ChatColor");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			// DONTENUM keeps these constant objects out of for-in loops over the global object.
			ScriptableObject.defineProperty(scope, "ChatColor",
					classConstantsToJSObject(chatColorClass), ScriptableObject.DONTENUM);
			Class<?> itemCategoryClass = null;
	        try {
	        	itemCategoryClass = Class.forName("com.mojang.minecraftpe.ItemCategory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			ScriptableObject.defineProperty(scope, "ItemCategory",
					classConstantsToJSObject(itemCategoryClass), ScriptableObject.DONTENUM);
			Class<?> particleTypeClass = null;
	        try {
	        	particleTypeClass = Class.forName("com.mojang.minecraftpe.ParticleType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			ScriptableObject.defineProperty(scope, "ParticleType",
					classConstantsToJSObject(particleTypeClass), ScriptableObject.DONTENUM);
			Class<?> entityTypeClass = null;
	        try {
	        	entityTypeClass = Class.forName("com.mojang.minecraftpe.EntityType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			ScriptableObject.defineProperty(scope, "EntityType",
					classConstantsToJSObject(entityTypeClass), ScriptableObject.DONTENUM);
			Class<?> entityRenderTypeClass = null;
	        try {
	        	entityRenderTypeClass = Class.forName("com.mojang.minecraftpe.EntityRenderType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			ScriptableObject.defineProperty(scope, "EntityRenderType",
					classConstantsToJSObject(entityRenderTypeClass), ScriptableObject.DONTENUM);
	        Intent i = getIntent();
	        // The debugger is attached before the extra code is evaluated, so it sees both
	        // evaluations and the later compiled script on this Context.
	        rhino.setDebugger(new NativeDebugger(this), this);
	        // Native code runs first so its definitions exist for callmethod.js and for the user
	        // code compiled afterwards.
	        rhino.evaluateString(scope, i.getStringExtra("native_code"),"Native Code", 1, null);
	        rhino.evaluateString(scope, Menu.readAssetsFile(this, "javascript/callmethod.js"),"callMethod", 1, null);
	    }
	    /**
	     * 编译你的代码
	     * @return 编译好的Script
	     */
	    private Script compile() {
	        Intent i = getIntent();
	        return rhino.compileString(i.getStringExtra("input_code"),"JS", 1,null);
	    }
	    /**
		 * 将类的公开静态常量转换为JS对象
		 */
		public static ScriptableObject classConstantsToJSObject(Class<?> clazz) {
			// Builds a plain JS object holding a class's public static field values, e.g. a public
			// static int RED = 3 becomes the read-only property RED with value 3.
			ScriptableObject object = new NativeObject();
			Field[] field = clazz.getFields();
			for (int i = 0; i < field.length; i++) {
				Field f = field[i];
				int mod = f.getModifiers();
				// f.get(null) only works for static fields, so instance fields are skipped.
				if (!Modifier.isStatic(mod) || !Modifier.isPublic(mod)) {
					continue;
				}
				try {
					// putConst makes the property read-only, so scripts cannot overwrite these
					// constants.
					object.putConst(f.getName(), object, f.get(null));
				} catch (Exception e) {
					// A field that cannot be read is only logged; the remaining fields are still
					// copied.
					e.printStackTrace();
				}
			}
			return object;
		}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//注册LOGCAT抓取系统
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moni);
		logView = (TextView)findViewById(R.id.log);
		//log转运
		jslog = new StringBuffer("JS LOG:\n");
    	// Resetting both statics keeps an earlier run's output off this screen; because "" differs
    	// from the header, the first poll shows "JS LOG:".
    	shownLog = "";
    	//context注册
    	NativeRunJavaScript.ctx = this;
    	//运行设置：模拟运行JS时自动导入到选中的启动器
    	SharedPreferences sp = getSharedPreferences("run", MODE_PRIVATE);
    	// Both flags default to false; when either is set the code goes to the chosen launchers
    	// before it runs here.
    	boolean beta = sp.getBoolean("beta", false), pro = sp.getBoolean("pro", false);
    	if (beta || pro) {
    		joinInBlockLauncher(getIntent().getStringExtra("input_code"), beta, pro);
    	}
    	//线程初始化
		scriptThread = new Thread(new ScriptRunner());
		// init, compile and exec all happen on this thread, started last so the view and log are
		// ready.
		scriptThread.start();
		
		
	}

	

	/**
	 * 显示MENU
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		/**
		 * 显示菜单
		 */
		getMenuInflater().inflate(R.menu.call, menu);
		return true;
	}

	/**
	 * 菜单点击回调
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items the superclass handles are left to it; only unhandled ones reach this switch.
		if (!super.onOptionsItemSelected(item)) {
			switch (item.getItemId()) {
			case R.id.install:
				String codes = getIntent().getStringExtra("input_code");
				// The menu install ignores the saved flags and targets both launchers.
				joinInBlockLauncher(codes, true, true);
				break;
			case R.id.call:
				AlertDialog.Builder d = new AlertDialog.Builder(this);
				d.setTitle("调用函数");
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				EditText title = new EditText(this);
				title.setHint("调用的函数名");
				layout.addView(title);
				final EditText args = new EditText(this);
				args.setHint("参数，用英文逗号隔开，字符串要加引号，支持使用JS中的变量、其他函数作参数");
				layout.addView(args);
				d.setView(layout);
				// The listener keeps both fields and reads their text only when the button is
				// pressed.
				d.setPositiveButton("调用函数", new CallClickListener(title, args));
				d.create().show();
				break;
			default:
				// Unknown items report false so other handlers may take them.
				return false;
			}
		}
		return true;
	}
	/**
	 * 联动BL
	 * @param code 发送的代码
	 * @param beta 导入Beta版启动器
	 * @param pro 导入Pro版启动器
	 */
	private void joinInBlockLauncher(String code, boolean beta, boolean pro) {
		SharedPreferences sp = getSharedPreferences("run", MODE_PRIVATE);
		// With root the file is copied straight into each launcher's script folder; without it the
		// launchers are asked to import a copy on external storage.
		boolean root = sp.getBoolean("root", false);
		if (root) {
			//*BL OLD*
			try {
				try {
					if (beta)
						installScriptAsRoot(code,
							"/data/data/net.zhuoweizhang.mcpelauncher/app_modscripts/"
									+ Long.toHexString(System
											.currentTimeMillis()) + ".js");

				} catch (IOException e) {
					e.printStackTrace();
					// A FileNotFoundException means that launcher's data folder is absent and is
					// ignored; any other IOException goes to the outer catch, which skips the pro
					// copy.
					if(!(e instanceof FileNotFoundException)){
					throw e;
					}
				}
				//**BL PRO***
				try {
					if (pro)
						installScriptAsRoot(code,
							"/data/data/net.zhuoweizhang.mcpelauncher.pro/app_modscripts/"
									+ Long.toHexString(System
											.currentTimeMillis()) + ".js");
					// Reached whether or not pro was chosen, so after successful root copies no
					// import intent is sent.
					return;
				} catch (IOException e) {
					e.printStackTrace();
					if(!(e instanceof FileNotFoundException)){
					throw e;
					}
					return;
				}
			} catch (Exception e) {
				// Also catches InterruptedException from the su process; after logging, execution
				// falls through to the external storage import.
				e.printStackTrace();
			}
		}
		//*外部访问如下*//
		File file = new File("/sdcard/.jside/"
				+ Long.toHexString(System.currentTimeMillis()) + ".js");
		// Creates /sdcard/.jside first; the file name is the current time in hex, e.g.
		// 1a2b3c4d5e.js.
		file.getParentFile().mkdirs();
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// getBytes uses the platform default charset.
			fos.write(code.getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// If the copy cannot be written, no import intent is sent.
			return;
		}
		Intent i = new Intent();
		// The chosen launchers' import intents are sent. A launcher that is not installed only
		// logs ActivityNotFoundException.
		i.setDataAndType(Uri.parse(file.getAbsolutePath()), "text/js");
		i.setAction(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.setComponent(new ComponentName("net.zhuoweizhang.mcpelauncher",
				"net.zhuoweizhang.mcpelauncher.api.ImportScriptActivity"));
		try {
			if (beta)
				startActivity(i);
		}catch (ActivityNotFoundException e){
			e.printStackTrace();
		}
		// The same intent is reused; only the target component changes for the pro package.
		i.setComponent(new ComponentName("net.zhuoweizhang.mcpelauncher.pro",
				"net.zhuoweizhang.mcpelauncher.api.ImportScriptActivity"));
		try {
			if (pro)
				startActivity(i);
		}catch (ActivityNotFoundException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Example: path /data/data/pkg/app_modscripts/1a2b.js stages cacheDir/1a2b.js and checks for
	 * /data/data/pkg, the parent of the script folder.
	 */
	private void installScriptAsRoot(String code, String path) throws IOException, InterruptedException {
		File src = new File(getCacheDir(), new File(path).getName());
		FileOutputStream fos = new FileOutputStream(src);
		try {
			fos.write(code.getBytes());
		} finally {
			// The stream is closed even if the write fails, before su is started.
			fos.close();
		}
		try {
			// The staged copy is made in the cache dir under the target's file name and then
			// copied by su. A launcher whose data folder is missing (not installed) exits with 2,
			// which becomes a FileNotFoundException; "exit $?" returns the status of the
			// cp && chmod chain, and any other non-zero status becomes an IOException. The staged
			// file is deleted either way.
			String dir = new File(path).getParentFile().getParent();
			Process p = Runtime.getRuntime().exec("su");
			DataOutputStream dos = new DataOutputStream(p.getOutputStream());
			dos.write(("[ -d " + dir + " ] || exit 2\ncp " + src.getAbsolutePath() + " " + path + " && chmod 644 " + path + "\nexit $?\n")
					.getBytes());
			// Closing su's input ends the command stream after the exit line.
			dos.flush();
			dos.close();
			// Blocks the calling thread until the su shell has exited.
			int status = p.waitFor();
			if (status == 2) {
				throw new FileNotFoundException(dir);
			}
			if (status != 0) {
				throw new IOException("cannot write " + path);
			}
		} finally {
			src.delete();
		}
	}

	/**
	 * JS线程输出日志
	 * @param obj 输出内容
	 */
	 public static synchronized void print(Object obj){
    	// Appends one line per call, e.g. print("hi") after the header makes "JS LOG:\nhi\n";
    	// synchronized so appends from separate threads do not interleave.
    	jslog.append(obj.toString()).append("\n");
    	
    }
	@Override
	protected void onDestroy() {
		// Thread.stop is unsupported on Android, so the threads are interrupted when the screen
		// is destroyed (also when it is re-created); they keep running while it is only stopped.
		// A RuntimeException from any step skips the rest of this block, but super.onDestroy
		// still runs.
		try{
		scriptThread.interrupt();
		logThread.interrupt();
		Context.exit();
		}catch (RuntimeException e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
	/**
	 * Polls the log and pushes changes to the view; it stops only when interrupted during its
	 * sleep.
	 */
	class LogThread extends Thread{
		@Override
		public void run() {
			//noinspection InfiniteLoopStatement
			super.run();
			while(true){
				try {
					// Polls every 500 ms; an interrupt during the sleep ends the thread.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				// Only a changed snapshot triggers a UI update, so an idle script causes no
				// redraws.
				if(!shownLog.equals(jslog.toString())){
					shownLog = jslog.toString();
					runOnUiThread(new LogUpdater());
				}
			}
		}
		class LogUpdater implements Runnable{
			@Override
			public void run() {
				// Reads the static field when it runs, so it shows the newest snapshot, even one
				// stored after this update was posted.
				logView.setText(shownLog);


			}
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Clears the screen reference that onCreate registered for the native side.
		NativeRunJavaScript.ctx=null;
		// Interrupting ends LogThread when it is in its sleep. Here both threads must exist: the
		// script thread from onCreate and the log thread that it starts.
		scriptThread.interrupt();
		logThread.interrupt();
	}

	/**
	 * 被Rhino调用时返回BlockLauncher Pro的包名
	 */
	@Override
	public String getPackageName() {
	    try {
	        // Throwing and catching yields the current call stack for inspection.
	        throw new Exception();
	    } catch (Exception e) {
	        StackTraceElement[] list = e.getStackTrace();
	        for (int i = 0; i < list.length; i++) {
	            // Any frame whose lower-cased class name contains the Rhino package counts; e.g. a
	            // script calling getPackageName through Rhino gets the pro launcher's package
	            // name.
	            if (list[i].getClassName().toLowerCase().indexOf("org.mozilla.javascript")!=-1){
	            return "net.zhuoweizhang.mcpelauncher.pro";
	        	}
	        }
	    }
	    // Calls with no Rhino frame on the stack get this app's real package name.
	    return super.getPackageName();
	}
}
