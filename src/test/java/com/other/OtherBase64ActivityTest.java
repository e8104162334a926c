/*
 * Checks OtherBase64Activity in two cases: after an image is added through Base64ActivityTest's
 * helpers, tapping its row finishes with result code 0 and the stored base64 as result data;
 * cancel finishes with code 1.
 */
package com.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.learn.modpejs.Base64ActivityTest;
import com.learn.modpejs.R;
import com.welrelio.Base64Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherBase64ActivityTest {
	@Test
	public void newImageThenTapReturnsItsBase64AndCancelReturnsOne() throws Exception {
		Base64ActivityTest.png("b.jpg");
		OtherBase64Activity a = Robolectric.buildActivity(OtherBase64Activity.class).setup().get();
		a.findViewById(R.id.add_new).performClick();
		Base64ActivityTest.chooseAndEncode("b.jpg", "图标");
		ListView list = (ListView) a.findViewById(R.id.list);
		// The image added just before is the only row.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertTrue(a.isFinishing());
		assertEquals(0, shadowOf(a).getResultCode());
		// The expected value is the img field of the first database row, so the result has to be
		// the stored string itself.
		assertEquals(new Base64Database(a).getData().get(0).get("img"), shadowOf(a).getResultIntent().getData().toString());

		OtherBase64Activity c = Robolectric.buildActivity(OtherBase64Activity.class).setup().get();
		c.findViewById(R.id.cancel).performClick();
		assertTrue(c.isFinishing());
		assertEquals(1, shadowOf(c).getResultCode());
	}
}
