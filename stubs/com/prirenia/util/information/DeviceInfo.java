// Stand-in for the ad service client's request builder: the request JSON text with the app key
// (k), the device id (id1), the request id (r, made anew when none is given), the ad type (t) and
// the page (p). In cache mode (ChannelInfo.cache) no ad-list request is built and "" comes back.
package com.prirenia.util.information;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

public class DeviceInfo {
	public static String buildAdRequest(Context context, String r, int type, int page) {
		return ChannelInfo.cache ? "" : getInfoJson(context, r, type, page);
	}

	public static String buildRequestParams(Context context, String r, int type, int page) {
		return buildAdRequest(context, r, type, page);
	}

	public static String getInfoJson(Context context, String r, int type, int page) {
		try {
			JSONObject json = new JSONObject();
			json.put("k", AppConfig.getInstance(context).getAppKey());
			json.put("id1", getDeviceId(context));
			json.put("r", r == null || r.length() == 0 ? UUID.randomUUID().toString() : r);
			json.put("t", type);
			json.put("p", page);
			return json.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	public static String getTrafficInfo(Context context, String r, int type, int page) {
		return getInfoJson(context, r, type, page);
	}

	/** 设备id：首次使用时生成的数字，之后保持不变 */
	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("prirenia", Context.MODE_PRIVATE);
		long id = prefs.getLong("deviceId", 0);
		if (id == 0) {
			id = 1 + new Random().nextInt(Integer.MAX_VALUE);
			prefs.edit().putLong("deviceId", id).apply();
		}
		return String.valueOf(id);
	}
}
