// Stand-in for the ad service client's shape helper: rounded rectangles of one colour.
package com.prirenia.util.view;

import android.graphics.drawable.GradientDrawable;

public class ShapeFactory {
	public static GradientDrawable createRoundRect(int color, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	public static GradientDrawable createRoundedRect(int color, float radius) {
		return createRoundRect(color, radius);
	}

	public static GradientDrawable roundedRect(int color, float radius) {
		return createRoundRect(color, radius);
	}
}
