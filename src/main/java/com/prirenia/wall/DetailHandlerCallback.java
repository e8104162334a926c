/*
 * Turns report responses into showContent calls. What 1007 with an AdCreativeDId object passes
 * true, and what 1008 whose obj is the AdCreativeDId class passes false. While smallSV is visible,
 * both are skipped and left unhandled.
 */
package com.prirenia.wall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prirenia.beans.AdCreativeDId;

/**
 * 详情页的应答：流量上报成功显示详情，失败显示失败页面
 */
public class DetailHandlerCallback implements Handler.Callback {
	private final DetailActivity activity;

	DetailHandlerCallback(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean ok = msg.what == 1007 && msg.obj instanceof AdCreativeDId;
		if ((ok || msg.what == 1008 && msg.obj == AdCreativeDId.class)
				&& activity.smallSV.getVisibility() != View.VISIBLE) {
			activity.showContent(ok);
			return true;
		}
		return false;
	}
}
