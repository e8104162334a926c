// Stand-in for the ad service client's fallback: the ad list kept from the last good answer
// (AdRequestTask), handed to the Handler as an answer would be (what 1007), or what 1008 when none
// is kept.
package com.prirenia.util;

import android.content.Context;
import android.os.Handler;

import com.prirenia.api.AdRequestTask;
import com.prirenia.beans.AdCreativeList;

public class FallbackAdLoader {
	private final Context context;
	private final Handler handler;

	public FallbackAdLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void load() {
		String text = context.getSharedPreferences("prirenia", Context.MODE_PRIVATE).getString("adlist", null);
		AdCreativeList list = text == null ? null : AdRequestTask.GSON.fromJson(text, AdCreativeList.class);
		handler.sendMessage(handler.obtainMessage(list != null ? 1007 : 1008, list != null ? list : AdCreativeList.class));
	}
}
