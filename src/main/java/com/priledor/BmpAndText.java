/*
 * List adapter whose rows come from the Base64Database records, loaded once in the constructor.
 * Each record's "img" value, a Base64 string, is decoded into the row image, and its "title" value
 * fills the row text.
 */
package com.priledor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrelio.Base64Database;
import com.learn.modpejs.R;

import java.util.List;
import java.util.Map;

public class BmpAndText extends BaseAdapter{
	private Context ctx;
	/**
	 * Public and read directly by getCount and getView, so whatever this list holds when the list
	 * view asks is what it shows.
	 */
	public List<Map<String,String>> data;
	public BmpAndText(Context ctx){
		this.ctx=ctx;
		data=new Base64Database(ctx).getData();
	}
	@Override
	public int getCount(){
		return data.size();
	}
          @Override
	public Object getItem(int position){
		// The item is only the boxed position, not the record map.
		return new Integer(position);
	}
          @Override
	public long getItemId(int position){
		return position;
	}
          @Override
	public View getView(int position, View p2, ViewGroup p3){
		// A new row is inflated on every call; the passed-in view is not reused.
		View v=LayoutInflater.from(ctx).inflate(R.layout.bat,null);
		ImageView bmp=(ImageView)v.findViewById(R.id.bmp);
		bmp.setImageBitmap(stringtoBitmap(data.get(position).get("img")));
		TextView t=(TextView)v.findViewById(R.id.title);
		t.setText(data.get(position).get("title"));
		return v;
	}
	/**
	 * Returns null when decoding throws (caught below) or when the bytes are not an image
	 * BitmapFactory can read, so the row image is then set to null.
	 */
	public static Bitmap stringtoBitmap(String str){
		//将字符串转换成Bitmap类型
		Bitmap bitmap=null;
		try{
			byte[] bitmapArray;
			bitmapArray=Base64.decode(str,Base64.DEFAULT);
			bitmap=BitmapFactory.decodeByteArray(bitmapArray,0,bitmapArray.length);
		}catch(Exception e){
			e.printStackTrace();
		}
		return bitmap;
	}
}
