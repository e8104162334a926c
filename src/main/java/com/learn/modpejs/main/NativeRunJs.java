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

/**
 * Plays back a prepared file from assets/jszijiema as timed text lines rather than executing it.
 */
public class NativeRunJs extends AbsNativeRun{
	static{
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
	}
	private LinearLayout l;
	private TextView t1;
	private TextView t2;
	private boolean b=false;
	private boolean x=false;
	private String js="";
	private String i="";
	private String p="";
	private String zijie;
	private String function="";
	private String tip;
	private CallBack cb;
	Thread t=new ScriptThread();
	Handler h=new OutputHandler();//把ScriptThread的输出写到界面上
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.run);
		Intent ii=getIntent();
		zijie=ii.getStringExtra("zijie");
		tip=ii.getStringExtra("tip");
		cb=AbsLesson.getLesson();
		try{
			js=readjs(zijie);
		}catch(IOException e){
			Toast.makeText(this, "发生错误"+e, Toast.LENGTH_SHORT).show();
			finish();
		}//从assets/jszijiema文件夹读取脚本
		t1=(TextView)findViewById(R.id.run_toast);
		t2=(TextView)findViewById(R.id.run_out);
		l=(LinearLayout)findViewById(R.id.run_layout);
		l.setOnClickListener(new RunClickListener());
		t.start();
	}
	/**
	 * The asset must hold at least one character, because the last character is always removed.
	 */
	private String readjs(String s) throws IOException{
		StringBuffer s0=new StringBuffer(Menu.InputStreamToText(getAssets().open("jszijiema/" + s)));
		s0.deleteCharAt(s0.length()-1);//最后会多一个回车，防止出问题而删除
		return s0.toString();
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
		t.interrupt();//结束播放线程，它在休眠时响应中断
		super.onDestroy();
	}
	class RunClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(b){
				try{
					// A RuntimeException from the callback is only logged, so finish still runs.
					cb.callback();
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
				if(!x){//尚未执行时，x为false
					String si="";
					// p picks the target: "2" appends i to t2, and "1" replaces t1. Each message
					// carries p and i as they were when it was sent.
					p="2";
					// Each line is split on every ':' and only the first two fields are used, so
					// "print:a:b" shows just "a".
					String[] s=js.split("\n");
					String[][] ss=new String[s.length][];
					for(int ic=0;ic<s.length;ic++){
						ss[ic]=s[ic].split(":");//按行拆分，并以":"分割用户代码
					}
					int i2;
					boolean xx=false;
					for(i2=0;i2<ss.length;i2++){
						try{
							// Each line costs 500 ms, so a 10-line file takes about 5 s to play.
							Thread.sleep(500);
						}catch(InterruptedException e){
							return;//线程被中断时结束
						}
						switch(ss[i2][0]){//按行顺序执行
							case "start":
								// function is empty, so a start line matches only when the text
								// after its colon is whitespace. Lines before a matching start
								// produce no output.
								if(ss[i2][1].matches("[\\s]*" + function + "[\\s]*")){
									xx=true;
									i="JS已开始运行";
									h.sendMessage(h.obtainMessage(0,new String[]{p,i}));
								}
								break;
							case "output"://只有在此函数内的代码才执行
								if(xx){
									i="<system>"+ss[i2][1];
									h.sendMessage(h.obtainMessage(0,new String[]{p,i}));
								}
								break;
							case "print":
								if(xx){
									i="<toast>"+ss[i2][1];
									h.sendMessage(h.obtainMessage(0,new String[]{p,i}));
								}
								break;
							// Only a stop reached after a matching start sets si. Without one, b
							// stays false and the bar tap never exits, while Back is blocked too.
							case "stop":
								if(xx){
									xx=false;//以下代码不再输出结果
									i="JS已停止运行";
									h.sendMessage(h.obtainMessage(0,new String[]{p,i}));
									si="1";//标记已运行结束
								}
								break;
						}
					}
					try{
						Thread.sleep(200);
					}catch(InterruptedException e){
						break;
					}
					if(si.equals("1")){
						b=true;
						p="1";
						i=tip;
						h.sendMessage(h.obtainMessage(0,new String[]{p,i}));//调用Handler函数向TextView中写字
					}
					// After one pass, the thread only sleeps in 1 s steps until it is interrupted.
					x=true;//只执行一次，之后线程空等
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
			String[] pi=(String[])m.obj;
			switch(pi[0]){
				case "1":
					t1.setText(""+pi[1]);
					break;
				case "2":
					t2.setText(t2.getText()+"\n"+pi[1]);
					break;
			}
			super.handleMessage(m);
		}
	}
}
