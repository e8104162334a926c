/*
 * Collects a new algorithm's fields from the form and, when the save button is clicked, sends them
 * through Bridge_amap.saveAdd on a background thread. The outcome comes back as a Message to
 * SaveHandler on the main thread, which re-enables the button and shows a dialog. After a success,
 * confirming the dialog closes the screen. Level and permission must parse as integers, or nothing
 * is sent.
 */
package com.learn.modpejs.data;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.R;
import com.web.AmapException;
import com.web.Bridge_amap;

import java.io.IOException;

//增加算法页面
public class NewActivity extends BaseActivity implements View.OnClickListener {
	private View save;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores the application context in Bridge_amap's static field before any save can run.
		Bridge_amap.context = getApplicationContext();
		setContentView(R.layout.algorithm_new);
		save = findViewById(R.id.new_save);
		save.setOnClickListener(this);
	}

	/**
	 * Returns the current text of the view with this id, which must be an EditText in
	 * algorithm_new.
	 */
	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	//保存按钮
	@Override
	public void onClick(View v) {
		final com.web.Algorithm algo = new com.web.Algorithm();
		try {
			algo.level = Integer.parseInt(text(R.id.new_level));
			algo.permission = Integer.parseInt(text(R.id.new_permission));
		} catch (NumberFormatException e) {
			Toast.makeText(this, "等级或权限不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		algo.title = text(R.id.new_title);
		algo.writer = text(R.id.new_writer);
		algo.introduce_small = text(R.id.new_introduce_small);
		algo.introduce = text(R.id.new_introduce);
		algo.file = text(R.id.new_file);
		// Stays disabled until SaveHandler answers, so a second tap cannot send the same record
		// while the first request is still running.
		save.setEnabled(false);
		// Created here on the main thread, so it binds to the main looper and its handleMessage
		// may touch views.
		final Handler handler = new SaveHandler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A new Message has what 0, so a success keeps code 0 and obj holds whatever
				// saveAdd returned, which is shown as the new ID.
				Message msg = new Message();
				try {
					msg.obj = Bridge_amap.saveAdd(algo);
				} catch (AmapException e) {
					msg.what = 1;
					msg.obj = e;
				} catch (IOException e) {
					msg.what = 2;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	//保存结果：0 新ID，1 AmapException，2 IOException
	class SaveHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			save.setEnabled(true);
			AlertDialog.Builder builder = new AlertDialog.Builder(NewActivity.this);
			if (msg.what == 0) {
				builder.setTitle("增加成功");
				builder.setMessage("算法ID：" + msg.obj);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			} else {
				// Code 1 is the AmapException case; any other non-zero code is shown as the
				// network failure.
				builder.setTitle(msg.what == 1 ? "数据请求错误" : "互联网访问失败");
				builder.setMessage(((Exception) msg.obj).getMessage());
				builder.setPositiveButton("确定", null);
			}
			builder.show();
		}
	}
}
