/*
 * Shows a blocking screen while either of two specific packages is installed on the device, with a
 * dialog giving the reason and buttons that request their uninstall. Each time the screen resumes
 * it scans the installed packages. Once neither package is found, it closes itself and opens the
 * host activity, which it looks up by class name. The go button performs the same hand-off without
 * checking.
 */
package com.learn.modpejs;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import unnamed.LogCatBroadcaster;

public class BlockAppActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block);
		this.findViewById(R.id.why).setOnClickListener(new WhyClickListener());
		this.findViewById(R.id.go).setOnClickListener(new GoClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the system uninstall prompt re-checks the
		// device and lets the user through once both packages are gone.
		if (!isInstall()) {
			this.finish();
			Class cls = null;
			try {
				// The host activity is resolved by name at runtime; if that class is absent, the
				// checked exception is rethrown as an error instead of starting anything.
				cls = Class.forName("com.learn.modpejs.abs.HostActivity");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			startActivity(new Intent(this, cls));
		}
	}

	public void duowan(View v) {
		// ACTION_DELETE with a package: URI asks the system to show its uninstall prompt; the
		// outcome is only seen later through onResume.
		startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:com.duowan.groundhog.mctools")));
	}

	public void huluxia(View v) {
		startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:com.huluxia.mctools")));
	}
	
	public void why(View v) {
		new AlertDialog.Builder(this)
			.setTitle("为什么被列入黑名单？")
			.setMessage("『多玩我的世界盒子』经常盗取百度贴吧中用户的作品，包括游戏存档、材质包、JS等，并修改版权重新发布。"
					+ "程序主体部分的源码与方块启动器完全一样。\n"
					+ "『葫芦侠』修改游戏数据，盗取JS，尽管它没有多玩盒子厉害，但也得到许多用户的不满。")
			.setPositiveButton("确定", null)
			.create().show();
	}
	
	/**
	 * Unlike onResume, this leaves without looking at the installed packages.
	 */
	public void go(View v) {
		this.finish();
		Class cls = null;
		try {
			cls = Class.forName("com.learn.modpejs.abs.HostActivity");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		startActivity(new Intent(this, cls));
	}

	private boolean isInstall() {
		boolean install = false;
		PackageManager pm = getPackageManager();
		// Flag 0 asks for the basic package list; the loop stops at the first name matching either
		// package, so the result is true when at least one is installed.
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			if (info.packageName.equals("com.duowan.groundhog.mctools")) {
				install = true;
				break;
			}
			if (info.packageName.equals("com.huluxia.mctools")) {
				install = true;
				break;
			}
		}
		return install;
	}
	
	class WhyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			why(v);
		}
	}
	
	class GoClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			go(v);
		}

	}
}
