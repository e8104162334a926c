// Stand-in for the ad service client's toast (the same as CustomToast).
package com.prirenia.util.view;

import android.content.Context;

public class ToastUtil {
	public static void show(Context context, String text, int gravity) {
		CustomToast.show(context, text, gravity);
	}
}
