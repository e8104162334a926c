/*
 * Start-up activity with no screen of its own. It shows the resident notification when "notify" is
 * set in the "application" preferences, and starts AlertWindowService when "open" is set in the
 * "float" preferences. It then opens MainActivity and finishes itself, leaving no entry to return
 * to.
 */
package com.learn.modpejs.abs;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.learn.modpejs.ResidentNotification;

public class HostActivity extends Activity
{

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        SharedPreferences sp=getSharedPreferences("application", MODE_PRIVATE);
		if(sp.getBoolean("notify", false)){
			ResidentNotification.showNotify(this);
		}
		sp=getSharedPreferences("float", MODE_PRIVATE);
		if(sp.getBoolean("open", false)){ 
			Intent i;
			try
			{
				// A Class.forName failure becomes NoClassDefFoundError, so a missing target class
				// stops start-up rather than being ignored.
				i=new Intent(this, Class.forName("com.learn.modpejs.AlertWindowService"));
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			startService(i);
		}
		Intent i;
		try
		{
			i=new Intent(this, Class.forName("com.learn.modpejs.main.MainActivity"));
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		startActivity(i);
		finish();
    }

}
