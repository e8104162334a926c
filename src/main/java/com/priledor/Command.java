/*
 * Array adapter that shows each command string as a row title and the string at the same index of
 * msg as its description, both in the command layout.
 */
package com.priledor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.learn.modpejs.R;

public class Command extends ArrayAdapter<String>{
	String[] msg;
	public Command(Context ctx,String[] commands,String[] msg){
		super(ctx,R.layout.command,commands);
		this.msg=msg;
	}
	@Override
	public View getView(int position, View p2, ViewGroup parent){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.command,parent,false);
		String str=getItem(position);
		TextView title=(TextView)view.findViewById(R.id.commandtitle);
		title.setText(str);
		TextView msg=(TextView)view.findViewById(R.id.commandmsg);
		// msg is indexed by the same position, so it needs at least as many entries as commands or
		// this throws ArrayIndexOutOfBoundsException.
		msg.setText(this.msg[position]);
		return view;
	}
	
}
