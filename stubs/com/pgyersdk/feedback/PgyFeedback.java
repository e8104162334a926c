// Stand-in for the feedback SDK's PgyFeedback: showDialog shows a dialog with a text field and a
// 发送 button; each sent text is appended as one line to the app's file "feedback.txt".
package com.pgyersdk.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

public class PgyFeedback {
	private static PgyFeedback instance;

	public static PgyFeedback getInstance() {
		if (instance == null)
			instance = new PgyFeedback();
		return instance;
	}

	public void showDialog(final Activity a) {
		final EditText text = new EditText(a);
		text.setHint("请输入您的意见");
		new AlertDialog.Builder(a).setTitle("意见反馈").setView(text)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						try {
							FileOutputStream out = a.openFileOutput("feedback.txt", Context.MODE_APPEND);
							out.write((text.getText().toString().replace("\n", " ") + "\n").getBytes("UTF-8"));
							out.close();
							Toast.makeText(a, "发送成功", Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							Toast.makeText(a, "发送失败", Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}
