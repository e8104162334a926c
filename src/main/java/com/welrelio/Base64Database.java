/*
 * Stores bitmaps as Base64 text of their PNG bytes in table tab (id, title, img) of img_base64.db,
 * with insert, read-all and delete-by-id. Each method opens and closes its own database handle.
 */
package com.welrelio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//图片转换成字符串存储
public class Base64Database extends SQLiteOpenHelper{
	public Base64Database(Context context) {
		super(context,"img_base64.db", null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// title and img have no declared type, so SQLite keeps the bound strings as given, and id
		// grows on each insert.
		db.execSQL("CREATE TABLE tab(id INTEGER PRIMARY KEY AUTOINCREMENT,title,img)");
	}
	@Override
	public void onUpgrade(SQLiteDatabase p1, int p2, int p3) {}
	//保存
	public void addNewData(String title,Bitmap bmp){
		String img=bitmaptoString(bmp);
		SQLiteDatabase sq=getWritableDatabase();
		// Values are bound as parameters, so quotes in the title need no escaping.
		sq.execSQL("INSERT INTO tab(title,img) VALUES(?,?)",new String[]{title,img});
		sq.close();
	}
	//读取
	public List<Map<String,String>> getData(){
		List<Map<String,String>> data=new ArrayList();
		SQLiteDatabase sq=getReadableDatabase();
		Cursor cs=sq.rawQuery("SELECT id,title,img FROM tab",null);
		while(cs.moveToNext()){
			Map<String,String> map=new HashMap<String,String>();
			// Concatenating with "" turns a NULL title or img into the text "null".
			map.put("id",cs.getInt(0)+"");
			map.put("title",cs.getString(1)+"");
			map.put("img",cs.getString(2)+"");
			data.add(map);
		}
		cs.close();
		sq.close();
		return data;
	}
	//删除
	public void deleteData(Integer id){
		SQLiteDatabase sq=getWritableDatabase();
		// An id that matches no row deletes nothing and raises no error.
		sq.execSQL("DELETE FROM tab WHERE id=?",new Object[]{id});
		sq.close();
	}
	//转换
    private static String bitmaptoString(Bitmap bitmap){
        ByteArrayOutputStream bStream=new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT wraps lines,
        // so the stored text contains newlines.
        bitmap.compress(Bitmap.CompressFormat.PNG,100,bStream);
        byte[]bytes=bStream.toByteArray();
        return Base64.encodeToString(bytes,Base64.DEFAULT);
    }
}
