/*
 * Makes a view redraw whenever a text view's content changes: add attaches a watcher that calls
 * invalidate on the given view after each edit.
 */
package com.learn.modpejs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public class EditTextUpdateListener implements TextWatcher
{
	private View v;
	EditTextUpdateListener(View v){
		this.v=v;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
	@Override
	public void afterTextChanged(Editable s)
	{
		// Only this after-change callback acts; the other two callbacks do nothing.
		v.invalidate();
	}

	public static void add(TextView et, View v){
		EditTextUpdateListener listener=new EditTextUpdateListener(v);
		et.addTextChangedListener(listener);
	}

}
