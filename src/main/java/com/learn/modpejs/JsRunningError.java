package com.learn.modpejs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.learn.modpejs.more.ModMessage;
import com.learn.modpejs.more.runtime.JmodEntry;
import com.learn.modpejs.more.runtime.UnitNotFoundException;
import com.mojang.minecraftpe.MainActivity;

/**
 * Reports a script error (text under "err") either through the exception handler or on an error
 * screen. In the second case every jmod then gets an "ERROR" entry call.
 */
public class JsRunningError extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Context con = MainActivity.currentMainActivity.get();
			if(!(con instanceof Run))
			{
				Thread.UncaughtExceptionHandler handler = ExceptionHandler.getInstance().handler;
				Thread thread = Thread.currentThread();
				RuntimeException e = new RuntimeException(intent.getStringExtra("err"));
				handler.uncaughtException(thread, e);
				
			}else
			{
				// NEW_TASK is required to start an activity from a receiver context.
				context.startActivity(new Intent(context, ErrorCallBackActivity.class)
								 .putExtra("msg", intent.getStringExtra("err"))
								 .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				for(ModMessage msg : JmodEntry.getAllJmods(con))
				{
					try
					{
						new JmodEntry(msg).enter(con, "ERROR");
					}
					catch (UnitNotFoundException e)
					{
						// A jmod that lacks the unit is skipped, so the remaining ones still get
						// the call.
						e.printStackTrace();
					}
				}
				
			}
	}
}
