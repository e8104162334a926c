/*
 * Lists developer names read from an asset text file, one name per line, and gives each row a link
 * that opens a web page addressed by that name. The file is read once in the constructor, and a
 * read failure reaches the caller as IOException.
 */
package com.priledor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.learn.modpejs.Menu;
import com.learn.modpejs.R;

import java.io.IOException;

public class DeveloperAdapter extends BaseAdapter {

	private String[] developer;
	private Context ctx;

	public DeveloperAdapter(Context ctx) throws IOException {
		this.ctx = ctx;

		// Splits on line feed only, so a final trailing newline adds no empty entry (split drops
		// trailing empty strings), while any carriage returns stay attached to the names.
		developer = Menu.readAssetsFile(ctx, "developer/list.txt").split("\n");
	}

	@Override
	public int getCount() {
		return developer.length;
	}

	@Override
	public Object getItem(int position) {
		return developer[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout layout = (RelativeLayout) mInflater.inflate(
				R.layout.deve, null);
		((TextView) layout.findViewById(R.id.name)).setText(developer[position]);

		// The listener captures the row position, so each link uses the name shown on its own row.
		layout.findViewById(R.id.link).setOnClickListener(new DeveloperLinkClickListener(position));
		return layout;
	}
	
	class DeveloperLinkClickListener  implements View.OnClickListener {
		private final int position;
		@Override
		public void onClick(View v) {
			// The row's name is appended as the value of the un query parameter, and the resulting
			// URI is opened with ACTION_VIEW.
			ctx.startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse("http://tieba.baidu.com/home/main?un="
							+ Uri.parse(developer[position]))));
		}
		
		DeveloperLinkClickListener(int position)
		{
			this.position = position;
		}
		
	}
}
