/*
 * Holds the highlight settings that the editor's highlighter and the settings screen share as
 * static state, and moves them to and from two SharedPreferences files. init rebuilds the pattern
 * list and reads the four built-in flags; save rewrites both from memory.
 */
package com.learn.modpejs.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HighLightMethod
{
	/**
	 * Each entry maps "str" to a pattern and "color" to an Integer color; the field is null until
	 * init runs.
	 */
	public static List<Map<String,Object>> highLight;
	public static final String[] keywords = {"break","case","catch","continue","const","default","delete","do","else","finally","for","function","if","in","instanceof","new","return","switch","this","throw","try","typeof","var","void","while","with"};
	public static final String[] punctuation = {"{","}","(",")",";",",",".","=","\"","\'","\\","|","&","!","[","]","<",">","+","-","/","*","?",":","^"};
	public static final String string = "\"(\\\\\\\"|[^\\\"])*\"";
	
	/**
	 * Index order matters: 0 keywords, 1 punctuation, 2 literals, 3 comments, matching the checks
	 * in EditHighThread.updateHighLight and the first four rows of HighLightActivity.
	 */
	public static boolean[] allow = {true/*关键字*/, true/*标点*/, true/*数字字符串布尔*/, true/*注释*/};
	
	public static void init(Context c)
	{
		highLight = new ArrayList<>();
		SharedPreferences sp = c.getSharedPreferences("highLight", Context.MODE_PRIVATE);
		// Each preference key becomes a pattern and its value the color; the restored order
		// follows the map returned by getAll and need not match the order the patterns were added.
		Iterator<? extends Map.Entry<String,?>> it = sp.getAll().entrySet().iterator();
		while(it.hasNext())
		{
			Map<String,Object> m = new HashMap<>();
			Map.Entry<String,?> e = it.next();
			m.put("str", e.getKey());
			m.put("color", e.getValue());
			highLight.add(m);
		}
		sp = c.getSharedPreferences("app_temp", Context.MODE_PRIVATE);
		allow[0] = sp.getBoolean("highLight_key", true);
		allow[1] = sp.getBoolean("highLight_english", true);
		allow[2] = sp.getBoolean("highLight_nsb", true);
		allow[3] = sp.getBoolean("highLight_zs", true);
	}
	
	public static void save(Context c)
	{
		SharedPreferences sp = c.getSharedPreferences("highLight", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		// Clearing first drops removed patterns; since the pattern is the key, two entries with
		// the same pattern keep only the later color.
		e.clear();
		for(Map<String,Object> m : highLight)
		{
			e.putInt((String) m.get("str"), ((Integer) m.get("color")).intValue());
		}
		e.commit();
		sp = c.getSharedPreferences("app_temp", Context.MODE_PRIVATE);
		e = sp.edit();
		e.putBoolean("highLight_key", allow[0]);
		e.putBoolean("highLight_english", allow[1]);
		e.putBoolean("highLight_nsb", allow[2]);
		e.putBoolean("highLight_zs", allow[3]);
		e.commit();
	}
}
