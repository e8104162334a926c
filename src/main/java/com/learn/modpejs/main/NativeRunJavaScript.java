/*
 * Runs user JavaScript with Rhino inside a simulator screen. onCreate reads the "js" and "shw"
 * extras, stores the activity in the static ctx and starts StartThread. That thread waits 200 ms,
 * evaluates assets/javascript/nativecode.js and then the user code in one scope, waits 200 ms
 * again and posts the "shw" tip to the UI thread, setting finished. An error from either script
 * shows a dialog whose only button closes the screen; otherwise Back only shows a hint, and a tap
 * on the layout after finished exits.
 */
package com.learn.modpejs.main;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.learn.modpejs.Menu;
import com.learn.modpejs.R;
import com.learn.modpejs.abs.AbsLesson;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptableObject;

public class NativeRunJavaScript extends AbsNativeRun{
	static{
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);//强制使用日间模式
	}
	private LinearLayout layout;
	private TextView tipView;
	private TextView outputView;
	/**
	 * Static so print can reach the running screen without an instance; it is set in onCreate and
	 * cleared in finish.
	 */
	public static Context ctx;
	/**
	 * Read and written only on the UI thread, by ShowTextRunnable and ExitClickListener.
	 */
	private boolean finished=false;
	private String js;
	private String shw;
	Thread scriptThread=new StartThread();//延时执行JS，执行完后显示提示并允许退出
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		ctx=this;
		setContentView(R.layout.go);
		Intent i=getIntent();
		js=i.getStringExtra("js");
		shw=i.getStringExtra("shw");
		tipView=(TextView)findViewById(R.id.go_toast);
		outputView=(TextView)findViewById(R.id.go_out);
		layout=(LinearLayout)findViewById(R.id.go_layout);
		layout.setOnClickListener(new ExitClickListener());
		scriptThread.start();//多线程防止界面卡死，并且支持print输出函数
	}
	class ExitClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// finished turns true only after the script has returned, so earlier taps are ignored.
			// The lesson callback runs before finish.
			if(finished){
				AbsLesson.getLesson().callback();
				finish();
			}
		}
	}
	private void start(){
		try{
			org.mozilla.javascript.Context rhino=org.mozilla.javascript.Context.enter();//Rhino使用方法
			// Level -1 makes Rhino interpret scripts instead of generating JVM bytecode, which
			// Android cannot load.
			rhino.setOptimizationLevel(-1);
			ScriptableObject scope=rhino.initStandardObjects();
			// Evaluated first and in the same scope, so the user code can use whatever
			// nativecode.js defines.
			rhino.evaluateString(scope,Menu.readAssetsFile(this,"javascript/nativecode.js"),"Native Code",1, null);
			rhino.evaluateString(scope,js,"JS",1,null);//执行nativecode.js与用户编写的js文件，然后等待函数执行
		}catch(Throwable e){
			runOnUiThread(new ErrorDialogRunnable(e));//输出整个报错页面，一般是因为JS代码不规范
		}finally{
			org.mozilla.javascript.Context.exit();//离开本线程进入的Rhino环境
		}
	}
	@Override
	public void onBackPressed() {
		AlertDialog.Builder b=new AlertDialog.Builder(this);
		b.setTitle("退出模拟器");
		b.setMessage("若要退出模拟器，请先点击上方长条");
		b.setPositiveButton("OK",null);
		b.show();
	}
	public static synchronized void print(String text){
		((Activity)ctx).runOnUiThread(new ToastOutputRunnable(text));//输出一条log到模拟器界面
	}
	/**
	 * Reads ctx when it runs on the UI thread, not when it was posted.
	 */
	static class ToastOutputRunnable implements Runnable{//模拟器界面UI操作
		private final String text;
		ToastOutputRunnable(String text){
			this.text=text;
		}
		@Override
		public void run(){
			((NativeRunJavaScript)ctx).outputView.setText(((NativeRunJavaScript)ctx).outputView.getText()+"\n<toast>"+text);
		}
	}
	class StartThread extends Thread{
		@Override
		public void run(){
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			NativeRunJavaScript.this.start();//运行start()函数，Rhino解析JS
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Posted even after start has reported an error, so finished still turns true.
			runOnUiThread(new ShowTextRunnable());
		}
		class ShowTextRunnable implements Runnable{
			@Override
			public void run(){
				tipView.setText(shw);
				finished=true;//模拟器界面的setText
			}
		}
	}
	class ErrorDialogRunnable implements Runnable{
		private final Throwable error;
		ErrorDialogRunnable(Throwable error){
			this.error=error;
		}
		class DismissListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog,int which){
				finish();
			}
		}
		@Override
		public void run(){
			StringWriter stringWriter=new StringWriter();
			PrintWriter writer=new PrintWriter(stringWriter);
			// For a Rhino error, the offending source line is printed above the stack trace when
			// it is known.
			if (error instanceof RhinoException){
				String line=((RhinoException)error).lineSource();
				if(line!=null){
					writer.println(line);
				}
			}
			error.printStackTrace(writer);
			AlertDialog.Builder builder=new AlertDialog.Builder(NativeRunJavaScript.this);
			builder.setTitle("JS解析失败");
			builder.setMessage(stringWriter.toString());
			// Not cancelable, so the button, which finishes the activity, is the only way to close
			// it.
			builder.setCancelable(false);
			builder.setNegativeButton("确定",new DismissListener());
			builder.create().show();
		}
	}
	@Override
	public void finish(){
		ctx=null;
		super.finish();//防止内存泄漏，或模拟器停止运行时java代码继续输出
	}
}
