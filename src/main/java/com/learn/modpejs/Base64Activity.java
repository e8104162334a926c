/*
 * Lets the user pick a PNG, BMP or JPG image, preview it, give it a description and store it
 * through Base64Database, and lists the stored entries with a BmpAndText adapter. Tapping an entry
 * offers three actions: export its Base64 text with a usage note, export it as a PNG, or delete
 * it. Export takes two steps: OptionClickListener records the chosen action in mode and the row in
 * index, then asks ChooseFile for a target, and onFileSave reads both fields back once the file is
 * picked. After an add or a delete, the list is refreshed by installing a fresh adapter.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.utils.ChooseFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Base64Activity extends BaseActivity implements ChooseFile.OnFileChooseListener, View.OnClickListener, AdapterView.OnItemClickListener, ChooseFile.OnFileSaveListener
{

	/**
	 * Shows the stored entries; its adapter is replaced wholesale after each add or delete so it
	 * matches the database.
	 */
	private ListView listview;
	/**
	 * Export action chosen in the options dialog: 0 writes the Base64 text, 1 writes a PNG;
	 * onFileSave reads it.
	 */
	private int mode;
	/**
	 * Row position of the entry being exported, set together with mode before the save chooser
	 * opens.
	 */
	private int index;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
        setContentView(R.layout.base64);
        listview = (ListView) findViewById(R.id.list);
        listview.setAdapter(new BmpAndText(this));
        listview.setOnItemClickListener(this);
        findViewById(R.id.btn).setOnClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The item order matches the which values handled in OptionClickListener: 0 exports
		// Base64, 1 exports the image, 2 deletes.
		new AlertDialog.Builder(this)
			.setTitle("操作")
			.setItems(new String[]{"导出Base64编码","导出图片","删除"},new OptionClickListener(position))
			.create()
			.show();
	}
	@Override
	public void onFileChoose(File f)
	{
		// Lower-casing makes the extension check case-insensitive, so "A.PNG" is accepted.
		String filename = f.getName().toLowerCase();
		if(filename.endsWith(".png")||filename.endsWith(".bmp")||filename.endsWith(".jpg")){
			final EditText edit = new EditText(Base64Activity.this);
			edit.setHint("图片描述");
			ImageView im = new ImageView(Base64Activity.this);
			try
			{
				FileInputStream in = new FileInputStream(f);
				// Decodes the file only for the preview; EncodeClickListener opens and decodes it
				// again when the user confirms.
				im.setImageDrawable(new BitmapDrawable(in));
				in.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}catch(OutOfMemoryError r){
				r.printStackTrace();
				System.gc();
				Toast.makeText(this,"内存不足",Toast.LENGTH_SHORT).show();
				return ;
			}
			LinearLayout l = new LinearLayout(Base64Activity.this);
			l.setOrientation(LinearLayout.VERTICAL);
			l.addView(edit);
			l.addView(im);
			new AlertDialog.Builder(Base64Activity.this).setView(l)
				.setPositiveButton("编码",new EncodeClickListener(edit,f)).show();
		}
		else
		{
			Toast.makeText(this,"当前仅支持编码PNG，BMP，JPG格式的图片",Toast.LENGTH_LONG).show();
			// Reopens the chooser with the same filter so the user can pick again without tapping
			// the button.
			ChooseFile.open(Base64Activity.this,Base64Activity.this,new String[]{".png",".bmp",".jpg"});
		}
	}

	@Override
	public void onFileSave(File file)
	{
		// A fresh adapter is built only to read the row data, so index must still point at the
		// same row as when the dialog was shown.
		BmpAndText btext = new BmpAndText(this);
		String data = btext.data.get(index).get("img");
		switch(mode){
			case 0:
				try
				{
					file.createNewFile();
					FileOutputStream stream = new FileOutputStream(file);
					stream.write("用法：使用android.util.Base64.decode(BASE64编码字符串,0)可以得到java.lang.Byte数组，再使用android.graphics.BitmapFactory.decodeByteArray(刚刚得到的数组,0,刚刚得到的数组.length)可以得到图片".
											 getBytes());
					stream.write(("\n\n示例：\n/**获取ctx*/\nvar ctx=com.mojang.minecraftpe.MainActivity.currentMainActivity.get();\n"
											 +"/**UI线程执行*/\nctx.runOnUiThread(new java.lang.Runnable({run:function(){\n"
											 +"/**声明变量*/\nvar base64=BASE64字符串;\n"
											 +"/**获取编码内容*/\nvar byte=android.util.Base64.decode(base64,0);\n"
											 +"/**将内容转化为图片*/\nvar image=android.graphics.BitmapFactory.decodeByteArray(byte,0,byte.length);\n"
											 +"/**定义一个图片框*/\nvar imageview=new android.widget.ImageView(ctx);\n"
											 +"/**设置图片，同样你也可以为其他控件设置图片*/\nimageview.setImageBitmap(image);\n"
											 +"/**用对话框显示图片，当然也可以用其他方式*/\nvar dialog=new android.app.Dialog(ctx);\ndialog.setContentView(imageview);\ndialog.setTitle(\"Base64编码测试\");\ndialog.show();\n}}));").getBytes());
					stream.write(("\n\n【注意】展示图片将消耗大量内存空间！\n\n").getBytes());
					// Each real newline in the Base64 text becomes the two characters backslash
					// and n, so the data fits inside the single-line JS string literal that the
					// example expects.
					stream.write((data.replace("\n","\\n")).getBytes());
					stream.close();
					Toast.makeText(Base64Activity.this,"保存成功",Toast.LENGTH_SHORT).show();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					Toast.makeText(Base64Activity.this,"保存失败",Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				try
				{
					file.createNewFile();
					FileOutputStream stream = new FileOutputStream(file);
					// Decodes the stored Base64 back into a Bitmap, then re-encodes it as PNG at
					// quality 100 whatever the original format was.
					Bitmap bitmap = BmpAndText.stringtoBitmap(data);
					if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {  
						stream.flush();
						stream.close();
						Toast.makeText(Base64Activity.this,"保存成功",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(Base64Activity.this,"保存失败",Toast.LENGTH_SHORT).show();
					}
					bitmap.recycle();
					// Breaking inside the try skips the shared failure toast below, which only the
					// catch paths reach.
					break;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch(OutOfMemoryError d){
					d.printStackTrace();
					System.gc();
					Toast.makeText(Base64Activity.this,"内存不足",Toast.LENGTH_SHORT).show();
				}
				// Reached only after a caught error, so an out-of-memory error shows both the
				// memory toast and this one.
				Toast.makeText(Base64Activity.this,"保存失败",Toast.LENGTH_SHORT).show();
				break;
		}
	}
	@Override
	public void onClick(View view)
	{
		ChooseFile.open(this,this,new String[]{".png",".bmp",".jpg"});
	}
	class OptionClickListener implements DialogInterface.OnClickListener{
			/**
			 * Row position captured when the dialog opened; it is copied into the activity's index
			 * for exports.
			 */
			int index;
		OptionClickListener(int index){
			this.index=index;
		}
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			switch(which){
				case 0:
					//导出Base64编码
					mode=which;
					Base64Activity.this.index=index;
					// The extension passed here matches what onFileSave writes for this mode.
					ChooseFile.save(Base64Activity.this,Base64Activity.this,".txt");
					break;
				case 1:
					//导出图片
					mode=which;
					Base64Activity.this.index=index;
					ChooseFile.save(Base64Activity.this,Base64Activity.this,".png");
					break;
				case 2:
					Base64Database db = new Base64Database(Base64Activity.this);
					BmpAndText btext = new BmpAndText(Base64Activity.this);
					// The row's "id" string is parsed as an int and used as the database key for
					// the delete.
					int id = Integer.parseInt(btext.data.get(index).get("id"));
					db.deleteData(id);
					listview.setAdapter(new BmpAndText(Base64Activity.this));
					Toast.makeText(Base64Activity.this,"已删除",Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}
	class EncodeClickListener implements DialogInterface.OnClickListener{

		private EditText edit;
		private File file;

		EncodeClickListener(EditText e,File f){
			edit = e;
			file = f;
		}
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			try
			{
				Base64Database db = new Base64Database(Base64Activity.this);
				FileInputStream in = new FileInputStream(file);
				// The description may be empty; the file is decoded again here rather than reusing
				// the preview drawable.
				db.addNewData(edit.getText().toString(),new BitmapDrawable(in).getBitmap());
				in.close();
				Toast.makeText(Base64Activity.this,"编码成功",Toast.LENGTH_SHORT).show();
				listview.setAdapter(new BmpAndText(Base64Activity.this));
				// Returning skips the failure toast, which any caught Exception or
				// OutOfMemoryError falls through to.
				return;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}catch(OutOfMemoryError d){
				d.printStackTrace();
				System.gc();
			}
			Toast.makeText(Base64Activity.this,"编码失败",Toast.LENGTH_SHORT).show();
		}


	}
}
