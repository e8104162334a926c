/*
 * Runs against App, a NativeApplication whose onCreate skips the signature check and only installs
 * CrashHandler and ExceptionHandler, remembering the runner's handler so tearDown can restore it.
 * The tests check that a real NativeApplication refuses to start under a changed signature and
 * that an uncaught exception kills the process and opens onErrorActivity. They also check that a
 * Rhino EvaluatorException is broadcast as JS_ERROR and shown in ErrorCallBackActivity while a
 * simulator activity is current, and otherwise reaches the crash screen.
 */
package com.learn.modpejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mojang.minecraftpe.MainActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.EvaluatorException;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(application = NativeApplicationTest.App.class)
public class NativeApplicationTest {
	/** Begins behind the signature check: installs the handlers NativeApplication installs after it. */
	public static class App extends NativeApplication {
		/**
		 * The field is static so that this class's tearDown and FloatWindowTest can restore the
		 * handler after App replaced it.
		 */
		static Thread.UncaughtExceptionHandler previous;

		@Override
		public void onCreate() {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
			// init reads the default handler after the line above sets it, so it receives the
			// CrashHandler.
			ExceptionHandler.getInstance().init(this, Thread.getDefaultUncaughtExceptionHandler());
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(App.previous);
	}

	@Test
	public void refusesAnotherSignature() {
		// Gives the package a made-up signature, which a second NativeApplication attached to the
		// same base context then sees in onCreate.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0102")};
		NativeApplication other = new NativeApplication();
		ReflectionHelpers.callInstanceMethod(other, "attachBaseContext", ClassParameter.from(Context.class, app.getBaseContext()));
		try {
			// The refusal is thrown as an Error, so catching Error catches it, and returning
			// normally from onCreate fails the test on the next line.
			other.onCreate();
			throw new AssertionError("started");
		} catch (Error e) {
			assertEquals("The sign is not available.", e.getMessage());
		}
	}

	private static String startedClass() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void uncaughtExceptionOpensCrashScreen() {
		// Calls the installed default handler directly; the process kill is recorded by
		// ShadowProcess, and onErrorActivity starts with the exception text.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("坏了"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(onErrorActivity.class.getName(), it.getComponent().getClassName());
		onErrorActivity a = Robolectric.buildActivity(onErrorActivity.class, it).setup().get();
		assertEquals("java.lang.IllegalStateException: 坏了", ((TextView) a.findViewById(R.id.onerrorTextView2)).getText().toString());
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// Clicking the last child of the root view starts com.learn.logo and finishes the screen,
		// and the back key, checked below, does the same.
		root.getChildAt(root.getChildCount() - 1).performClick();
		assertEquals("com.learn.logo", startedClass());
		assertTrue(a.isFinishing());
		a = Robolectric.buildActivity(onErrorActivity.class, it).setup().get();
		a.onBackPressed();
		assertEquals("com.learn.logo", startedClass());
	}

	@Test
	public void scriptErrorIsBroadcastAndShown() {
		Thread t = new Thread();
		EvaluatorException error = new EvaluatorException("missing ;", "test.js", 3, "var a = ;", 8);
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(t, error);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent b = sent.get(sent.size() - 1);
		assertEquals(ExceptionHandler.JS_ERROR, b.getAction());
		String err = b.getStringExtra("err");
		assertTrue(err, err.startsWith("var a = ;\norg.mozilla.javascript.EvaluatorException: missing ;"));

		// JsRunningError, the manifest's receiver, opens the error screen while the simulator runs.
		Activity sim = Robolectric.buildActivity(Run.class, new Intent(app, Run.class).putExtra("input_code", "").putExtra("native_code", "")).setup().get();
		// With a running Run set as currentMainActivity, the error goes to the error screen
		// instead of the crash screen.
		MainActivity.currentMainActivity = new WeakReference<Activity>(sim);
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(t, error);
		shadowOf(Looper.getMainLooper()).idle();
		Intent show = shadowOf(app).getNextStartedActivity();
		assertEquals(ErrorCallBackActivity.class.getName(), show.getComponent().getClassName());
		ErrorCallBackActivity e = Robolectric.buildActivity(ErrorCallBackActivity.class, show).setup().get();
		assertEquals("请注意：实际运行时，此错误会导致启动器闪退！\n" + err, ((TextView) e.findViewById(R.id.msg)).getText().toString());
		e.findViewById(R.id.copy).performClick();
		assertEquals(err, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		e.findViewById(R.id.close).performClick();
		// close finishes only the error screen, while exit also finishes the simulator.
		assertTrue(e.isFinishing() && !sim.isFinishing());
		e = Robolectric.buildActivity(ErrorCallBackActivity.class, show).setup().get();
		e.findViewById(R.id.exit).performClick();
		assertTrue(e.isFinishing() && sim.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();

		// With no simulator running, the error reaches the crash screen.
		MainActivity.currentMainActivity = new WeakReference<Activity>(null);
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(t, error);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(onErrorActivity.class.getName(), startedClass());
	}
}
