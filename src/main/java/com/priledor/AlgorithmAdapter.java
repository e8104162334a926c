/*
 * Feeds a list view from a list of string maps, inflating one row per entry and filling three text
 * views from the "title", "introduce_small" and "writer" keys. setOption swaps in the data and
 * refreshes the view. It must be called before the list is shown, since the count and the rows are
 * read from that list.
 */
package com.priledor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.learn.modpejs.R;

import java.util.List;
import java.util.Map;

public class AlgorithmAdapter extends BaseAdapter {
	private Context ctx;
	public List<Map<String, String>> option;

	public AlgorithmAdapter(Context ctx) {
		super();
		this.ctx = ctx;
	}

	public void setOption(List<Map<String,String>> option) {
		this.option = option;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return option.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed, not the map stored at that position.
		return new Integer(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; convertView is not reused.
		View v = LayoutInflater.from(ctx).inflate(R.layout.alogrithm, null);
		// Each map is expected to hold all three keys, because a missing key makes get return null
		// before toString is called on it.
		this.findTextViewById(v, R.id.title).setText(option.get(position).get("title").toString());
		this.findTextViewById(v, R.id.introduce).setText(option.get(position).get("introduce_small").toString());
		this.findTextViewById(v, R.id.name).setText(option.get(position).get("writer").toString());
		
		return v;
	}
	
	private TextView findTextViewById(View v, int id) {
		return (TextView)v.findViewById(id);
	}

}
