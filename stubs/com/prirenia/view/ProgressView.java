// Stand-in for the ad service client's waiting indicator.
package com.prirenia.view;

import android.content.Context;
import android.widget.ProgressBar;

public class ProgressView extends ProgressBar {
	public ProgressView(Context context) {
		super(context);
	}
}
