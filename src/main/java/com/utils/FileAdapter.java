/*
 * Adapts one directory's listing to a ListView, with a fixed "..." row at position 0 followed by
 * the filtered and sorted entries. showDirectory replaces the current directory and its list.
 * ChooseFile's listeners read both through the package-private file and files fields to map a row
 * back to a File.
 */
package com.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.learn.modpejs.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileAdapter extends BaseAdapter
{
	File file;
	List<File> files = new ArrayList<File>();
	private Context ctx;
	private final String[] ends;

	public FileAdapter(Context ctx,String ... ends)
	{
		this.ctx = ctx;
		this.ends = ends;
	}

	@Override
	public int getCount()
	{
		// One extra row for "...", so an empty directory still shows one row.
		return files.size() + 1;
	}

	@Override
	public Object getItem(int position)
	{
		return position == 0 ? "..." : files.get(position - 1);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View p2, ViewGroup p3)
	{
		// A fresh row is inflated on each call, so no icon carries over from a recycled view; only
		// directories get the folder icon.
		View v = LayoutInflater.from(ctx).inflate(R.layout.file,null);

		Object o = getItem(position);
		if (o instanceof File)
		{
			((TextView) v.findViewById(R.id.fileTextView1)).setText(((File) o).getName());
			if (((File) o).isDirectory())
			{
				((ImageView) v.findViewById(R.id.fileImageView1)).setImageResource(R.drawable.dir);
			}
		}
		else
		{
			((TextView) v.findViewById(R.id.fileTextView1)).setText(o.toString());
		}
		return v;
	}

	public void showDirectory(File f,boolean only)
	{
		// An unreadable directory only shows a toast and leaves the current directory and list
		// unchanged.
		if (!f.canRead())
		{
			Toast.makeText(ctx,"权限被拒绝",Toast.LENGTH_SHORT).show();
		}
		else
		{
			file = f;
			files = listFile(f,only);
			notifyDataSetChanged();
		}
	}
	private List<File> listFile(File f,boolean only)
	{
		File[] fs = f.listFiles(new ChooseFileFilter(only));
		Arrays.sort(fs,new FileNameComparator());
		List<File> files = new ArrayList<File>();
		for (int i = 0;i < fs.length;i++)
		{
			files.add(fs[i]);
		}
		return files;
	}

	class ChooseFileFilter implements FileFilter
	{
		private final boolean only;

		ChooseFileFilter(boolean only)
		{
			this.only = only;
		}

        @Override
        public boolean accept(File f)
        {
			// Hidden names are dropped and directories always pass. Files pass only when only is
			// false and the lower-cased name ends with one of ends, so the extensions must be
			// given in lower case.
			if (!f.getName().startsWith("."))
			{
				if (f.isFile())
				{
					if (!only)
					{
						for (String end : ends)
						{
							if (f.getName().toLowerCase().endsWith(end))
							{
								return true;
							}
						}
					}
				}
				else
				{
					return true;
				}
			}
			return false;
        }
	}

	private class FileNameComparator implements Comparator<File>
	{
		@Override
		public int compare(File o1, File o2)
		{
			// Directories sort before files, and comp orders names within each group.
			if (o1.isDirectory())
			{
				return o2.isDirectory() ? comp(o1,o2) : -1;
			}
			else
			{
				return o2.isDirectory() ? 1 : comp(o1,o2);
			}
		}
		private int comp(File f1,File f2)
		{
			String s1 = f1.getName().toLowerCase();
			String s2 = f2.getName().toLowerCase();
			for (int i = 0;i < s1.length() && i < s2.length();i++)
			{
				char c1 = s1.charAt(i);
				char c2 = s2.charAt(i);
				if (c1 == c2)continue;
				// At the first character that differs, a digit goes first, then a CJK ideograph in
				// U+4E00 to U+9FA5, and otherwise the lower char code wins: "a1" comes before "ab"
				// because '1' is a digit.
				if (c1 >= '0' && c1 <= '9' || c2 >= '0' && c2 <= '9')
				{
					return c1 >= '0' && c1 <= '9' ? -1 : 1;
				}
				else if (c1 >= '\u4e00' && c1 <= '\u9fa5' || c2 >= '\u4e00' && c2 <= '\u9fa5')
				{
					return c1 >= '\u4e00' && c1 <= '\u9fa5' ? -1 : 1;
				}
				else
				{
					return c1 > c2 ? 1 : -1;
				}
			}
			// When one name is a prefix of the other, the shorter one sorts first.
			return s1.length() - s2.length();
		}
	}
}
