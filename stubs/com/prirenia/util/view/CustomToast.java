// Stand-in for the ad service client's toast: a short toast at the given gravity.
package com.prirenia.util.view;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
	public static void show(Context context, String text, int gravity) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
}
