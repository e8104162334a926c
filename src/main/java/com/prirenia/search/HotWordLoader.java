/*
 * Keeps the search history in a SQLite table with one row per word and the time it was last
 * searched.
 */
package com.prirenia.search;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史的本地数据库
 */
public class HotWordLoader extends SQLiteOpenHelper {
	HotWordLoader(Context context) {
		super(context, "search_history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// word is the primary key, so each word appears at most once.
		db.execSQL("CREATE TABLE history (word TEXT PRIMARY KEY, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	void add(String word, String time) {
		// INSERT OR REPLACE on the primary key turns a repeated search into an update of its time
		// instead of a second row.
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO history (word, time) VALUES (?, ?)", new Object[] { word, time });
	}

	// 最近的在前
	List<SuggestItem> list() {
		List<SuggestItem> items = new ArrayList<SuggestItem>();
		// time is TEXT, so rows are ordered by string comparison, which is newest first only when
		// the stored times sort correctly as strings.
		Cursor c = getReadableDatabase().rawQuery("SELECT word, time FROM history ORDER BY time DESC", null);
		while (c.moveToNext()) {
			SuggestItem item = new SuggestItem();
			item.setText(c.getString(0));
			item.setPushTime(c.getString(1));
			item.setHistory(true);
			items.add(item);
		}
		c.close();
		return items;
	}

	void clear() {
		getWritableDatabase().delete("history", null, null);
	}
}
