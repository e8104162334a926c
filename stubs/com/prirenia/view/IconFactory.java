// Stand-in for the ad service client's icon builder: an app icon view showing the placeholder.
package com.prirenia.view;

import android.content.Context;
import android.widget.ImageView;

import com.prirenia.util.view.AssetDrawables;

public class IconFactory {
	public static ImageView createIcon(Context context) {
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setImageDrawable(AssetDrawables.load(context, "ad_empty_photo.png"));
		return view;
	}
}
