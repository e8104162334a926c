/*
 * Shows one algorithm, chosen by the int extra "id", as plain text. Bridge_amap.readOne reads the
 * record on a background thread, which formats it there and hands the string to a main-thread
 * Handler that replaces the loading text.
 */
package com.learn.modpejs.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.R;
import com.web.AmapException;
import com.web.Bridge_amap;

import java.io.IOException;

//查看算法页面，int extra "id"
public class ShowActivity extends BaseActivity {
	private TextView text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bridge_amap.context = getApplicationContext();
		setContentView(R.layout.algorithm_show);
		text = (TextView) findViewById(R.id.show_text);
		text.setText("数据加载中");
		// A missing extra gives id 0, which is still requested.
		final int id = getIntent().getIntExtra("id", 0);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				text.setText((String) msg.obj);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				String s;
				try {
					com.web.Algorithm a = Bridge_amap.readOne(id);
					s = "ID：" + a.id + "\n名称：" + a.title + "\n等级：" + a.level
							+ "\n权限：" + a.permission + "\n作者：" + a.writer
							+ "\n简介：" + a.introduce_small + "\n介绍：" + a.introduce
							+ "\n\n" + a.file;
				} catch (AmapException e) {
					s = "找不到ID为" + id + "的算法：" + e.getMessage();
				} catch (IOException e) {
					s = "互联网访问失败：" + e.getMessage();
				}
				// Each caught failure also arrives here as a message string, so the loading text
				// is replaced on success and on those errors alike.
				handler.sendMessage(handler.obtainMessage(0, s));
			}
		}).start();
	}
}
