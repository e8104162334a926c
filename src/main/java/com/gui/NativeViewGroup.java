/*
 * Turns a control into an ordered container whose children are saved recursively under a content
 * array. load tells a container from a plain control by whether content is present. It rebuilds
 * the children through addView so each gets its parent, and hands plain objects to
 * NativeView.load.
 */
package com.gui;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeViewGroup extends NativeView
{
	public static final int KIND_LINEAR_LAYOUT=12033;
	public static final int KIND_SCROLL_VIEW=12034;
	public static final String VALUE_ORIENTATION="android_orientation";
	
	public List<NativeView> layout=new ArrayList<NativeView>();
	public NativeViewGroup(int kind)
	{
		super(kind);
	}
	public NativeViewGroup(int kind,NativeView view)
	{
		this(kind);
		addView(view);
	}
	public void addView(NativeView view)
	{
		layout.add(view);
		view.parent=this;
	}
	public void addView(NativeView view,int index)
	{
		// index may range from 0 to size inclusive; outside that range List.add throws
		// IndexOutOfBoundsException.
		layout.add(index,view);
		view.parent=this;
	}
	public void removeView(int index)
	{
		layout.remove(index);
	}
	public void removeView(NativeView view)
	{
		// NativeView does not override equals here, so this removes the first entry that is the
		// same object.
		layout.remove(view);
	}
	public void removeAllViews()
	{
		layout.clear();
	}
	/**
	 * Compares by identity and returns -1 when the view is not a direct child; grandchildren are
	 * not searched.
	 */
	public int indexOf(NativeView view)
	{
		int result=-1;
		int length=layout.size();
		for(int i=0;i<length;i++)
		{
			if(layout.get(i)==view)
			{
				result=i;
				break;
			}
		}
		return result;
	}
	@Override
	public String getKind()
	{
		switch (kind)
		{
			case KIND_LINEAR_LAYOUT:
					return "线性布局";
			case KIND_SCROLL_VIEW:
					return "滑动布局";
			default:
				throw new IllegalContentException("illegal kind:"+kind);
		}
	}
	@Override
	public JSONObject save()throws JSONException
	{
		JSONObject json=super.save();
		JSONArray array=new JSONArray();
		for(NativeView tmp:layout)
		{
			array.put(tmp.save());
		}
		// content is written even when layout is empty, so load still rebuilds an empty container
		// as a group.
		json.put("content",array);
		return json;
	}
	public static NativeView load(String text)throws JSONException
	{
		JSONObject json=new JSONObject(text);
		NativeView view;
		if(json.has("content"))
		{
			view=new NativeViewGroup(json.getInt("kind"));
			JSONArray names=json.names();
			final int length=names.length();
			for(int i=0;i<length;i++)
			{
				final String key=names.getString(i);
				if(!key.equals("kind")&&!key.equals("content"))
					view.option.put(key,json.getString(key));
			}
			JSONArray content=json.getJSONArray("content");
			final int count=content.length();
			// Each child is turned back into text and parsed by this same load, so nested
			// containers recurse to any depth.
			for(int i=0;i<count;i++)
			{
				((NativeViewGroup)view).addView(load(content.getJSONObject(i).toString()));
			}
		}
		else
			view=NativeView.load(text);
		return view;
	}
}
