/*
 * Stand-in for an on-device IDE's log broadcaster. The IDE is not part of this build; starting it
 * does nothing here.
 */
package unnamed;

import android.content.Context;

public class LogCatBroadcaster
{
	public static void start(Context context)
	{
	}
}
