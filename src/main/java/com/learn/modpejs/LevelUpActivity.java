/*
 * Exercise screen. onCreate reads the question JSON named by the "question" extra from assets,
 * shows its "title" and "yq" text, loads its demo code and train/run.js, and restores the last
 * answer from the "level_up" preferences; onPause writes the answer back under the same key. A
 * background thread redraws the line-number gutter while the "lineNumber" setting is on, and
 * onDestroy interrupts it. The run button hands the typed code plus run.js to Run, and the demo
 * button shows the demo in a dialog that can copy it into the input.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.learn.modpejs.data.InputFormat;

import org.json.JSONObject;

public class LevelUpActivity extends BaseActivity implements View.OnClickListener
{

	private TextView questionView, line;
	private String demo;
	private EditText input;
	private String nativeCode;
	private Thread line_thread;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
	    super.onCreate(savedInstanceState);
		final String question;
		View view=LayoutInflater.from(this).inflate(R.layout.level_up,null);
		setContentView(view);
		questionView = (TextView) findViewById(R.id.levelupTextView1);
		line = (TextView) findViewById(R.id.hh);
		input = (EditText) findViewById(R.id.jsinput);
		findViewById(R.id.run).setOnClickListener(this);
		findViewById(R.id.demo).setOnClickListener(this);
		
		SharedPreferences spf=getSharedPreferences("edit",Context.MODE_PRIVATE);
		input.setTextSize(spf.getInt("font_size", 14));
		line.setTextSize(spf.getInt("font_size", 14));
		InputFormat.addInputFormat(input);
		EditTextUpdateListener.add(input,view);
		
		SharedPreferences sp=getSharedPreferences("edit", Context.MODE_PRIVATE);
		if(sp.getBoolean("monospace", false))
		{
			input.setTypeface(Typeface.MONOSPACE);
			line.setTypeface(Typeface.MONOSPACE);
			
		}
		try
		{
			// questionName keeps the question key for onPause, which saves the answer under it.
			question = questionName = getIntent().getStringExtra("question");
			// For a question key "q1" the path is train/question/q1.json; a missing file or JSON
			// key becomes a RuntimeException that ends onCreate.
			JSONObject obj = new JSONObject(Menu.readAssetsFile(this, String.format("train/question/%s.json", question)));
			setTitle(obj.getString("title"));
			questionView.setText(obj.getString("yq"));
			demo = Menu.readAssetsFile(this, "train/question/demo/" + obj.getString("demo"));
			
			SharedPreferences sp2=getSharedPreferences("level_up", Context.MODE_PRIVATE);
			input.setText(sp2.getString(question,""));
			
			nativeCode = Menu.readAssetsFile(this, "train/run.js");
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		line_thread = new Thread(new LineNumberUpdater());
		line_thread.start();
	}
	private String questionName;
	@Override
	protected void onPause()
	{
		SharedPreferences sp=getSharedPreferences("level_up", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putString(questionName, input.getText().toString());
		e.commit();
		super.onPause();
	}
	private class LineNumberUpdater implements Runnable {
		
	
		@Override
		public void run()
		{
			
			while (true)
			{
				try
				{
					// An interrupt during the sleep, or one set between sleeps, makes sleep throw,
					// which is how onDestroy ends this loop.
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					return;
				}
				// The setting is read on every tick, so switching it takes effect without
				// reopening the screen.
				if(getSharedPreferences("edit",Context.MODE_PRIVATE).getBoolean("lineNumber",false))
				{
					//异步在ui线程运行，将会更改行号显示。
					StringBuffer buffer=new StringBuffer();
					int i=0;
					// Carriage returns are turned into line breaks before splitting. split drops
					// trailing empty parts, so "a\nb\n" gives 2 and the gutter "1\n2\n", while
					// empty text still gives 1.
					int len=input.getText().toString().replace("\r","\n").split("\n").length;
					while(i<len){
						buffer.append(i+1+"\n");
						i++;
					}
	
					String line_value=buffer.toString();
					String current_value=LevelUpActivity.this.line.getText().toString();
					// Posting only when the numbers differ avoids resetting the gutter twice a
					// second.
					if(!line_value.equals(current_value)){
						runOnUiThread(new LineNumberSetter(line_value));
					}
				}
			}
		}
		
		/**
		 * Carries the finished gutter text to the UI thread, since views may only be changed
		 * there.
		 */
		class LineNumberSetter implements Runnable {
			
			String text;
			@Override
			public void run()
			{
				LevelUpActivity.this.line.setText(text);
			}

			LineNumberSetter(String line_value)
			{
				text = line_value;
			}
			
		}
	}
	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.demo)
		{
			TextView msg=new TextView(this);
			msg.setText(demo);
			new AlertDialog.Builder(this)
			
			.setTitle("示例代码")
			.setView(msg)
			.setNeutralButton("复制到输入框", new CopyDemoListener())
			.setNegativeButton("关闭", null)
			.show();
	
		}
		else
		{
			// Only the run and demo buttons get this listener, so every other click here comes
			// from the run button.
			Intent intent=new Intent(this,Run.class);
			intent.putExtra("input_code", input.getText().toString());
			intent.putExtra("native_code",nativeCode);
			startActivity(intent);
		}
	}
	class CopyDemoListener implements DialogInterface.OnClickListener{


		@Override
		public void onClick(DialogInterface p1, int p2)
		{
			input.setText(demo);
		}
	}
	@Override
	protected void onDestroy()
	{
		if(line_thread.isAlive())
		{
			line_thread.interrupt();
		}
		super.onDestroy();
	}
	
}
