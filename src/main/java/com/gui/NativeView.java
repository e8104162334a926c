/*
 * Models one control as a numeric kind plus a map of string attributes. getWidth and getHeight
 * turn the size options into Android layout sizes. save writes the kind and every option into one
 * flat JSON object, and load rebuilds a single control from it. NativeViewGroup extends this with
 * children and sets parent when it adopts a view.
 */
package com.gui;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeView
{
	public static final String CONTENT_WRAP_CONTENT="wrap_content";
	// Saved projects hold this keyword as spelt here.
	public static final String CONTENT_MATCH_PARENT="marth_parent";
	public static final String CONTENT_FILL_PARENT="fill_parent";
	public static final String VALUE_ID="android_id";
	public static final String VALUE_LAYOUT_WIDTH="android_layout_width";
	public static final String VALUE_LAYOUT_HEIGHT="android_layout_height";
	public static final String VALUE_LAYOUT_MARGIN="android_layout_margin";
	public static final String VALUE_LAYOUT_MARGIN_LEFT="android_layout_marginLeft";
	public static final String VALUE_LAYOUT_MARGIN_RIGHT="android_layout_marginRight";
	public static final String VALUE_LAYOUT_MARGIN_TOP="android_layout_marginTop";
	public static final String VALUE_LAYOUT_MARGIN_BOTTOM="android_layout_marginBottom";
	public static final String VALUE_LAYOUT_MARGIN_KIND="com.gui_layout_marginKind";
	public static final String VALUE_PADDING="android_padding";
	public static final String VALUE_PADDING_LEFT="android_paddingLeft";
	public static final String VALUE_PADDING_RIGHT="android_paddingRight";
	public static final String VALUE_PADDING_TOP="android_paddingTop";
	public static final String VALUE_PADDING_BOTTOM="android_paddingBottom";
	public static final String VALUE_PADDING_KIND="com.gui_paddingKind";
	public static final String VALUE_GRAVITY="android_gravity";
	public static final String VALUE_ON_CLICK="android_onClick";
	public static final String VALUE_HINT="android_hint";
	public static final String VALUE_TEXT="android_text";
	public static final String VALUE_TEXT_SIZE="android_textSize";
	
	public static final int KIND_VIEW=7937;
	public static final int KIND_TEXT_VIEW=7938;
	public static final int KIND_BUTTON=7939;
	public static final int KIND_EDIT_TEXT=7940;

	/**
	 * Fixed at construction; getKind accepts only the four KIND_ codes above and throws
	 * IllegalContentException for any other value.
	 */
	public final int kind;
	/**
	 * Null until a NativeViewGroup adds this view through addView.
	 */
	public NativeViewGroup parent;
	/**
	 * Attribute values keyed by the VALUE_ constants, all held as strings; getWidth and getHeight
	 * parse their entries each time they are called.
	 */
	public Map<String,String> option=new HashMap<String,String>();
	public NativeView(int kind)
	{
		this.kind = kind;
	}
	public String getKind()
	{
		switch (kind)
		{
			case KIND_VIEW:
					return "空";
			case KIND_TEXT_VIEW:
					return "文本框";
			case KIND_BUTTON:
					return "按钮";
			case KIND_EDIT_TEXT:
					return "输入框";
			default:
				throw new IllegalContentException("illegal kind:"+kind);
		}
	}
	/**
	 * A missing option or wrap_content gives WRAP_CONTENT and either parent keyword gives
	 * MATCH_PARENT. Anything else must be a decimal integer or Integer.parseInt throws
	 * NumberFormatException; for example "120" yields 120 and "12dp" throws.
	 */
	public int getWidth()
	{
		int result;
		if(!option.containsKey(VALUE_LAYOUT_WIDTH))
			result=ViewGroup.LayoutParams.WRAP_CONTENT;
		else
		{
			String value=option.get(VALUE_LAYOUT_WIDTH);
			if(value.equals(CONTENT_WRAP_CONTENT))
				result=ViewGroup.LayoutParams.WRAP_CONTENT;
			else if(value.equals(CONTENT_MATCH_PARENT)||value.equals(CONTENT_FILL_PARENT))
				result=ViewGroup.LayoutParams.MATCH_PARENT;
			else
				result=Integer.parseInt(option.get(VALUE_LAYOUT_WIDTH));
		}
		return result;
	}
	/**
	 * Same rules as getWidth, applied to the height option.
	 */
	public int getHeight()
	{
		int result;
		if(!option.containsKey(VALUE_LAYOUT_HEIGHT))
			result=ViewGroup.LayoutParams.WRAP_CONTENT;
		else
		{
			String value=option.get(VALUE_LAYOUT_HEIGHT);
			if(value.equals(CONTENT_WRAP_CONTENT))
				result=ViewGroup.LayoutParams.WRAP_CONTENT;
			else if(value.equals(CONTENT_MATCH_PARENT)||value.equals(CONTENT_FILL_PARENT))
				result=ViewGroup.LayoutParams.MATCH_PARENT;
			else
				result=Integer.parseInt(option.get(VALUE_LAYOUT_HEIGHT));
		}
		return result;
	}
	public JSONObject save()throws JSONException
	{
		// kind is written first as a number; an option whose key is kind replaces it, since
		// JSONObject.put overwrites an existing key.
		JSONObject json=new JSONObject().put("kind",kind);
		for(Map.Entry<String,String> i:option.entrySet())
		{
			json.put(i.getKey(),i.getValue());
		}
		return json;
	}
	public static NativeView load(String text)throws JSONException
	{
		JSONObject json=new JSONObject(text);
		// getInt throws JSONException when kind is absent, so a parsed object always has at least
		// that name and names() below is not null.
		NativeView view=new NativeView(json.getInt("kind"));
		JSONArray names=json.names();
		final int length=names.length();
		for(int i=0;i<length;i++)
		{
			final String key=names.getString(i);
			// kind was already used for the constructor, so it is kept out of the option map.
			if(!key.equals("kind"))
				view.option.put(key,json.getString(key));
		}
		return view;
	}
}
