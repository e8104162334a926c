/*
 * Plays back a prerecorded script from assets/jszijiema rather than running JavaScript. onCreate
 * loads the file named by the "zijie" extra and starts ScriptThread. That thread walks the lines
 * once, 500 ms apart, and turns each shown line into a Message that OutputHandler applies on the
 * UI thread. Only output and print lines between a start whose value matches function and the next
 * stop appear. That stop also makes the thread show the "tip" extra and set finished, after which
 * a tap on the layout runs the lesson callback and closes the screen. onDestroy interrupts the
 * thread to end it.
 */
package com.learn.modpejs.main;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.learn.modpejs.Menu;
import com.learn.modpejs.R;
import com.learn.modpejs.abs.AbsLesson;
import com.learn.modpejs.abs.CallBack;

import java.io.IOException;

public class NativeRunJs extends AbsNativeRun{
	static{
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
	}
	private LinearLayout layout;
	private TextView tipView;
	private TextView outputView;
	private boolean finished=false;
	/**
	 * Set after the single pass; from then on the loop only sleeps a second at a time until
	 * interrupted.
	 */
	private boolean played=false;
	private String script="";
	private String text="";
	private String target="";
	private String scriptName;
	/**
	 * Empty and never reassigned here, so a start line matches only when its value is blank:
	 * "start: " does, "start:main" does not.
	 */
	private String function="";
	private String tip;
	private CallBack callBack;
	Thread scriptThread=new ScriptThread();
	Handler handler=new OutputHandler();//把ScriptThread的输出写到界面上
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.run);
		Intent intent=getIntent();
		scriptName=intent.getStringExtra("zijie");
		tip=intent.getStringExtra("tip");
		// The lesson callback is fetched once, at creation, and used when the finished screen is
		// tapped.
		callBack=AbsLesson.getLesson();
		try{
			script=readScript(scriptName);
		}catch(IOException e){
			Toast.makeText(this, "发生错误"+e, Toast.LENGTH_SHORT).show();
			finish();
		}//从assets/jszijiema文件夹读取脚本
		tipView=(TextView)findViewById(R.id.run_toast);
		outputView=(TextView)findViewById(R.id.run_out);
		layout=(LinearLayout)findViewById(R.id.run_layout);
		layout.setOnClickListener(new RunClickListener());
		scriptThread.start();
	}
	private String readScript(String name) throws IOException{
		StringBuffer buffer=new StringBuffer(Menu.InputStreamToText(getAssets().open("jszijiema/" + name)));
		// Drops the last character unconditionally; for an asset that ends in a newline, that is
		// the newline.
		buffer.deleteCharAt(buffer.length()-1);//最后会多一个回车，防止出问题而删除
		return buffer.toString();
	}
	@Override
	public void onBackPressed() {//屏蔽了模拟器的返回键
		AlertDialog.Builder b=new AlertDialog.Builder(this);
		b.setTitle("退出模拟器");
		b.setMessage("若要退出模拟器，请先点击上方长条");
		b.setPositiveButton("OK",null);
		b.show();
	}
	@Override
	protected void onDestroy() {
		// The interrupt wakes whichever sleep the thread is in, and each catch then returns or
		// leaves the loop.
		scriptThread.interrupt();//结束播放线程，它在休眠时响应中断
		super.onDestroy();
	}
	class RunClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(finished){
				try{
					callBack.callback();
				}catch(RuntimeException e){
					e.printStackTrace();
				}
				finish();
			}
		}
	}
	class ScriptThread extends Thread{//模拟器执行JS文件的代码
		@Override
		public void run(){
			while(true){
				if(!played){//尚未执行时，played为false
					String stopped="";
					// target picks the view: "2" appends text to outputView, and "1" replaces
					// tipView. Each message carries target and text as they were when it was sent.
					target="2";
					// Example: "output:a:b" splits into output, a and b, because every colon
					// splits. After a matching start, only "<system>a" is shown.
					String[] lines=script.split("\n");
					String[][] fields=new String[lines.length][];
					for(int n=0;n<lines.length;n++){
						fields[n]=lines[n].split(":");//按行拆分，并以":"分割用户代码
					}
					int row;
					boolean started=false;
					for(row=0;row<fields.length;row++){
						try{
							// The pause comes before every line, including lines of other kinds,
							// which the switch skips.
							Thread.sleep(500);
						}catch(InterruptedException e){
							return;//线程被中断时结束
						}
						switch(fields[row][0]){//按行顺序执行
							case "start":
								if(fields[row][1].matches("[\\s]*" + function + "[\\s]*")){
									started=true;
									text="JS已开始运行";
									handler.sendMessage(handler.obtainMessage(0,new String[]{target,text}));
								}
								break;
							case "output"://只有在此函数内的代码才执行
								if(started){
									text="<system>"+fields[row][1];
									handler.sendMessage(handler.obtainMessage(0,new String[]{target,text}));
								}
								break;
							case "print":
								if(started){
									text="<toast>"+fields[row][1];
									handler.sendMessage(handler.obtainMessage(0,new String[]{target,text}));
								}
								break;
							// Only a stop reached after a matching start sets stopped. Without one,
							// finished stays false and the bar tap never exits, while Back is
							// blocked too.
							case "stop":
								if(started){
									started=false;//以下代码不再输出结果
									text="JS已停止运行";
									handler.sendMessage(handler.obtainMessage(0,new String[]{target,text}));
									stopped="1";//标记已运行结束
								}
								break;
						}
					}
					try{
						Thread.sleep(200);
					}catch(InterruptedException e){
						break;
					}
					if(stopped.equals("1")){
						finished=true;
						target="1";
						text=tip;
						handler.sendMessage(handler.obtainMessage(0,new String[]{target,text}));//调用Handler函数向TextView中写字
					}
					played=true;//只执行一次，之后线程空等
				}else{
					try{
						Thread.sleep(1000);
					}catch(InterruptedException e){
						break;//同上
					}
				}
			}
		}
	}
	class OutputHandler extends Handler{
		@Override
		public void handleMessage(final Message m){
			String[] parts=(String[])m.obj;
			switch(parts[0]){
				case "1":
					// The concatenation prints a missing tip as the text "null" instead of
					// failing.
					tipView.setText(""+parts[1]);
					break;
				case "2":
					outputView.setText(outputView.getText()+"\n"+parts[1]);
					break;
			}
			super.handleMessage(m);
		}
	}
}
