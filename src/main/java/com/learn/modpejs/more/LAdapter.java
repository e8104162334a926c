/*
 * Backs a list with an array of strings, building a new row view on each call without reusing
 * convertView. Empty strings become blank spacers, and other strings become padded, horizontally
 * centred 15sp labels. Each item id is its position.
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

public class LAdapter extends BaseAdapter{

	private String[] args;
	private Context ctx;

	public LAdapter(Context ctx,String[] args){
		this.args = args;
		this.ctx = ctx;
	}

	@Override
	public int getCount(){
		return args.length;
	}
	@Override
	public Object getItem(int position){
		return args[position];
	}
	@Override
	public long getItemId(int position){
		return position;
	}
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		String text = args[position];
		View v;
		// An empty string yields a 50 by 50 pixel blank view instead of a label.
		if(text.equals("")){
			v = new View(ctx);
			v.setLayoutParams(new AbsListView.LayoutParams(50, 50));
		}else{
			RelativeLayout style = new RelativeLayout(ctx);
			style.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			style.setPadding(20, 20, 20, 20);
			style.setGravity(Gravity.CENTER_HORIZONTAL);

			TextView tv = new TextView(ctx);
			tv.setText(text);
			tv.setTextSize(15);
			style.addView(tv);
			v = style;
		}
		return v;
	}

}
