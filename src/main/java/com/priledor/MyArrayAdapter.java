/*
 * String ArrayAdapter with a caller-chosen row layout; getView only delegates to the base class,
 * so rows render as in a plain ArrayAdapter.
 */
package com.priledor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class MyArrayAdapter extends ArrayAdapter<String>{
	public MyArrayAdapter(Context ctx,int res,String[] data){
		super(ctx,res,data);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return super.getView(position, convertView, parent);
	}

}
