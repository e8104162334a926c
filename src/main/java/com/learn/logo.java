package com.learn;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.R;
import com.learn.modpejs.abs.HostActivity;

public class logo extends BaseActivity {

	@Override
	public void onCreate(Bundle s) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(s);
		setContentView(R.layout.logo);
		getSupportActionBar().hide();
		((TextView) findViewById(R.id.logoText)).setText(randomTip());
		((TextView) findViewById(R.id.copyright)).setText("Copyright © 2014-2017 JsIDE\nAll rights Reserved");
	    new SplashThread().start();
	}
	private String randomTip() {
	    String[] tips = getResources().getStringArray(R.array.good_say);
	    // Math.random is in [0,1), so with 5 tips a draw of 0.73 gives 3.65, cast to 3; the clamps
	    // keep the index in 0..length-1.
	    int index = (int)((tips.length) * Math.random());
	    if (index >= tips.length) index = tips.length - 1;
	    if (index < 0) index = 0;
	    return tips[index];
	}
	private class SplashThread extends Thread {
	    public void run() {
	        try {
	            // If the sleep is interrupted, the wait ends early and the switch still happens.
	            Thread.sleep(5000);
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
	        startActivity(new Intent(logo.this, HostActivity.class));
	        finish();
	    }
	}
}
