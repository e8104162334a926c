/*
 * Stand-in for an on-device IDE's debug log hook. The IDE is not part of this build; the hook does
 * nothing here.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader
{
	public static void onContext(Context context, String ide)
	{
	}
}
