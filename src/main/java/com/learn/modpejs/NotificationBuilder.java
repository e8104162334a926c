/*
 * Builds a notification through the older Notification fields. The constructors turn on all
 * default sound, vibration and lights and set the launcher icon, and the setters store title,
 * message and click intent. show(id) then puts title and message into a custom RemoteViews layout
 * and posts it under id, replacing any notification already shown with that id.
 */
package com.learn.modpejs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public final class NotificationBuilder
{
	private Context ctx;
	private Notification notify;
	private CharSequence title,msg;
	public NotificationBuilder(Context context){
		ctx = context;
		notify = new Notification();
		notify.defaults = Notification.DEFAULT_ALL;
		notify.icon = R.drawable.ic_launcher;
		
	}
	public NotificationBuilder(Context context,CharSequence title,CharSequence msg){
		this(context);
		this.title = title;
		this.msg = msg;
	}
	public NotificationBuilder(Context context,CharSequence tickerText,CharSequence title,CharSequence msg){
		this(context,title,msg);
		notify.tickerText = tickerText;
	}
	public void setTitle(CharSequence title){
		this.title = title;
	}
	public void setMessage(CharSequence msg){
		this.msg = msg;
	}
	public void show(int id){
		RemoteViews remote = new RemoteViews(ctx.getPackageName(),R.layout.notification);
		remote.setCharSequence(R.id.notificationTextView1,"setText",title);
		remote.setCharSequence(R.id.notificationTextView2,"setText",msg);
		notify.contentView = remote;
		((NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id,notify);
	}
	public void setBroadcastIntent(Intent intent){
		// With request code 0 and no flags, a matching PendingIntent that already exists is
		// returned with its old extras.
		notify.contentIntent = PendingIntent.getBroadcast(ctx,0,intent ,0);
		
	}
	public void setActivityIntent(Intent intent){
		notify.contentIntent = PendingIntent.getActivity(ctx,0,intent ,0);
	}
	public void setOngoing(){
		notify.defaults = 0;
		// Replaces the flags instead of adding to them, and turns off the default alerts.
		notify.flags = Notification.FLAG_ONGOING_EVENT;
	}
}
