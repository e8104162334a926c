// Stand-in for the ad service client's screen helper.
package com.prirenia.util.view;

import android.content.Context;

public class ScreenUtil {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
