/*
 * Backs the suggestion list with the shared list of SuggestItem, one TextView row per item,
 * drawing history entries grey and live suggestions black. Row ids are simply positions.
 */
package com.prirenia.search;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.util.view.DensityUtil;

import java.util.List;

/**
 * 联想词与搜索历史列表的适配器
 */
public class SuggestAdapter extends BaseAdapter {
	private final SearchResult activity;
	private final List<SuggestItem> items;

	SuggestAdapter(SearchResult activity, List<SuggestItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView. Padding, size, text and colour are
		// set every time, so a reused history row cannot keep its grey.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		int pad = DensityUtil.dpToPx(activity, 10F);
		view.setPadding(0, pad, 0, pad);
		view.setTextSize(16);
		view.setText(items.get(position).getText());
		view.setTextColor(items.get(position).isHistory() ? Color.parseColor("#505050") : Color.BLACK);
		return view;
	}
}
