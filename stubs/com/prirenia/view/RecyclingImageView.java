// Stand-in for the ad service client's image view.
package com.prirenia.view;

import android.content.Context;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {
	public RecyclingImageView(Context context) {
		super(context);
	}
}
