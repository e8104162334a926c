/*
 * Dialog-style screen that shows a script error passed in the "msg" extra, with buttons to copy
 * it, close the screen, or also finish the activity held by MainActivity.currentMainActivity.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.learn.modpejs.main.BaseDialogActivity;
import com.mojang.minecraftpe.MainActivity;

public class ErrorCallBackActivity extends BaseDialogActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
        setContentView(R.layout.error);
        TextView err = (TextView) findViewById(R.id.msg);
        // The warning prefix is for display only; the copy button puts just the raw message on the
        // clipboard.
        err.setText("请注意：实际运行时，此错误会导致启动器闪退！\n"+getIntent().getStringExtra("msg"));
	}
	public void c(View view){
		switch(view.getId()){
			case R.id.copy:
				ClipboardManager cb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cb.setText(getIntent().getStringExtra("msg"));
				Toast.makeText(this,"复制成功",Toast.LENGTH_SHORT).show();
				break;
			case R.id.close:
				finish();
				break;
			case R.id.exit:
				finish();
				// Finishes this screen first, then the activity held by
				// MainActivity.currentMainActivity.
				MainActivity.currentMainActivity.get().finish();
				break;
		}
	}
}
