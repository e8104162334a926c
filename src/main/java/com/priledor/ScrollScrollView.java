/*
 * A scroll view that reads a list view id from its layout attributes; init then looks that list up
 * among its descendants once they exist.
 */
package com.priledor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollScrollView extends ScrollView {
	private ListView listView;
	private Context ctx;
	private int id;
	public ScrollScrollView(Context context, AttributeSet attr) {
		super(context, attr);
		ctx = context;
		// Reads the integer attribute "list_view" under the namespace string "jside", with 0 when
		// it is absent.
		id = attr.getAttributeIntValue("jside", "list_view", 0);
	}
	
	public void init() {
		listView = (ListView) findViewById(id);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns true after the normal handling, so the view keeps receiving each touch sequence
		// even when the base class would decline it.
		super.onTouchEvent(ev);
		return true;
	}
}
