/*
 * Stand-in for the Baidu mobile analytics SDK (com.baidu.mobstat). The SDK and its server are not
 * part of this build; an event is kept in a list in memory instead of being sent.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService
{
	public static final List<String> events = new ArrayList<String>();

	public static void onEvent(Context context, String id, String label)
	{
		events.add(id + ":" + label);
	}
}
