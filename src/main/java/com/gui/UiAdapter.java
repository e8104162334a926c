/*
 * Flattens a control tree depth-first into parallel lists of views and depths when constructed.
 * Each list row shows one control's kind label, indented by its depth.
 */
package com.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.learn.modpejs.R;

import java.util.ArrayList;
import java.util.List;

public class UiAdapter extends BaseAdapter
{
	List<NativeView> views;
	List<Integer> deeps;
	/**
	 * Always equals views.size() and deeps.size(); init increments it with each add.
	 */
	int size;
	private Context ctx;
	public UiAdapter(Context c,NativeView view)
	{
		ctx=c;
		size=0;
		views=new ArrayList<NativeView>();
		deeps=new ArrayList<Integer>();
		init(view,0);
	}
	/**
	 * Parent before children: a linear layout holding two text views gives depths 0, 1, 1.
	 */
	void init(NativeView view,int deep)
	{
		size++;
		views.add(view);
		deeps.add(deep);
		if(view instanceof NativeViewGroup)
		{
			for(NativeView tmp:((NativeViewGroup)view).layout)
			{
				init(tmp,deep+1);
			}
		}
	}
	@Override
	public int getCount()
	{
		return size;
	}
	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the NativeView.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(int position,View convertView,ViewGroup parent)
	{
		View v=LayoutInflater.from(ctx).inflate(R.layout.ui,parent,false);
		TextView tv=(TextView)v.findViewById(R.id.uiTextView1);
		tv.setText(new StringBuffer().append(getDeep(deeps.get(position))).append(views.get(position).getKind()).toString());
		return v;
	}
	/**
	 * Two dots per level, so depth 2 gives "....".
	 */
	private String getDeep(int d)
	{
		String result="";
		for(int i=0;i<d;i++)
		{
			result=new StringBuffer().append(result).append("..").toString();
		}
		return result;
	}
}
