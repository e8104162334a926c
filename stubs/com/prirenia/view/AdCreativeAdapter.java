// Stand-in for the ad service client's ad list adapter: a row with the app's icon, title, subtitle
// and its size (app wall) or its points (points wall, "PointWall").
package com.prirenia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenia.beans.AdCreative;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;

import java.util.List;

public class AdCreativeAdapter extends BaseAdapter {
	private final Context context;
	private final List<AdCreative> ads;
	private final boolean pointWall;
	private final ImageLoader imageLoader = new ImageLoader();

	public AdCreativeAdapter(Context context, List<AdCreative> ads, String requestUrl, String dId) {
		this(context, ads, "");
	}

	public AdCreativeAdapter(Context context, List<AdCreative> ads, String wall) {
		this.context = context;
		this.ads = ads;
		this.pointWall = "PointWall".equals(wall);
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public Object getItem(int position) {
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdCreative ad = ads.get(position);
		int pad = DensityUtil.dip2px(context, 8);
		LinearLayout row = new LinearLayout(context);
		row.setPadding(pad, pad, pad, pad);
		ImageView icon = new ImageView(context);
		int size = DensityUtil.dip2px(context, 48);
		row.addView(icon, new LinearLayout.LayoutParams(size, size));
		if (ad.getImageList() != null && ad.getImageList().size() > 3) {
			imageLoader.loadImage(icon, ad.getImageList().get(3).getUrl(), AssetDrawables.load(context, "ad_empty_photo.png"));
		} else {
			icon.setImageDrawable(AssetDrawables.load(context, "ad_empty_photo.png"));
		}
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(pad, 0, pad, 0);
		row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		texts.addView(text(ad.getTitle(), 16, Color.BLACK));
		texts.addView(text(ad.getSubTitle(), 12, Color.GRAY));
		row.addView(pointWall ? text("+" + ad.getPoints() + "积分", 14, Color.parseColor("#FF9900"))
				: text(String.format("%.1fM", ad.getFileSize()), 14, Color.GRAY));
		return row;
	}

	private TextView text(String s, int sp, int color) {
		TextView view = new TextView(context);
		view.setText(s);
		view.setTextSize(sp);
		view.setTextColor(color);
		view.setSingleLine();
		return view;
	}
}
