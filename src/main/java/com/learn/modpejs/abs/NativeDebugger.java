/*
 * Gives Rhino scripts a pause point: at a `debugger` statement it captures the script stack, posts
 * a dialog showing it to the activity's UI thread, and spins the script thread until a dialog
 * listener clears the volatile debugging flag. getFrame hands out this same object for every
 * frame, so all frames share one flag and one lastResumeTime. Listeners change that shared state
 * under the outer instance's lock. ExceptionDialog and DebugDialog compare lastResumeTime against
 * the clock to decide whether to offer a stop button.
 */
package com.learn.modpejs.abs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.debug.DebugFrame;
import org.mozilla.javascript.debug.DebuggableScript;
import org.mozilla.javascript.debug.Debugger;

public class NativeDebugger implements Debugger, DebugFrame {
	/**
	 * Milliseconds of the last resume through a continue, reset or resume listener; it starts at
	 * zero, so the 500 ms test in the dialogs fails until a first resume.
	 */
	private long lastResumeTime;
	private ScriptableObject script;
	private Activity activity;
	/**
	 * Volatile so the spin loop on the script thread sees the write made on the UI thread; true
	 * from entry into onDebuggerStatement until a listener clears it.
	 */
	private volatile boolean debugging;

	public NativeDebugger(Activity activity) {
		this.activity = activity;
	}
	
	public void setScript(ScriptableObject script) {
		this.script = script;
	}

	@Override
	public void handleCompilationDone(Context context,
			DebuggableScript fnOrScript, String source) {
	}

	@Override
	public void onDebuggerStatement(Context cx) {
		// Check and set under one lock, so when several threads reach a debugger statement
		// together only the first waits on a dialog; the others return at once and keep running.
		synchronized (this) {
			if (debugging) return;
			debugging = true; //可能用了多线程
		}
		// The exception is never thrown; building it on this thread just captures the script stack
		// at this point as text.
		String stack = new EvaluatorException("").getScriptStackTrace();
		// Dialogs must be built on the UI thread, so it is posted there while this thread goes on
		// to wait.
		this.activity.runOnUiThread(new NativeDebugger.StackDialog(stack));
		// Holds the script thread here until the dialog's button, or its cancel, clears debugging.
		while (this.debugging) { //阻塞调用
		}
	}

	@Override
	public DebugFrame getFrame(Context cx, DebuggableScript fnOrScript) {
		// onDebuggerStatement is a DebugFrame method, so returning this for every function and
		// script is how Rhino reaches it; the other frame callbacks do nothing.
		return this;
	}

	@Override
	public void onEnter(Context cx, Scriptable activation, Scriptable thisObj,
			Object[] args) {
	}

	@Override
	public void onExceptionThrown(Context cx, Throwable ex) {
	}

	@Override
	public void onExit(Context cx, boolean byThrow, Object resultOrException) {
	}

	@Override
	public void onLineChange(Context cx, int lineNumber) {
	}

	/**
	 * Shows a throwable's full Java stack trace, printed into a string.
	 */
	class ExceptionDialog implements Runnable {
		private NativeDebugger outer = NativeDebugger.this;
		private Throwable ex;

		ExceptionDialog(Throwable ex) {
			this.ex = ex;
		}

		@Override
		public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					NativeDebugger.this.activity);
			builder.setTitle("Exception");
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			this.ex.printStackTrace(printWriter);
			builder.setMessage(stringWriter.toString());
			builder.setPositiveButton("确定",
					new NativeDebugger.ExceptionDialog.ResetListener());
			// For example, a last resume at 10,000 ms and this run at 10,300 ms gives 300 < 500,
			// so the stop button is added; at 10,600 ms it is not.
			if (System.currentTimeMillis() - NativeDebugger.this.lastResumeTime < 500) {
				builder.setNegativeButton("停止调试",
						new NativeDebugger.ExceptionDialog.StopDebugListener());
			}
			builder.show();
		}

		/**
		 * Clears the flag and stamps the resume time in one locked block, so the next dialog's 500
		 * ms test sees this resume.
		 */
		class ResetListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				synchronized (ExceptionDialog.this.outer) {
					ExceptionDialog.this.outer.debugging = false;
					ExceptionDialog.this.outer.lastResumeTime = System
							.currentTimeMillis();
				}
			}
		}

		class StopDebugListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Resumes the script but leaves lastResumeTime unchanged, unlike Continue.
				synchronized (ExceptionDialog.this.outer) {
					ExceptionDialog.this.outer.debugging = false;
				}
			}
		}
	}

	/**
	 * Same flow as ExceptionDialog, but it shows a stack string it is given.
	 */
	class DebugDialog implements Runnable {
		private NativeDebugger outer = NativeDebugger.this;
		private String stack;

		DebugDialog(String stack) {
			this.stack = stack;
		}

		@Override
		public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					NativeDebugger.this.activity);
			builder.setTitle("Debugger");
			builder.setMessage(this.stack);
			builder.setPositiveButton("确定",
					new NativeDebugger.DebugDialog.ContinueListener());
			if (System.currentTimeMillis() - NativeDebugger.this.lastResumeTime < 500) {
				builder.setNegativeButton("停止调试",
						new NativeDebugger.DebugDialog.StopListener());
			}
			builder.show();
		}

		class ContinueListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				synchronized (DebugDialog.this.outer) {
					DebugDialog.this.outer.debugging = false;
					DebugDialog.this.outer.lastResumeTime = System
							.currentTimeMillis();
				}
			}
		}

		class StopListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				synchronized (DebugDialog.this.outer) {
					DebugDialog.this.outer.debugging = false;
				}
			}
		}
	}

	/**
	 * The dialog onDebuggerStatement posts; it has only a resume button and does no timing test.
	 */
	class StackDialog implements Runnable {
		private NativeDebugger outer = NativeDebugger.this;
		private String stack;

		StackDialog(String stack) {
			this.stack = stack;
		}

		@Override
		public void run() {
			new AlertDialog.Builder(NativeDebugger.this.activity)
					.setTitle("Debugger")
					.setMessage(this.stack)
					.setPositiveButton("确定",
							new NativeDebugger.StackDialog.ResumeListener())
					// Back or a tap outside resumes the script as the button does.
					.setOnCancelListener(new NativeDebugger.StackDialog.ResumeListener())
					.create().show();
		}

		/**
		 * One object serves both as click and cancel listener, so the wait ends however the dialog
		 * closes.
		 */
		class ResumeListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				synchronized (StackDialog.this.outer) {
					StackDialog.this.outer.debugging = false;
					StackDialog.this.outer.lastResumeTime = System
							.currentTimeMillis();
				}
			}

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancel goes through onClick, so it also stamps lastResumeTime; the button
				// constant is passed only because onClick needs one.
				onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			}
		}
	}
}
