/*
 * Error screen: shows the text passed in the "error" extra. Restart or Back relaunches
 * com.learn.logo with FLAG_ACTIVITY_CLEAR_TASK and closes this screen.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class onErrorActivity extends BaseActivity
{
	/**
	 * Empty override, so BaseActivity's showBack does nothing on this screen.
	 */
	@Override
	protected void showBack()
	{
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onerror);
		TextView text2=(TextView)findViewById(R.id.onerrorTextView2);
		Intent intent=getIntent();
		String error=intent.getStringExtra("error");
		text2.setText(error);
	}

	public void restart(View view)
	{
		Intent intent;
		try
		{
			intent = new Intent(this, Class.forName("com.learn.logo"));
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	@Override
	public void onBackPressed()
	{
		// Back restarts instead of returning to the failed screen; restart does not read its view,
		// so null is passed.
		restart(null);
	}
}
