/*
 * Shows a screen made of one ListView whose rows come from DeveloperAdapter.
 */
package com.learn;

import android.os.Bundle;
import android.widget.ListView;

import com.learn.modpejs.BaseActivity;
import com.priledor.DeveloperAdapter;

import java.io.IOException;

/**
 * 开发者列表，来自 developer/list.txt
 */
public class Developer extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		try
		{
			list.setAdapter(new DeveloperAdapter(this));
		}
		catch(IOException e)
		{
			// When the adapter cannot be built, the list is still shown, only with no adapter and
			// so no rows.
			e.printStackTrace();
		}
		setContentView(list);
	}
}
