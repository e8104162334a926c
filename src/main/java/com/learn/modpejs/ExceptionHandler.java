/*
 * Routes uncaught exceptions for the whole process. init installs the single instance as the
 * default handler and keeps both the previous default and a handler supplied by the caller. Script
 * errors become a broadcast carrying the source line and the stack trace, and
 * NullPointerExceptions with exactly two stack frames are dropped. Content errors go to the
 * supplied handler, and everything else goes to the previous default when the "report" preference
 * is set, otherwise to the supplied handler.
 */
package com.learn.modpejs;

import android.content.Context;
import android.content.Intent;

import com.gui.IllegalContentException;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.mozilla.javascript.RhinoException;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler
{
	private static ExceptionHandler instance;
	private Context ctx;
	public static final String JS_ERROR="com.learn.modpejs.RhinoException";
	public Thread.UncaughtExceptionHandler handler;
	public Thread.UncaughtExceptionHandler defaultHandler;
	public Throwable err;
	ExceptionHandler(){
	}
	/**
	 * Must run before any exception reaches uncaughtException, since ctx and handler are used
	 * there.
	 */
	public void init(Context ctx, Thread.UncaughtExceptionHandler h){
		this.ctx=ctx;
		this.handler=h;
		this.defaultHandler=Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	public static ExceptionHandler getInstance(){
		if(instance==null){
			instance=new ExceptionHandler();
		}
		return instance;
	}
	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		err=e;
		// Rhino errors are passed to neither handler; a receiver for JS_ERROR gets the text in the
		// "err" extra, with the offending source line first when there is one.
		if(e instanceof RhinoException){
			StringWriter trace = new StringWriter();
			PrintWriter writer = new PrintWriter(trace);
			String line = ((RhinoException)e).lineSource();
			if(line!=null)
				writer.println(line);
			e.printStackTrace(writer);
			Intent i = new Intent();
			i.setAction(JS_ERROR);
			i.putExtra("err",trace.toString());
			ctx.sendBroadcast(i);
		}else if(e instanceof NullPointerException&&e.getStackTrace().length==2){
			// ignored
		}else if(e instanceof IllegalContentException||e.getCause() instanceof IllegalContentException){
			handler.uncaughtException(t,e);
		}else{
			//向虚拟机抛异常
			if(ctx.getSharedPreferences("application",Context.MODE_PRIVATE).getBoolean("report",false))
				defaultHandler.uncaughtException(t,e);
			//展示异常详细
			else handler.uncaughtException(t,e);
		}
	}
}
