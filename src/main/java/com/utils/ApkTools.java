/*
 * Wraps the ApplicationInfo of an installed app found through the launcher and exposes its data
 * directory, APK path and target SDK level.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ApkTools
{
	private ApplicationInfo ai;
	
	ApkTools(ApplicationInfo ai)
	{
		this.ai = ai;
	}
	
	/**
	 * Scans only activities that answer MAIN with the LAUNCHER category, so a package without a
	 * launcher activity throws even if it is installed; the first match wins.
	 */
	public static ApkTools forPackageName(Context ctx,String pkg)throws ApkNotFoundException
	{
		Intent intent = new Intent(Intent.ACTION_MAIN,null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> l = ctx.getPackageManager().queryIntentActivities(intent,0);
		for(ResolveInfo i : l)
		{
			ApplicationInfo ai = i.activityInfo.applicationInfo;
			if(ai.packageName.equals(pkg))
			{
				return new ApkTools(ai);
			}
		}
		throw new ApkNotFoundException(pkg);
	}
	
	public String getDataDir()
	{
		return ai.dataDir;
	}
	
	public String getApkDir()
	{
		return ai.publicSourceDir;
	}
	
	public int getVersion()
	{
		return ai.targetSdkVersion;
	}
}
