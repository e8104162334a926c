/*
 * Supplies AbsMakeJs with the oldmake layout and oldm menu, and turns the search menu item into a
 * dialog that lists referenceTitles.
 */
package com.learn.modpejs.main;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.widget.ListView;

import com.priledor.MyArrayAdapter;
import com.learn.modpejs.R;
import com.learn.modpejs.abs.AbsMakeJs;

public class OldMakeJs extends AbsMakeJs
{
	@Override
	protected int getContentResources() {
		return R.layout.oldmake;
	}

	@Override
	protected int getMenuResource() {
		return R.menu.oldm;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.search) {
			ListView lv = new ListView(this);
			lv.setBackgroundDrawable(new ColorDrawable(Color.rgb(128, 128, 128)));
			lv.setAdapter(new MyArrayAdapter(this,android.R.layout.simple_list_item_1,referenceTitles));
			// Item taps in the dialog's list are delivered to this activity as its
			// OnItemClickListener.
			lv.setOnItemClickListener(this);

			(new AlertDialog.Builder(this))
				.setView(lv)
				.show();
		}
		// Returns true for every item, after the base class has seen it, so each menu event counts
		// as handled.
		return true;
	}
	
}
