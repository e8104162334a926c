/*
 * Stores GUI projects in one SQLite table, tab, inside gui.db. Each row holds an auto-assigned id,
 * a name, the view tree as JSON text from save(), and window text from NativeWindow.toData(). Each
 * method opens the database, runs one parameter-bound statement and closes it again. getData
 * rebuilds the objects with NativeViewGroup.load and NativeWindow.newInstance, so the stored text
 * must stay readable by those two methods.
 */
package com.gui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 管理多个独立的工程
 */
public class GUIProjectDatabase extends SQLiteOpenHelper{

	public GUIProjectDatabase(Context ctx){
		super(ctx,"gui.db",null,1);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		// Columns other than id have no declared type, so SQLite stores whatever value type is
		// bound.
		db.execSQL("CREATE TABLE tab(id INTEGER PRIMARY KEY AUTOINCREMENT,name,gui,window)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
	}

	/**
	 * 增加一个新的工程
	 * @param name 工程名
	 * @param ui 视图
	 * @param window 窗口
	 * @throws org.json.JSONException
	 */
	public void addNewProject(String name,NativeView ui,NativeWindow window)throws JSONException{
		String nui = ui.save().toString();
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("INSERT INTO tab(name,gui,window) VALUES(?,?,?)",new String[]{name,nui,window.toData()});
		db.close();
	}

	/**
	 * 获取所有工程的数据
	 * @return 包含所有工程数据的列表
	 * @throws org.json.JSONException
	 */
	public List<Map<String,Object>> getData()throws JSONException{
		final List<Map<String,Object>> result = new ArrayList<>();
		SQLiteDatabase db = getReadableDatabase();
		// No ORDER BY is given, so callers should not depend on row order.
		Cursor c = db.rawQuery("SELECT id,name,gui,window FROM tab",null);
		while(c.moveToNext()){
			final Map<String,Object> map = new HashMap<>();
			int id = c.getInt(0);
			String name = c.getString(1);
			String gui  = c.getString(2);
			String win  = c.getString(3);
			map.put("id",id);
			map.put("name",name);
			// The root is read back as a group; one unparsable row throws JSONException and ends
			// the whole read.
			map.put("gui", NativeViewGroup.load(gui));
			map.put("window",NativeWindow.newInstance(win));
			result.add(map);
		}
		c.close();
		db.close();
		return result;
	}

	/**
	 * 删除一个工程
	 * @param id 项目id
	 */
	public void deleteData(Integer id){
		SQLiteDatabase db = getWritableDatabase();
		// An id with no matching row deletes nothing and raises no error.
		db.execSQL("DELETE FROM tab WHERE id=?",new Object[]{id});
		db.close();
	}

	/**
	 * 更新一个工程的数据
	 * @param id 工程id
	 * @param ui 视图
	 * @param window 窗口
	 */
	public void updateData(Integer id,NativeView ui,NativeWindow window)throws JSONException{
		String nui = ui.save().toString();
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("UPDATE tab SET gui=?,window=? WHERE id=?",new String[]{nui,window.toData(),id+""});
		db.close();
	}

	/**
	 * 更新工程名
	 * @param id   工程id
	 * @param name 工程名
	 */
	public void updateData(Integer id,String name){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("UPDATE tab SET name=? WHERE id=?",new String[]{name,id+""});
		db.close();
	}
}
