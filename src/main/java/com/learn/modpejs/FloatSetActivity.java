/*
 * Settings screen with one check row that turns the floating window on or off. A click flips the
 * row, stores the new state as "open" in the "float" preferences and starts or stops
 * AlertWindowService to match. The two dialog listeners share the temp field, and the apply
 * listener must run after the select listener has recorded the chosen option. Apply saves that
 * index as "baidu" and removes or creates the search window.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priledor.NAdapter;
import com.prirenia.beans.SearchScope;
import com.prirenia.search.SearchWindow;

public class FloatSetActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	
	private ListView listview;
	private NAdapter adapter;
	private SharedPreferences sp;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
		sp = getSharedPreferences("float",MODE_PRIVATE);
		listview = new ListView(this);
		adapter = new NAdapter(this);
		adapter.addViewList("常规");
		adapter.addCheckList("开启悬浮窗","打开悬浮窗功能",sp.getBoolean("open",false));
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
		setContentView(listview);
    }

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		SharedPreferences.Editor e;
		boolean check;
		switch (position)
		{
			// Position 1 is the check row, added second in onCreate after the header row; the
			// value returned by toggle is both saved and used to pick start or stop.
			case 1:
				e = sp.edit();
				check = adapter.toggle(1);
				adapter.notifyDataSetChanged();
				e.putBoolean("open",check);
				e.commit();
				if (check)
				{
					startService(new Intent(FloatSetActivity.this, AlertWindowService.class));
				} 
				else
				{
					stopService(new Intent(FloatSetActivity.this, AlertWindowService.class));
				}
				break;
		}
	} 

	class SearchTypeSelectListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			//which代表选择的哪项
			temp = which;
		}
	}

	class SearchTypeApplyListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			SharedPreferences.Editor e = sp.edit();
			//temp代表单选选项
			e.putInt("baidu",temp);
			e.commit();
			// 0 removes the window and only logs a RuntimeException from doing so; 1 and 2 open a
			// small window at (0, 300) with phone or app scope; any other index is saved but
			// changes nothing.
			switch(temp){
				case 0:
					try{SearchWindow.removeSearchWindow();}catch(RuntimeException ex){ex.printStackTrace();}
					break;
				case 1:
					SearchWindow.createSmallWindow(FloatSetActivity.this, 0, 300,SearchScope.PAN_PHONE);
					break;
				case 2:
					SearchWindow.createSmallWindow(FloatSetActivity.this, 0, 300,SearchScope.PAN_APP);
					break;
			}
		}
	}
	 
	/**
	 * Starts at 0, so applying without a prior selection takes the removal branch.
	 */
	private int temp;
	
}
