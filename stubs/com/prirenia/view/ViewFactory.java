// Stand-in for the ad service client's view builders: the screens' root, title bars, loading and
// error panels, buttons, icons, dividers and their layout params.
package com.prirenia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;

public class ViewFactory {
	private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
	private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

	private static LinearLayout linear(Context context, int orientation, int height) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(orientation);
		layout.setLayoutParams(new LinearLayout.LayoutParams(MATCH, height));
		return layout;
	}

	private static RelativeLayout bar(Context context) {
		RelativeLayout bar = new RelativeLayout(context);
		bar.setLayoutParams(new RelativeLayout.LayoutParams(MATCH, DensityUtil.dip2px(context, 50)));
		bar.setBackgroundColor(Color.parseColor("#333333"));
		return bar;
	}

	private static ImageView icon(Context context, int res) {
		ImageView view = new ImageView(context);
		view.setImageResource(res);
		view.setClickable(true);
		return view;
	}

	private static RelativeLayout.LayoutParams anchored(Context context, int width, int height, int anchor) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		if (anchor == 0) {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			params.addRule(RelativeLayout.RIGHT_OF, anchor);
		}
		if (context != null) {
			params.leftMargin = DensityUtil.dip2px(context, 8);
		}
		return params;
	}

	public static LinearLayout createRootLayout(Context context) {
		LinearLayout layout = linear(context, LinearLayout.VERTICAL, MATCH);
		layout.setBackgroundColor(Color.WHITE);
		return layout;
	}

	public static LinearLayout createLinearLayout(Context context) {
		return linear(context, LinearLayout.VERTICAL, WRAP);
	}

	public static LinearLayout createContainer(Context context) {
		return linear(context, LinearLayout.VERTICAL, MATCH);
	}

	public static RelativeLayout createMainLayout(Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(MATCH, MATCH));
		return layout;
	}

	public static RelativeLayout createTopContainer(Context context) {
		return createMainLayout(context);
	}

	public static RelativeLayout createTitleBar(Context context) {
		return bar(context);
	}

	public static RelativeLayout createTitleLayout(Context context) {
		return bar(context);
	}

	public static RelativeLayout createHeaderLayout(Context context) {
		return bar(context);
	}

	public static RelativeLayout createTopBar(Context context) {
		return bar(context);
	}

	public static LinearLayout createLoadingLayout(Context context) {
		LinearLayout layout = linear(context, LinearLayout.HORIZONTAL, MATCH);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(context));
		layout.addView(createTextView(context, "加载中..."));
		return layout;
	}

	public static LinearLayout createErrorLayout(Context context) {
		LinearLayout layout = linear(context, LinearLayout.HORIZONTAL, MATCH);
		layout.setGravity(Gravity.CENTER);
		layout.setVisibility(View.GONE);
		return layout;
	}

	public static LinearLayout createRetryLayout(Context context) {
		return createErrorLayout(context);
	}

	public static RefreshListView createListView(Context context) {
		return new RefreshListView(context);
	}

	public static Button createButton(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		return button;
	}

	public static TextView createTextView(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		return view;
	}

	public static TextView createLabel(Context context, String text) {
		return createTextView(context, text);
	}

	public static TextView createTitleText(Context context) {
		TextView view = new TextView(context);
		view.setTextSize(18);
		view.setTextColor(Color.WHITE);
		view.setSingleLine();
		return view;
	}

	public static TextView createTitleView(Context context) {
		return createTitleText(context);
	}

	public static ImageView createCloseButton(Context context) {
		return icon(context, android.R.drawable.ic_menu_close_clear_cancel);
	}

	public static ImageView createBackButton(Context context) {
		return icon(context, android.R.drawable.ic_menu_revert);
	}

	public static ImageView createBackIcon(Context context) {
		return createBackButton(context);
	}

	public static ImageView createTitleIcon(Context context) {
		ImageView view = new ImageView(context);
		view.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
		return view;
	}

	public static ImageView createRewardIcon(Context context) {
		ImageView view = new ImageView(context);
		view.setImageDrawable(AssetDrawables.loadDrawable(context, "gold_1.png"));
		view.setClickable(true);
		return view;
	}

	public static View createDivider(Context context) {
		View view = new View(context);
		view.setBackgroundColor(Color.parseColor("#666666"));
		return view;
	}

	public static View createDividerLine(Context context) {
		return createDivider(context);
	}

	public static View createLineView(Context context) {
		return createDivider(context);
	}

	public static RelativeLayout.LayoutParams createCloseButtonParams(Context context) {
		return anchored(context, DensityUtil.dip2px(context, 36), DensityUtil.dip2px(context, 36), 0);
	}

	public static RelativeLayout.LayoutParams closeButtonParams(Context context) {
		return createCloseButtonParams(context);
	}

	public static RelativeLayout.LayoutParams createBackButtonParams(Context context) {
		return createCloseButtonParams(context);
	}

	public static RelativeLayout.LayoutParams createBackIconParams(Context context) {
		return createCloseButtonParams(context);
	}

	public static RelativeLayout.LayoutParams createTitleIconParams(Context context, int anchor) {
		return anchored(context, DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30), anchor);
	}

	public static RelativeLayout.LayoutParams createTitleIconParams(Context context) {
		return createTitleIconParams(context, 0);
	}

	public static RelativeLayout.LayoutParams createDividerParams(Context context, int anchor) {
		return anchored(context, DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 30), anchor);
	}

	public static RelativeLayout.LayoutParams dividerParams(Context context, int anchor) {
		return createDividerParams(context, anchor);
	}

	public static RelativeLayout.LayoutParams createLineParams(Context context, int anchor) {
		return createDividerParams(context, anchor);
	}

	public static RelativeLayout.LayoutParams createTitleTextParams(int anchor) {
		return anchored(null, WRAP, WRAP, anchor);
	}

	public static RelativeLayout.LayoutParams createAnchoredParams(int anchor) {
		return createTitleTextParams(anchor);
	}

	public static RelativeLayout.LayoutParams createTitleParams(int anchor) {
		return createTitleTextParams(anchor);
	}

	public static RelativeLayout.LayoutParams titleParams(int anchor) {
		return createTitleTextParams(anchor);
	}

	public static RelativeLayout.LayoutParams createLayoutParams(int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}

	public static RelativeLayout.LayoutParams createRelativeParams(int width, int height) {
		return createLayoutParams(width, height);
	}
}
