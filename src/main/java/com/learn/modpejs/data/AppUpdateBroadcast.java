/*
 * Shows an update prompt whose title and text come from the "update" preferences. The accept
 * button opens the download page in a browser, and any dismissal finishes the activity, so it
 * lives only as long as the dialog.
 */
package com.learn.modpejs.data;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.learn.modpejs.main.BaseDialogActivity;

public class AppUpdateBroadcast extends BaseDialogActivity implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	private SharedPreferences sp;

	//创建时
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("update", MODE_PRIVATE);
		// Missing keys give null, which String.format shows as "null" in the title.
		String versionName = sp.getString("versionName", null);
		String description = sp.getString("description", null);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(String.format("JsIDE %s版更新提示", versionName))
				.setMessage(description).setPositiveButton("立即更新", this)
				.setNegativeButton("暂不更新", null).create();
		// Dismiss fires after either button or Back, so the activity always finishes once the
		// dialog is gone.
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	//肯定按钮点击事件
	@Override
	public void onClick(DialogInterface dialog, int which) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.pgyer.com/JsIDE")));
	}

	//对话框消失
	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}

}
