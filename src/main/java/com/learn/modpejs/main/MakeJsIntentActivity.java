/*
 * Shows nothing itself: it reads the boolean "find" from the private "edit" preferences. It
 * forwards its own Intent to MakeJs when the flag is false or unset and to OldMakeJs when it is
 * true, then finishes so it leaves no entry behind.
 */
package com.learn.modpejs.main;

import adrt.ADRTLogCatReader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.learn.modpejs.BaseActivity;

public class MakeJsIntentActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		SharedPreferences prefs=getSharedPreferences("edit", Context.MODE_PRIVATE);
		if(!prefs.getBoolean("find", false)){//判断应该启动新模拟器制作页面还是旧模拟器制作页面
			Intent i=getIntent();
			try {
				// setClass retargets the received Intent in place, so every extra sent here
				// reaches the chosen screen.
				startActivity(i.setClass(this, Class.forName("com.learn.modpejs.main.MakeJs")));
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}else{
			Intent i=getIntent();
			try {
				startActivity(i.setClass(this, Class.forName("com.learn.modpejs.main.OldMakeJs")));
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		finish();
	}
	
}
