// Stand-in for the ad service client's helper: the packages installed on the device.
package com.prirenia.util.information;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class InstalledPackages {
	public static List<PackageInfo> getInstalledPackages(Context context) {
		return context.getPackageManager().getInstalledPackages(0);
	}
}
