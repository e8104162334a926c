/*
 * About screen that shows the app version and lists three actions: check for updates, send
 * feedback through the PgyFeedback dialog, and open Developer. An update check shows a progress
 * dialog the user cannot cancel and hands a VersionCheckHandler to VersionRequest. The handler
 * later closes that dialog and either opens AppUpdateBroadcast or shows a toast.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.learn.Developer;
import com.learn.modpejs.data.AppUpdateBroadcast;
import com.learn.modpejs.data.VersionRequest;
import com.learn.modpejs.more.LAdapter;
import com.pgyersdk.feedback.PgyFeedback;

public class AppMessage extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle s) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(s);
		setContentView(R.layout.a);
				
		TextView version = (TextView) findViewById(R.id.verson);
		TextView copyright = (TextView) findViewById(R.id.deve);

		copyright.setText("Copyright (c) 2014-2015 JsIDE\nAll rights Reserved");

		// If the package lookup fails, the version text keeps its value from the layout.
		try {
			version.setText("当前版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}

		ListView list = (ListView) findViewById(R.id.list);
	
	    LAdapter adapter = new LAdapter(this, new String[]{"检查更新", "意见反馈", "关于"});
	    list.setAdapter(adapter);
	    list.setOnItemClickListener(this);
	}

    @Override
    public void onItemClick(AdapterView<?> p1, View p2, int position, long p4) {
        // Positions follow the order of the three labels given to LAdapter; any other position
        // does nothing.
        switch(position) {
            case 0:
                // The dialog cannot be cancelled, so it stays until VersionCheckHandler dismisses
                // it.
                ProgressDialog progress = ProgressDialog.show(this, "", "正在检查更新…",  false, false);
                VersionRequest.request(this, new VersionCheckHandler(progress));
                break;
            case 1:
                PgyFeedback.getInstance().showDialog(this);
                break;
            case 2:
                startActivity(new Intent(this, Developer.class));
                break;
        }
    }
    /**
     * Created on the UI thread, so with the default constructor its messages run on that thread's
     * looper, where dismissing the dialog and starting activities is allowed.
     */
    private class VersionCheckHandler extends Handler {
        private final ProgressDialog progress;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress.dismiss();
            // what 0 opens the update screen; any other value is treated as already up to date.
            if (msg.what == 0) {
                startActivity(new Intent(AppMessage.this, AppUpdateBroadcast.class));
            } else {
                Toast.makeText(AppMessage.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
        }
        private VersionCheckHandler(ProgressDialog d) {
            this.progress = d;
        }
    }
}
