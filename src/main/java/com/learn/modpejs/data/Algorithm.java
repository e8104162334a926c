/*
 * Lists algorithms one page at a time. onStart calls updateList, which shows a progress dialog and
 * runs FetchTask on a new thread. FetchTask reads the current page through Bridge_amap and posts
 * code 0 with the list, 1 with an AmapException or 2 with an IOException to LoadHandler. On the UI
 * thread, LoadHandler fills the adapter or shows an error. Menu items open NewActivity, reload,
 * change the page or open ShowActivity by a typed ID, and a list tap opens ShowActivity for that
 * item.
 */
package com.learn.modpejs.data;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.R;
import com.web.AmapException;
import com.web.Bridge_amap;

import java.io.IOException;
import java.util.List;

//算法列表页面
public class Algorithm extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listview;
	private ManagerAdapter adapter;
	/**
	 * Page number passed to readAlgorithm, starting at 1; only JumpPageListener changes it, and it
	 * only stores values of 1 or more.
	 */
	private int page = 1;

	//创建时
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		// Set in onCreate, which runs before onStart's first fetch.
		Bridge_amap.context = getApplicationContext();
		setContentView(R.layout.main);
		listview = (ListView) findViewById(R.id.mainListView1);
		adapter = new ManagerAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	//开始时
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the activity comes back into view, so returning from NewActivity
		// or ShowActivity reloads the current page.
		updateList();
	}

	//刷新列表
	private void updateList() {
		// Not cancelable, so the user cannot close it; only LoadHandler dismisses it.
		ProgressDialog pd = ProgressDialog.show(this, "", "数据加载中", false,
				false);
		// Created here on the UI thread, so handleMessage runs on that thread's looper even though
		// the message comes from the worker.
		Handler handler = new LoadHandler(pd);
		new Thread(new FetchTask(handler)).start();
	}

	//处理程序
	class LoadHandler extends Handler {
		private final ProgressDialog dialog;

		LoadHandler(ProgressDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so the progress dialog closes for success and errors
			// alike.
			dialog.dismiss();
			switch (msg.what) {
				case 0:
					@SuppressWarnings("unchecked")
					List<com.web.Algorithm> algos = (List<com.web.Algorithm>) msg.obj;
					// Swaps in the new list; notifyDataSetChanged makes the ListView redraw it.
					adapter.setAlgorithms(algos);
					adapter.notifyDataSetChanged();
					break;
				case 1:
					Exception e = (Exception) msg.obj;
					AlertDialog.Builder builder = new AlertDialog.Builder(Algorithm.this);
					builder.setTitle("数据请求错误");
					builder.setMessage(e.getMessage());
					builder.setPositiveButton("确定", null);
					builder.show();
					break;
				case 2:
					Exception e2 = (Exception) msg.obj;
					AlertDialog.Builder builder2 = new AlertDialog.Builder(Algorithm.this);
					builder2.setTitle("互联网访问失败");
					builder2.setMessage(e2.getMessage());
					builder2.setPositiveButton("确定", null);
					builder2.show();
					break;
			}
		}
	}
	
	//提取任务
	class FetchTask implements Runnable {
		private final Handler handler;

		FetchTask(Handler handler) {
			super();
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				// Reads page when the thread runs, not when it was started.
				List<com.web.Algorithm> algos = Bridge_amap.readAlgorithm(page);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = algos;
				handler.sendMessage(msg);
			} catch (AmapException e) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = e;
				handler.sendMessage(msg);
			} catch (IOException e) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = e;
				handler.sendMessage(msg);
			}
		}
	}

	//创建选项菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	//选项菜单项点击
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The switch runs only when the superclass did not handle the item; true is returned
		// either way.
		if (!super.onOptionsItemSelected(item)) {
			switch (item.getItemId()) {
				case R.id.add: //增加算法
					try {
						// The class is looked up by name at run time; a lookup failure becomes a
						// NoClassDefFoundError, an Error that nothing here catches.
						Class cls = Class.forName("com.learn.modpejs.data.NewActivity"); //获取NewActivity类
						Intent it = new Intent(this, cls);
						startActivity(it); //Intent启动这个类
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					break;
				case R.id.update: //更新算法
					updateList();
					break;
				case R.id.jump: //跳转
					jump();
					break;
				case R.id.lookid: //根据ID查找
					lookid();
					break;
			}
		}
		return true;
	}

	//跳页
	private void jump() {
		EditText input = new EditText(this);
		// Prefilled with the current page so the user can edit it.
		input.setText(Integer.toString(page));
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		new AlertDialog.Builder(this).setTitle("跳页").setView(input)
				.setPositiveButton("确定", new JumpPageListener(input)).show();
	}
	
	//跳页对话框的确定按钮
	class JumpPageListener implements DialogInterface.OnClickListener {
		private EditText edittext;

		JumpPageListener(EditText edittext) {
			super();
			this.edittext = edittext;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				String num = edittext.getText().toString();
				int pg = Integer.parseInt(num);
				// Zero or below goes to the same catch as unparsable text, e.g. "0" shows the
				// toast, while "5" sets page 5 and reloads.
				if (pg <= 0)
					throw new NumberFormatException();
				page = pg;
				updateList();
			} catch (NumberFormatException e) {
				Toast.makeText(Algorithm.this, "页码不正确", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	//根据ID查找算法
	private void lookid() {
		EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		new AlertDialog.Builder(this).setTitle("根据ID查找算法").setView(input)
				.setPositiveButton("确定", new LookupIdListener(input)).show();
	}

	class LookupIdListener implements DialogInterface.OnClickListener {
		private EditText edittext;

		LookupIdListener(EditText edittext) {
			super();
			this.edittext = edittext;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				String num = edittext.getText().toString();
				int id = Integer.parseInt(num);
				// Same validation as the page dialog; a valid number goes to ShowActivity as the
				// int extra "id".
				if (id <= 0)
					throw new NumberFormatException();
				try {
					Class cls = Class
							.forName("com.learn.modpejs.data.ShowActivity"); //获取ShowActivity类
					Intent it = new Intent(Algorithm.this, cls);
					startActivity(it.putExtra("id", id)); //Intent启动这个类
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			} catch (NumberFormatException e) {
				Toast.makeText(Algorithm.this, "ID不正确", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	
	//列表项事件处理
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		try {
			Class cls = Class.forName("com.learn.modpejs.data.ShowActivity"); //获取ShowActivity类
			Intent it = new Intent(this, cls);
			// The extra comes from the adapter item at pos; the id argument of this callback is
			// not used.
			it.putExtra("id", adapter.algos.get(pos).id);
			startActivity(it); //Intent启动这个类
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
