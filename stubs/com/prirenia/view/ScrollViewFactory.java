// Stand-in for the ad service client's scroll view builder.
package com.prirenia.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ScrollViewFactory {
	public static ScrollView createScrollView(Context context) {
		ScrollView view = new ScrollView(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setVerticalScrollBarEnabled(false);
		return view;
	}
}
