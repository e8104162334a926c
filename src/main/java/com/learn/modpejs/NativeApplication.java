/*
 * onCreate runs in a fixed order: the signature check comes first, so a mismatch stops start-up
 * before anything else. CrashHandler is then set as the default handler and read back at once to
 * become ExceptionHandler's fallback; swapping those two lines would give ExceptionHandler
 * whatever handler was there before. After that, appInit makes sure the preference keys exist and
 * VersionRequest is started. getWindowParams hands out the single params object created with the
 * application.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatDelegate;
import android.view.WindowManager;

import com.learn.modpejs.data.VersionRequest;
import com.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the floating-window layout params shared with FloatView, checks the signature, installs
 * the crash and script-error handlers and seeds preference defaults.
 */
public class NativeApplication extends Application
{

	/**
	 * 创建该变量是为了在悬浮窗程序中使用
	 */
	private WindowManager.LayoutParams windowParams=new WindowManager.LayoutParams();
	public final static String apiKey = "YOUR_API_KEY";
	public final static String appId  = "YOUR_APP_ID";
	
	/**
	 * Runs when the class loads, before onCreate and before any activity is created.
	 */
	static
	{
		//默认按时间自动切换夜间模式
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
	}
	
	@Override
	public void onCreate(){
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate();
		String packagename = this.getPackageName();

		PackageInfo localPackageInfo = null;
		
		try
		{
			localPackageInfo = getPackageManager().getPackageInfo(packagename, PackageManager.GET_SIGNATURES);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException(e);
		}

		// Only the first signature's hash is compared.
		if (localPackageInfo.signatures[0].hashCode() != 666231733)
		{
			throw new Error("The sign is not available.");
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		// Script errors are broadcast; other errors go on to the crash handler.
		ExceptionHandler.getInstance().init(this, Thread.getDefaultUncaughtExceptionHandler());
		//开始加载
		appInit();
		//version request
		VersionRequest.request(this);
		

	}
	/**
	  * 获取悬浮窗参数
	  */
	public WindowManager.LayoutParams getWindowParams(){
		return windowParams;
		}
		private void appInit()
		{
		SharedPreferences sp = getSharedPreferences("application",Context.MODE_PRIVATE);
		SharedPreferences.Editor d =sp.edit();
		// Each key is written back with its stored value or the default, so the key exists
		// afterwards and a user's choice is kept: an unset "baidu" becomes 2, a stored 0 stays 0.
		d.putBoolean("report",sp.getBoolean("report",true));
		d.commit();
		
		SharedPreferences sp3=getSharedPreferences("run",Context.MODE_PRIVATE);
		SharedPreferences.Editor s3=sp3.edit();
		s3.putBoolean("root", sp3.getBoolean("root", true));
		s3.commit();
		
		SharedPreferences sp2 = getSharedPreferences("float",Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp2.edit();
		e.putInt("baidu",sp2.getInt("baidu",2));
		e.commit();
		
		SharedPreferences sp4=getSharedPreferences("edit", Context.MODE_PRIVATE);
		SharedPreferences.Editor s4=sp4.edit();
		s4.putBoolean("lineNumber", sp4.getBoolean("lineNumber", true));
		s4.putBoolean("monospace", sp4.getBoolean("monospace", true));
		s4.commit();
		
		if(getSharedPreferences("application",Context.MODE_PRIVATE).getBoolean("theme", false))
		{
			setTheme(R.style.AppStyle);
		}
	}

	private void loadNdk(String name){
		File f = new File(getDir("ndk",MODE_PRIVATE),name);
		f.deleteOnExit();
		System.load(f.getAbsolutePath());
		
		}

		private void copyNdkFile() throws Exception
		{
			InputStream is = getAssets().open("so.dat");
			File f = new File(getDir("ndk",MODE_PRIVATE),"so.dat");
			OutputStream os = new FileOutputStream(f);
			byte[] data = new byte[4096];
			int read;
			while((read = is.read(data)) != -1)
			{
				os.write(data,0,read);
			}
			is.close();
			os.close();
			ZipUtils.upZipFile(f, f.getParent());
		}
	/**
	 * Shows the error text in onErrorActivity and then kills the process; if starting that
	 * activity throws a RuntimeException, the handler runs again with that exception as the one to
	 * show.
	 */
	class CrashHandler implements Thread.UncaughtExceptionHandler
	{
		@Override
		public void uncaughtException(Thread p1, Throwable t)
		{
			try
			{
				Intent intent = new Intent(NativeApplication.this, onErrorActivity.class);
				intent.putExtra("error", t.toString());
				//跳到新的界面显示错误，并终止当前进程。
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			catch (RuntimeException e)
			{
				uncaughtException(null, e);
			}
		}
	}
}
