/*
 * Shows the fixed titles as simple text rows and registers itself as the list's click listener in
 * the constructor. A click maps the row position to the class name at the same index in screens
 * and starts that activity.
 */
package com.learn.modpejs.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen's second list: each row opens its screen by class name.
 */
public class BAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener
{
	private static final String[] titles = {"设置", "编辑器设置", "积分", "图片Base64", "GUI设计", "插件", "算法"};
	/**
	 * Must stay index-aligned with titles: entry i is the screen that row i opens.
	 */
	private static final String[] screens = {
		"com.learn.modpejs.SetAppActivity",
		"com.learn.modpejs.EditSetActivity",
		"com.learn.modpejs.Src",
		"com.learn.modpejs.Base64Activity",
		"com.gui.SpawnActivity",
		"com.learn.modpejs.more.Main",
		"com.learn.modpejs.data.Algorithm"
	};
	private final Activity act;

	public BAdapter(Activity act, ListView list)
	{
		super(act, android.R.layout.simple_list_item_1, titles);
		this.act = act;
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> p1, View p2, int position, long p4)
	{
		try
		{
			act.startActivity(new Intent(act, Class.forName(screens[position])));
		}
		catch (ClassNotFoundException e)
		{
			// A name that does not resolve becomes an unchecked error, thrown out of the click
			// callback.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
