/*
 * Settings hub that lists four entries; tapping one starts the matching activity, which it loads
 * by name from the com.learn.modpejs package. The case numbers follow the order in which onCreate
 * adds the rows, so reordering rows means reordering cases.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priledor.NAdapter;

public class SetAppActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listview;
	private NAdapter adapter;
	
	@Override
	protected void onCreate(Bundle state) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(state);
		listview = new ListView(this);
		adapter = new NAdapter(this);
		adapter.addNativeList("应用", "配置应用整体信息");
		adapter.addNativeList("模拟器", "配置模拟器信息");
		adapter.addNativeList("悬浮窗", "配置悬浮窗信息");
		adapter.addNativeList("版本信息", "查看版本信息");
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		setContentView(listview);
	}

	//UI
	@Override
	public void onItemClick(AdapterView<?> p1, View p2, int position, long p4) {
		Class clazz;
		final String path="com.learn.modpejs.";
		// Position 0 opens ApplicationSetActivity, 1 RunSetActivity, 2 FloatSetActivity and 3
		// AppMessage; any other position starts nothing.
		switch (position) {
			case 0:
				try {
					clazz = Class.forName(path+"ApplicationSetActivity");
				} catch (ClassNotFoundException e) {
					// A class missing at runtime becomes an unchecked error, so the tap crashes
					// instead of doing nothing; every case handles it the same way.
					throw new NoClassDefFoundError(e.getMessage());
				}
				startActivity(new Intent(this, clazz));
				break;
			case 1:
				try {
					clazz = Class.forName(path+"RunSetActivity");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				startActivity(new Intent(this, clazz));
				break;
			case 2:
				try {
					clazz = Class.forName(path+"FloatSetActivity");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				startActivity(new Intent(this, clazz));
				break;
			case 3:
				try {
					clazz = Class.forName(path+"AppMessage");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				startActivity(new Intent(this, clazz));
				break;
		}
	}
}
