/*
 * Checks that BlockAppActivity stays open while a given package is installed and that its button
 * asks to uninstall that package with an ACTION_DELETE intent. Once the package is removed from
 * Robolectric's package manager, a pause and resume makes the activity finish and start
 * HostActivity.
 */
package com.learn.modpejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.learn.modpejs.abs.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class BlockAppActivityTest {
	@Test
	public void uninstallPromptThenHostOnceTheAppIsGone() {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = "com.huluxia.mctools";
		// The package is installed before setup, so the activity finds it when created and does
		// not finish.
		pm.installPackage(info);
		ActivityController<BlockAppActivity> c = Robolectric.buildActivity(BlockAppActivity.class).setup();
		BlockAppActivity a = c.get();
		assertFalse(a.isFinishing());
		a.findViewById(R.id.huluxia).performClick();
		Intent del = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, del.getAction());
		assertEquals("package:com.huluxia.mctools", del.getDataString());

		pm.deletePackage("com.huluxia.mctools");
		// The package check runs again on resume, so the deletion is noticed only after the pause
		// and resume cycle.
		c.pause().resume();
		assertTrue(a.isFinishing());
		assertEquals(HostActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
