/*
 * Runs the current lesson step's script in a separate NativeRunJavaScript screen. onRun calls
 * runLesson() inside the page held in input. A script can reach the activity through the runLesson
 * bridge, which starts that screen with columns 2 and 4 of the current lesson row and the script
 * text.
 */
package com.learn.modpejs.main;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.learn.modpejs.abs.AbsLesson;

public class Lesson2Activity extends AbsLesson {

	@Override
	protected String getLessonPath() {
		return "javascript/";
	}
	
	@Override
	protected void onRun() {
		
		// post() runs the javascript: URL load on the UI thread, after any view work already
		// queued on input.
		input.post(new LoadRunLessonTask());
		
	}
	
	class LoadRunLessonTask implements Runnable {
		
		@Override
		public void run() {
			
			input.loadUrl("javascript:runLesson();");
			
		}
		
	}
	
	class GetTextTask implements Runnable {
		
		@Override
		public void run() {
			
			// evaluateJavascript hands TextReceiver the result of getText() JSON-encoded, so a
			// returned string arrives quoted and escaped, and it is forwarded unchanged.
			input.evaluateJavascript("javascript:getText();", new TextReceiver());

		}
		
		class TextReceiver implements ValueCallback<String> {


			@Override
			public void onReceiveValue(String value) {
				
				
				Intent i;
				try {
					i = new Intent(Lesson2Activity.this, Class.forName("com.learn.modpejs.main.NativeRunJavaScript"));
				} catch (ClassNotFoundException err) {
					throw new NoClassDefFoundError(err.getMessage());
				}
				i.putExtra("zijie", lesson[step][2]);
				i.putExtra("shw", lesson[step][4]);
				i.putExtra("js", value);
				startActivity(i);

			}
			
		}
		
	}
	
	/**
	 * Android runs JavascriptInterface methods on a WebView background thread, not the UI thread.
	 * A missing NativeRunJavaScript class surfaces as NoClassDefFoundError.
	 */
	@JavascriptInterface
	public void runLesson(String script) {
		Intent i;
		try {
			i = new Intent(this, Class.forName("com.learn.modpejs.main.NativeRunJavaScript"));
		} catch (ClassNotFoundException err) {
			throw new NoClassDefFoundError(err.getMessage());
		}
		i.putExtra("zijie", lesson[step][2]);
		i.putExtra("shw", lesson[step][4]);
		i.putExtra("js", script);
		startActivity(i);

	}
	
}
