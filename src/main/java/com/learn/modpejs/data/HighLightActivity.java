/*
 * Shows and edits the syntax-highlight schemes kept in HighLightMethod's static state. The list
 * shows the four built-in schemes first, then one row per user pattern. Tapping a row opens a
 * dialog whose listeners toggle a built-in scheme, remove a user pattern or open an add dialog.
 * The add dialog shares the activity's color field with an external color chooser, whose result
 * comes back through onActivityResult. After each change, HighLightMethod.save persists the state
 * and a new adapter is set so the list redraws.
 */
package com.learn.modpejs.data;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LogCatBroadcaster;

public class HighLightActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	private ListView listview;
	private View colorview;
	
	/**
	 * Color for the next added pattern; it is kept between add dialogs, so a new dialog starts
	 * with the last chosen color.
	 */
	private int color = Color.BLACK;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		// Reloads patterns and toggles from preferences into HighLightMethod before the adapter
		// below captures the list.
		HighLightMethod.init(this);
		
		listview = new ListView(this);
		listview.setAdapter(new ListViewAdapter());
		listview.setOnItemClickListener(this);
		setContentView(listview);
	}
	
	private class ListViewAdapter extends BaseAdapter
	{
		/**
		 * Holds the list object that is current when the adapter is built; because init swaps in a
		 * new list, each change here sets a new adapter that reads the current one.
		 */
		private List<Map<String,Object>> list = HighLightMethod.highLight;
		
		@Override
		public int getCount()
		{
			// 前 4 项为内置高亮方案
			return list.size() + 4;
		}
		
		public Object getItem(final int position)
		{
			return Integer.valueOf(position);
		}
		
		public long getItemId(final int position)
		{
			return position;
		}
		
		public View getView(final int position, View convertView, final ViewGroup parent)
		{
			final View v = LayoutInflater.from(HighLightActivity.this).inflate(R.layout.l, null);
			TextView regexp = v.findViewById(R.id.regexp);
			View color = v.findViewById(R.id.color);
			// Rows 0 to 3 map to allow[0..3] and to the fixed colors EditHighThread uses; later
			// rows map to list index position - 4, so row 6 shows highLight.get(2).
			if(position < 4)
			{
				switch(position)
				{
					case 0:
						regexp.setText("[关键字]");
						color.setBackgroundColor(Color.rgb(0, 0, 255));
						break;

					case 1:
						regexp.setText("[英文标点]");
						color.setBackgroundColor(Color.rgb(100, 100, 255));
						break;

					case 2:
						regexp.setText("[数字、字符串、布尔值、空值、NaN、无限大]");
						color.setBackgroundColor(Color.rgb(255, 100, 100));
						break;

					case 3:
						regexp.setText("[注释]");
						color.setBackgroundColor(Color.rgb(100, 255, 100));
						break;
				}
				if(!HighLightMethod.allow[position]) regexp.setText(regexp.getText()+"(已禁用)");
			}
			else
			{
				Map<String,Object> m = list.get(position - 4);
				regexp.setText((String) m.get("str"));
				color.setBackgroundColor(((Integer) m.get("color")).intValue());
			}
			return v;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		if(position < 4)
		{
			new AlertDialog.Builder(this)
				.setTitle("选择要执行的操作")
				.setItems(new String[]{"新建方案", (HighLightMethod.allow[position] ? "禁用" : "启用")+"方案"}, new AllowToggleListener(position))
				.show();
		}
		else
		{
			new AlertDialog.Builder(this)
				.setTitle("选择要执行的操作")
				.setItems(new String[]{"新建方案", "删除方案"}, new RemoveOrAddListener(position))
				.show();
		}
	}

	class AllowToggleListener implements DialogInterface.OnClickListener
	{
		private final int position;
		AllowToggleListener(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(DialogInterface dialog, final int which)
		{
			if(which == 0)
			{
				addNew();
			}
			else
			{
				// Flips the built-in scheme's flag; save then writes the pattern list and all four
				// flags.
				HighLightMethod.allow[position] = !HighLightMethod.allow[position];
				HighLightMethod.save(HighLightActivity.this);
				listview.setAdapter(new ListViewAdapter());
				Toast.makeText(HighLightActivity.this, "成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class RemoveOrAddListener implements DialogInterface.OnClickListener
	{
		private final int position;
		RemoveOrAddListener(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if(which == 0)
			{
				addNew();
			}
			else
			{
				// Converts the row back to a list index; rows below 4 never get this listener, so
				// the index is not negative.
				remove(position - 4);
			}
		}
	}

	private void addNew()
	{
		View dialogMain = LayoutInflater.from(HighLightActivity.this).inflate(R.layout.d, null);
		// Kept in a field so onActivityResult can repaint this swatch when the chooser returns.
		colorview = dialogMain.findViewById(R.id.color);
		colorview.setBackgroundColor(color);
		colorview.setOnClickListener(new ColorPickClickListener());
		EditText regexp = dialogMain.findViewById(R.id.regexp);
		new AlertDialog.Builder(HighLightActivity.this)
			.setTitle("添加方案")
			.setView(dialogMain)
			.setPositiveButton("确定", new AddHighLightListener(regexp))
			.show();
	}

	class ColorPickClickListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View view)
		{
			Class c;
			try
			{
				c = Class.forName("com.gui.ColorChooseActivity");
			}
			catch(ClassNotFoundException e)
			{
				// Turns the checked lookup failure into an Error, so a missing chooser class ends
				// the click with an uncaught throwable.
				throw new NoClassDefFoundError(e.getMessage());
			}
			// Request code 1 and the current color go to the chooser; onActivityResult does not
			// look at the request code.
			startActivityForResult(new Intent(HighLightActivity.this, c).putExtra("color", color), 1);
		}
	}

	class AddHighLightListener implements DialogInterface.OnClickListener
	{
		private final EditText regexp;
		AddHighLightListener(EditText regexp)
		{
			this.regexp = regexp;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			Map<String,Object> m = new HashMap<>();
			// The text is stored as a regular expression without a check here; an invalid one is
			// skipped, with a stack trace, when EditHighThread.highLight compiles it.
			m.put("str", regexp.getText().toString());
			// Uses the color held when OK is pressed, which includes a chooser result received
			// while the dialog was open.
			m.put("color", color);
			HighLightMethod.highLight.add(m);
			HighLightMethod.save(HighLightActivity.this);
			listview.setAdapter(new ListViewAdapter());
			Toast.makeText(HighLightActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
		}
	}

	private void remove(final int index)
	{
		HighLightMethod.highLight.remove(index);
		HighLightMethod.save(HighLightActivity.this);
		listview.setAdapter(new ListViewAdapter());
		Toast.makeText(this, "移除成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null result intent updates the color; without a "color" extra the previous
		// color is kept.
		if(data != null)
		{
			color = data.getIntExtra("color", color);
			colorview.setBackgroundColor(color);
		}
	}
}
