/*
 * Adapter that turns a list of strings into views built in code, one for each item, using the
 * position as the item id.
 */
package com.learn.modpejs.more;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class JAdapter extends BaseAdapter {
	
	
	private List<String> args;
	private Context ctx;
	
	
	
	
	public JAdapter(Context ctx, List<String> list) {
		args = list;
		this.ctx = ctx;
	}


	@Override
	public int getCount() {
		return args.size();
	}

	@Override
	public Object getItem(int pos) {
		return args.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Never reuses the recycled view passed in; every call builds a new view.
	 */
	@Override
	public View getView(int pos, View view, ViewGroup group) {
		
		String msg = args.get(pos);
		View v;
		// An empty string, such as a Message title left at its default, gives a blank 50 by 50
		// pixel spacer instead of a text row.
		if(msg.isEmpty()){
			v = new View(ctx);
			v.setLayoutParams(new AbsListView.LayoutParams(50, 50));
		} else {
			RelativeLayout layout = new RelativeLayout(ctx);
			layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			layout.setPadding(20, 20, 20, 20);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			TextView text = new TextView(ctx);
			text .setText(msg);
			text .setTextSize(15);
			layout.addView(text);
			v = layout;
		}
		
		
		
		return v;
	}
	
	
	
}
