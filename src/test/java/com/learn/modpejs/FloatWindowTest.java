/*
 * Follows the floating window from its switch to its icon. The second row of FloatSetActivity
 * flips "open" in the "float" preferences and starts or stops AlertWindowService, and creating
 * that service adds one FloatView to the window manager. A drag on that view changes x and y in
 * NativeApplication's window params by the drag distance, while a short tap starts com.learn.logo
 * instead. HostActivity starts the service during setup only when the flag is set.
 */
package com.learn.modpejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.learn.modpejs.abs.HostActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

// FloatView needs the NativeApplication instance: the test's own subclass begins behind the check.
@RunWith(RobolectricTestRunner.class)
@Config(application = NativeApplicationTest.App.class)
public class FloatWindowTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// Puts back the handler that App.onCreate replaced, so that later tests get the runner's
		// handler again.
		Thread.setDefaultUncaughtExceptionHandler(NativeApplicationTest.App.previous);
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Metastate is 0, and the event is recycled after dispatch as MotionEvent.obtain expects.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private List<View> views() {
		List<View> icons = new ArrayList<View>();
		// Only FloatView instances count; any other view the window manager holds is skipped.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews())
			if (v instanceof FloatView)
				icons.add(v);
		return icons;
	}

	@Test
	public void floatWindowTogglesShowsMovesAndOpensApp() {
		FloatSetActivity a = Robolectric.buildActivity(FloatSetActivity.class).setup().get();
		ListView lv = (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(lv).populateItems();
		shadowOf(lv).performItemClick(1);
		assertTrue(app.getSharedPreferences("float", 0).getBoolean("open", false));
		Intent it = shadowOf(app).getNextStartedService();
		assertEquals(AlertWindowService.class.getName(), it.getComponent().getClassName());

		ServiceController<AlertWindowService> sc = Robolectric.buildService(AlertWindowService.class, it).create();
		assertEquals(1, views().size());
		View icon = views().get(0);
		// The params are read once, and their x and y are checked after the drag, so moving the
		// icon must update this object.
		WindowManager.LayoutParams lp = ((NativeApplication) app).getWindowParams();
		assertEquals(WindowManager.LayoutParams.TYPE_PHONE, lp.type);

		touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
		touch(icon, MotionEvent.ACTION_MOVE, 60, 110);
		touch(icon, MotionEvent.ACTION_UP, 110, 210);
		// x and y equal the drag distance, 110 - 10 = 100 and 210 - 10 = 200, and a drag starts no
		// activity.
		assertEquals(100, lp.x);
		assertEquals(200, lp.y);
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		// A move of 2 by 3 pixels counts as a tap and opens com.learn.logo.
		touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
		touch(icon, MotionEvent.ACTION_UP, 7, 8);
		assertEquals("com.learn.logo", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Tapping the row again turns the window off and stops the service; destroy then removes
		// the icon.
		shadowOf(lv).performItemClick(1);
		assertEquals(AlertWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		sc.destroy();
		assertEquals(0, views().size());

		// With the flag off, HostActivity starts no service; after the flag is set, a new
		// HostActivity starts AlertWindowService.
		Robolectric.buildActivity(HostActivity.class).setup();
		assertEquals(null, shadowOf(app).getNextStartedService());
		app.getSharedPreferences("float", 0).edit().putBoolean("open", true).commit();
		Robolectric.buildActivity(HostActivity.class).setup();
		assertEquals(AlertWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
