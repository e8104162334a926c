/*
 * Per-mod key/value store, saved as JSON in jmod_data/<jmod id>/easydata.json under the app's
 * private storage. The constructor loads the whole file into an in-memory map. readData, saveData
 * and remove change only that map, and commit rewrites the file from it. Changes are lost unless
 * commit runs.
 */
package com.learn.modpejs.more.runtime.api;

import android.content.Context;

import com.learn.modpejs.Menu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeDataBoxApi {

	private Unit unit;
	private Map<String, Object> map;

	NativeDataBoxApi(Unit unit) {
		this.unit = unit;
		this.map = new HashMap<String, Object>();
		// Must run after unit is set, because the file path is built from unit.
		this.readData();
	}

	/**
	 * A missing file leaves the map empty. A directory at that path, or JSON that does not parse,
	 * throws IllegalStateException.
	 */
	private void readData() {
		File dataDir = unit.getContext().getDir("jmod_data", Context.MODE_PRIVATE);
		File data = new File(dataDir, unit.getJmodId());
		File database = new File(data, "easydata.json");
		if (database.exists()) {
			if (database.isDirectory()) {
				throw new IllegalStateException("数据库异常");
			}
			try {
				String json = Menu.FileToText(database);
				JSONObject obj = new JSONObject(json);
				JSONArray array = obj.names();
				// names() is null for an empty object
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; ++i) {
						String key = array.getString(i);
						// Values keep their org.json types, so a nested object saved earlier comes
						// back as a JSONObject.
						map.put(key, obj.get(key));
					}
				}
			} catch (JSONException e) {
				throw new IllegalStateException("数据库异常", e);
			} catch (IOException e) {
				throw new IllegalStateException("open fail: " + e, e);
			}
		}
	}

	public Object readData(String key) {
		return map.get(key);
	}

	/**
	 * Only the map changes; nothing reaches storage until commit.
	 */
	public void saveData(String key, Object value) {
		map.put(key, value);
	}

	public void remove(String key) {
		map.remove(key);
	}

	public void commit() {
		File dataDir = unit.getContext().getDir("jmod_data", Context.MODE_PRIVATE);
		File data = new File(dataDir, unit.getJmodId());
		File database = new File(data, "easydata.json");
		try {
			// createNewFile does not create the per-mod folder; if that folder is absent, the
			// IOException is rethrown as IllegalStateException.
			if (!database.exists())
				database.createNewFile();
		} catch (IOException e) {
			throw new IllegalStateException("open fail: " + e, e);
		}
		if (database.isDirectory()) {
			throw new IllegalStateException("数据库异常");
		}
		// The whole file is replaced from the map, so after remove("a") and commit, key "a" is
		// gone from storage too.
		JSONObject json = new JSONObject(map);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(database);
			fos.write(json.toString().getBytes());
			fos.close();
		} catch (IOException e) {
			throw new IllegalStateException("open fail: " + e, e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
	}

}
