// Stand-in for the search client's small-window helper: createSmallWindow shows one small
// floating 搜索 entry at x, y (over every app for PAN_PHONE through a phone-level overlay, for
// PAN_APP in the given Activity's own window) that opens com.prirenia.search.SearchResult;
// removeSearchWindow removes it and throws a RuntimeException when there is none.
package com.prirenia.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirenia.beans.SearchScope;

public class SearchWindow {
	private static WindowManager manager;
	private static View window;

	public static void createSmallWindow(final Context ctx, int x, int y, SearchScope scope) {
		if (window != null)
			removeSearchWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		if (scope == SearchScope.PAN_APP) {
			manager = ((Activity) ctx).getWindowManager();
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		} else {
			manager = (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			lp.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		lp.format = PixelFormat.RGBA_8888;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.x = x;
		lp.y = y;
		lp.width = lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		final Context app = ctx.getApplicationContext();
		TextView entry = new TextView(ctx);
		entry.setText("搜索");
		entry.setPadding(16, 8, 16, 8);
		entry.setBackgroundColor(0xCC1E88E5);
		entry.setTextColor(0xFFFFFFFF);
		entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.startActivity(new Intent().setClassName(app, "com.prirenia.search.SearchResult").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		manager.addView(entry, lp);
		window = entry;
	}

	public static void removeSearchWindow() {
		if (window == null)
			throw new RuntimeException("no search window");
		manager.removeView(window);
		window = null;
	}
}
