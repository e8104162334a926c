/*
 * Lets the user pick an image file, give it a description, store it through Base64Database, and
 * list the stored entries through a BmpAndText adapter. addNew opens the file chooser and
 * onFileChoose previews the image in a dialog. EncodeClickListener then saves the image and
 * refreshes the list. onItemClick puts the chosen entry's "img" value into the shared intent, and
 * finish sends that intent back with resultCode.
 */
package com.other;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.welrelio.Base64Database;
import com.priledor.BmpAndText;
import com.learn.modpejs.R;
import com.learn.modpejs.main.BaseDialogActivity;
import com.utils.ChooseFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class OtherBase64Activity extends BaseDialogActivity implements ChooseFile.OnFileChooseListener,AdapterView.OnItemClickListener
{
	/**
	 * Runs when the dialog's encode button is pressed. It opens the file again instead of reusing
	 * the preview drawable, so the stored bitmap is read straight from disk.
	 */
	private class EncodeClickListener implements DialogInterface.OnClickListener
	{
		private final OtherBase64Activity activity = OtherBase64Activity.this;
		private EditText edit;
		private File file;

		EncodeClickListener(EditText edit,File file)
		{
			this.edit = edit;
			this.file = file;
		}

		@Override
		public void onClick(DialogInterface p1, int p2)
		{
			try
			{
				FileInputStream in = new FileInputStream(file);
				new Base64Database(activity).addNewData(edit.getText().toString(),new BitmapDrawable(in).getBitmap());
				in.close();

				Toast.makeText(activity,"编码成功",Toast.LENGTH_SHORT).show();
				
				
				// A new adapter is set so the list shows the entry just added, and the return
				// skips the failure toast below.
				activity.listview.setAdapter(new BmpAndText(activity));
				return;
			}

			catch (Exception e)
			{
				e.printStackTrace();
				
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				System.gc();
			}
			// Reached only after an exception or an OutOfMemoryError, so both failures end with
			// the same toast.
			Toast.makeText(activity,"编码失败",Toast.LENGTH_SHORT).show();
		}


	}



	private ListView listview;


	/**
	 * Stays 1 unless a list row is picked, which sets it to 0; finish reports whatever value it
	 * holds at that moment.
	 */
	private int resultCode=1;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o);

		listview = (ListView) findViewById(R.id.list);

		listview.setAdapter(new BmpAndText(this));
		listview.setOnItemClickListener(this);
	}


	public void addNew(View v)
	{
		ChooseFile.open(this,this,new String[]{".png",".bmp",".jpg"});
	}


	public void cancel(View v)
	{
		finish();
	}


	@Override
	public void onFileChoose(File file)
	{
		String fname = file.getName().toLowerCase();

		if (!fname.endsWith(".png") && !fname.endsWith(".bmp") && !fname.endsWith(".jpg"))
		{
			Toast.makeText(this,"当前仅支持编码PNG，BMP，JPG格式的图片",Toast.LENGTH_LONG).show();

			// A file with the wrong type reopens the chooser with the same extensions.
			ChooseFile.open(this,this,new String[]{".png",".bmp",".jpg"});
		}

		else
		{

			EditText edit = new EditText(this);
			edit.setHint("图片描述");

			ImageView image = new ImageView(this);

			try
			{
				FileInputStream in = new FileInputStream(file);
				image.setImageDrawable(new BitmapDrawable(in));
				in.close();
			}
			catch (IOException e)
			{
				// After a read error the dialog is still shown, just without a preview; only
				// running out of memory stops the method.
				e.printStackTrace();
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				System.gc();
				
				Toast.makeText(this,"内存不足",Toast.LENGTH_SHORT).show();
				
				return;
			}

			LinearLayout layout = new LinearLayout(this);

			layout.setOrientation(LinearLayout.VERTICAL);

			layout.addView(edit);
			layout.addView(image);

			new AlertDialog.Builder(this).setView(layout).setPositiveButton("编码",new EncodeClickListener(edit,file)).show();

		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		
		resultCode = 0;
		
		// The clicked position indexes getData() directly, so the adapter's rows must be in the
		// same order as that list.
		intent.setData(Uri.parse(new Base64Database(this).getData().get(position).get("img")));
		
		finish();
	}
	
	private Intent intent = new Intent();
	
	@Override
	public void finish()
	{
		setResult(resultCode,intent);
		super.finish();
	}
}
