/*
 * Lists the public methods marked with @Message, one row for each registered class, and shows
 * their titles and texts in dialogs. The static block fills functions. onCreate must call invoke
 * before it sets the adapter, because the adapter reads titles. Tapping a row opens a dialog that
 * lists that class's method titles through JAdapter. Tapping one of those titles opens a second
 * dialog with its msg.
 */
package com.learn.modpejs.more;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.learn.modpejs.BaseActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.LogCatBroadcaster;

/**
 * Each class in functions becomes one row. A row's position indexes titles and
 * annotatedMethods in parallel.
 */
public class AllFunction extends BaseActivity implements ListView.OnItemClickListener{

	private ListView list;
	private String[] titles;
	/**
	 * This list is static and mutable, and invoke reads it on every onCreate, so a class added
	 * later appears only in activities created after the addition.
	 */
	public static final List<Class> functions = new ArrayList<Class>();
	private List<List<Method>> annotatedMethods;
	
	static {
		functions.add(JMOD.NativeHost.class);
		functions.add(JMOD.NativeDataApi.class);
		functions.add(JMOD.NativeFileApi.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		list = new ListView(this);
		list.setOnItemClickListener(this);
		invoke();
		list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, titles));
		setContentView(list);
		
	}
	
	
	private void invoke() {
		annotatedMethods = new ArrayList<List<Method>>();
		titles = new String[functions.size()];
		for(Class c : functions) {
			String objname = "无前缀函数";
			try {
				// Creates the class through its no-argument constructor and calls its public
				// getClassName. Any failure, such as a missing method, no default constructor or a
				// non-String result, keeps the fallback title.
				objname = (String) c.getMethod("getClassName").invoke(c.newInstance()) + "函数";
				
			} catch(Exception e) {
				e.printStackTrace();
			}
			// annotatedMethods.size() equals the number of classes done so far, so titles and
			// annotatedMethods stay index-aligned.
			titles[annotatedMethods.size()] = objname;
			// getMethods returns public methods, inherited ones included, in no set order, so the
			// order of the dialog's list is not fixed.
			Method[] methods = c.getMethods();
			List<Method> fun = new ArrayList<Method>();
			for(int i = 0; i < methods.length; i++) {
				Method md = methods[i];
				Message msg = md.getAnnotation(Message.class);
				if(msg != null) {
					fun.add(md);
				}
			}
			annotatedMethods.add(fun);
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<Method> mds = annotatedMethods.get(position);
		// This local titles shadows the field, hence this.titles for the dialog heading. titles
		// and msgs are filled in parallel so that MessageItemClickListener can use one position
		// for both.
		List<String> titles = new ArrayList<String>();
		List<String> msgs = new ArrayList<String>();
		for(Method md : mds) {
			Message msg = md.getAnnotation(Message.class);
			titles.add(msg.title());
			msgs.add(msg.msg());
		}
		ListView functionList = new ListView(this);
		functionList.setAdapter(new JAdapter(this, titles));
		functionList.setOnItemClickListener(new MessageItemClickListener(titles, msgs));
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle(this.titles[position]);
		build.setView(functionList);
		build.setPositiveButton("确定", null);
		build.create().show();
		
	}
	
	
	class MessageItemClickListener implements AdapterView.OnItemClickListener{
		
		private final List<String> titleList;
		private final List<String> msgList;
		
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AlertDialog.Builder build = new AlertDialog.Builder(AllFunction.this);
			build.setTitle(titleList.get(position));
			build.setMessage(msgList.get(position));
			build.setPositiveButton("确定", null);
			build.create().show();
		}
		
		
		MessageItemClickListener(List<String> title, List<String> msg){
			this.titleList = title;
			this.msgList = msg;
		}
		
		
	}
	
	
	
}
