package com.learn.modpejs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/** Waits shared by the tests whose screens answer from worker threads, and a view finder. */
public class TestSupport {
	/** Runs the main looper every 10 ms until done holds, for at most about the given seconds. */
	public static void await(BooleanSupplier done, int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The first view under v showing text (or, for an EditText, that hint). */
	public static View find(View v, String text) {
		if (v instanceof TextView && (text.equals(((TextView) v).getText().toString())
				|| v instanceof EditText && text.equals(String.valueOf(((EditText) v).getHint()))))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}
}
