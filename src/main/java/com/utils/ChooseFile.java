/*
 * Shows dialog-based file pickers for opening and saving, both built on a FileAdapter inside a
 * ListView. Each picker starts in the directory last used for the same key in the "files"
 * preferences and falls back to external storage. Its item listener moves up on row 0 or into a
 * directory on any other row. Opening hands the chosen file to OnFileChooseListener, and saving
 * joins the typed name with the current directory and hands the result to OnFileSaveListener.
 */
package com.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.learn.modpejs.More;

import java.io.File;
import java.util.Arrays;

public final class ChooseFile
{
	public interface OnFileChooseListener
	{
		void onFileChoose(File f);
	}
	public static void open(Context ctx,OnFileChooseListener l,final String[] ends)
	{
		// The key depends on the set of extensions, not their order: {".png",".jpg"} and
		// {".jpg",".png"} both digest to ".jpg.png" before hashing.
		File f = new File(ctx.getSharedPreferences("files",Context.MODE_PRIVATE).getString("open_" + More.MD5(digest(ends)),Environment.getExternalStorageDirectory().getPath()));

		// A stored path that was removed, is a plain file or cannot be read falls back to external
		// storage.
		open(ctx,f.exists() && f.isDirectory() && f.canRead() ? f : Environment.getExternalStorageDirectory(),l,ends);
	}

	private static String digest(String[] ss)
	{
        // Sorts a copy, so the caller's array keeps its order.
        String[] s = Arrays.copyOf(ss, ss.length);
		Arrays.sort(s);
		StringBuilder sb = new StringBuilder();
		for (int i = 0;i < s.length;i++)
		{
			sb.append(s[i]);
		}
		return sb.toString();
	}
	public static void open(Context ctx,File init,OnFileChooseListener l,final String ... ends)
	{
		ListView lv = new ListView(ctx);

		FileAdapter adapter = new FileAdapter(ctx,ends);

		adapter.showDirectory(init,false);

		lv.setAdapter(adapter);

		// The positive button has a null listener, so it only dismisses the dialog.
		Dialog dialog = new AlertDialog.Builder(ctx).setTitle("选择文件").setView(lv).setPositiveButton("取消",null).show();

		lv.setOnItemClickListener(new OpenItemClickListener(adapter,ctx,ends,dialog,l));
	}

	static class OpenItemClickListener implements AdapterView.OnItemClickListener
	{
		private final FileAdapter adapter;
		private final Context ctx;
		private final String[] ends;
		private final Dialog dialog;
		private final OnFileChooseListener listener;

		OpenItemClickListener(FileAdapter adapter,Context ctx,String[] ends,Dialog dialog,OnFileChooseListener listener)
		{
			this.adapter = adapter;
			this.ctx = ctx;
			this.ends = ends;
			this.dialog = dialog;
			this.listener = listener;
		}

		@Override
		public void onItemClick(AdapterView<?> p1, View p2, int position, long p4)
		{
			if (position == 0)
			{
				// Row 0 is the "..." entry; at the root, getParentFile returns null, so "/" is
				// shown again.
				File f = adapter.file.getParentFile();
				adapter.showDirectory(f == null ? new File("/") : f,false);
			}
			else
			{
				File f = adapter.files.get(position - 1);
				if (f.isDirectory())
				{
					adapter.showDirectory(f,false);
				}
				else
				{
					SharedPreferences.Editor e = ctx.getSharedPreferences("files",Context.MODE_PRIVATE).edit();
					// The parent directory is saved before the callback, so the next open with the
					// same extensions starts there.
					e.putString("open_" + More.MD5(digest(ends)),f.getParent());
					e.commit();
					dialog.dismiss();
					listener.onFileChoose(f);
				}
			}
		}
	}

	public interface OnFileSaveListener
	{
		void onFileSave(File f);
	}
	public static void save(Context ctx,OnFileSaveListener l,final String ends)
	{
		// Unlike open, this key hashes the single extension string directly, so save and open
		// locations are stored separately.
		File f = new File(ctx.getSharedPreferences("files",Context.MODE_PRIVATE).getString("save_" + More.MD5(ends),Environment.getExternalStorageDirectory().getPath()));

		save(ctx,f.exists() && f.isDirectory() && f.canRead() ? f : Environment.getExternalStorageDirectory(),l,ends);
	}
	public static void save(Context ctx,File init,OnFileSaveListener l,final String ends)
	{
		LinearLayout ll = new LinearLayout(ctx);
		ll.setOrientation(LinearLayout.VERTICAL);

		EditText et = new EditText(ctx);
		et.setHint("请输入文件名");

		ListView lv = new ListView(ctx);

		// Because only is true, every file is rejected, so the list holds only directories and the
		// extension given here has no effect.
		FileAdapter a = new FileAdapter(ctx,".js");

		a.showDirectory(init,true);

		lv.setAdapter(a);

		ll.addView(et);
		ll.addView(lv);

		new AlertDialog.Builder(ctx).setTitle("选择储存位置").setView(ll).setPositiveButton("确定",new SaveClickListener(ctx,ends,a,et,l)).setNegativeButton("取消",null).show();

		lv.setOnItemClickListener(new NavigateItemClickListener(a));
	}

	static class SaveClickListener implements DialogInterface.OnClickListener
	{
		private final Context ctx;
		private final String ends;
		private final FileAdapter adapter;
		private final EditText edittext;
		private final OnFileSaveListener listener;

		SaveClickListener(Context ctx,String ends,FileAdapter adapter,EditText edittext,OnFileSaveListener listener)
		{
			this.ctx = ctx;
			this.ends = ends;
			this.adapter = adapter;
			this.edittext = edittext;
			this.listener = listener;
		}

		@Override
		public void onClick(DialogInterface p1, int p2)
		{
			SharedPreferences.Editor e = ctx.getSharedPreferences("files",Context.MODE_PRIVATE).edit();
			// remember the directory the file is saved into
			e.putString("save_" + More.MD5(ends),adapter.file.getPath());
			e.commit();
			String name = edittext.getText().toString();
			File f = null;
			// Adds the extension unless the lower-cased name already ends with it: with ".js",
			// "test" becomes "test.js", "A.JS" is kept as it is, and an empty name gives ".js".
			if (name.toLowerCase().endsWith(ends))
			{
				f = new File(adapter.file,name);
			}
			else
			{
				f = new File(adapter.file,name + ends);
			}
			listener.onFileSave(f);
		}
	}

	/**
	 * Moves through directories in the save dialog; rows that are files are ignored, though none
	 * are listed there.
	 */
	static class NavigateItemClickListener implements AdapterView.OnItemClickListener
	{
		private final FileAdapter adapter;

		NavigateItemClickListener(FileAdapter adapter)
		{
			this.adapter = adapter;
		}

		@Override
		public void onItemClick(AdapterView<?> p1, View p2, int position, long p4)
		{
			if (position == 0)
			{
				File f = adapter.file.getParentFile();
				adapter.showDirectory(f == null ? new File("/") : f,true);
			}
			else
			{
				File f = adapter.files.get(position - 1);
				if (f.isDirectory())
				{
					adapter.showDirectory(f,true);
				}
			}
		}
	}
}
