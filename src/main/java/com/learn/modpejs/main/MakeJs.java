/*
 * Sets up the newer simulator's build screen on top of AbsMakeJs. The two overrides give its
 * layout and menu ids, and onCreate fills the list with id hide from AbsMakeJs.referenceTitles.
 */
package com.learn.modpejs.main;

import adrt.ADRTLogCatReader;

import android.os.Bundle;
import android.widget.ListView;

import com.priledor.MyArrayAdapter;
import com.learn.modpejs.R;
import com.learn.modpejs.abs.AbsMakeJs;

public class MakeJs extends AbsMakeJs{//新模拟器的制作页面
		private ListView listview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		// Looked up after super.onCreate, so the layout holding R.id.hide must already be set by
		// then, or listview is null.
		listview =(ListView)findViewById(R.id.hide);
		listview.setAdapter(new MyArrayAdapter(this , android.R.layout.simple_list_item_1,AbsMakeJs.referenceTitles));
		// Item taps on the AbsMakeJs.referenceTitles entries go to the base class's listener.
		listview.setOnItemClickListener(this);
	}
	@Override
	protected int getContentResources() {
		return R.layout.makeable;
	}
	
	@Override
	protected int getMenuResource() {
		return R.menu.mable;
	}
}
