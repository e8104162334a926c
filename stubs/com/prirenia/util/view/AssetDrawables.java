// Stand-in for the ad service client's image helper: drawables from the PNGs in the app's assets
// (null when the asset is missing).
package com.prirenia.util.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetDrawables {
	public static Drawable fromAsset(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			Drawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
			in.close();
			return drawable;
		} catch (IOException e) {
			return null;
		}
	}

	public static Drawable load(Context context, String name) {
		return fromAsset(context, name);
	}

	public static Drawable loadDrawable(Context context, String name) {
		return fromAsset(context, name);
	}
}
