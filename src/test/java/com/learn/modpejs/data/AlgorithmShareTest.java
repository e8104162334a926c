/*
 * Drives the algorithm-sharing screens end to end against a TableServer started by each test,
 * whose start() result is written to the "server" preferences under "amap" before any activity is
 * built. Records are seeded either through Bridge_amap.saveAdd or by filling in the NewActivity
 * form. The Algorithm list, its jump and ID-lookup menus and ShowActivity are then checked through
 * Robolectric shadows. Each list load shows a progress dialog, so every test calls loaded() after
 * any action that reloads the list and before reading rows.
 */
package com.learn.modpejs.data;

import static com.learn.modpejs.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.yuntu.TableServer;
import com.learn.modpejs.R;
import com.web.Bridge_amap;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlgorithmShareTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds the latest server started by serve; tearDown stops only this one.
	 */
	private TableServer server;

	private void serve(String key) throws Exception {
		server = new TableServer(key, "YOUR_AMAP_TABLE_ID");
		// The preference is committed before the activity is built, so it is already in place when
		// the activity is created.
		app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("amap", server.start()).commit();
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	// Waits until the list's last 数据加载中 dialog is dismissed.
	private static void loaded() throws InterruptedException {
		// The scan keeps the last ProgressDialog in shown order, so dialogs from earlier loads are
		// passed over; at least one must have been shown, or the wait below fails on null.
		Dialog pd = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog)
				pd = d;
		// Copied into a final local so the lambda can capture it.
		Dialog last = pd;
		await(() -> !last.isShowing(), 5);
	}

	// Clicks 确定 of the latest dialog, after typing text into its input when given.
	private static void answer(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (text != null)
			((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the click before the caller asserts anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(Algorithm a) {
		ListView lv = (ListView) a.findViewById(R.id.mainListView1);
		// populateItems makes the ListView create its child rows, which title() then reads through
		// getChildAt.
		shadowOf(lv).populateItems();
		return lv;
	}

	private static String title(ListView lv, int row) {
		return ((TextView) lv.getChildAt(row).findViewById(R.id.title)).getText().toString();
	}

	private static String show(Intent it) throws InterruptedException {
		ShowActivity s = Robolectric.buildActivity(ShowActivity.class, it).setup().get();
		TextView tv = (TextView) s.findViewById(R.id.show_text);
		// The view reads 数据加载中 until the record arrives; any other text ends the wait, error text
		// included.
		await(() -> !tv.getText().toString().equals("数据加载中"), 5);
		return tv.getText().toString();
	}

	@Test
	public void listLoadsFirstPageAndJumps() throws Exception {
		serve("YOUR_AMAP_KEY");
		// saveAdd is called here without any activity, so the application is handed to Bridge_amap
		// first.
		Bridge_amap.context = app;
		for (int i = 1; i <= 21; i++) {
			com.web.Algorithm a = new com.web.Algorithm();
			a.title = "算法" + i;
			a.writer = "作者";
			a.introduce_small = a.introduce = a.file = "";
			Bridge_amap.saveAdd(a);
		}
		Algorithm a = Robolectric.buildActivity(Algorithm.class).setup().get();
		loaded();
		ListView lv = list(a);
		// With 21 records saved, the first page holds 20 rows in save order, starting at 算法1.
		assertEquals(20, lv.getAdapter().getCount());
		assertEquals("算法1", title(lv, 0));

		shadowOf(a).clickMenuItem(R.id.jump);
		answer("2");
		loaded();
		lv = list(a);
		// Page 2 holds the remaining 21 − 20 = 1 record, 算法21.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("算法21", title(lv, 0));
	}

	@Test
	public void addedRecordAppearsAndOpensFromItsRow() throws Exception {
		serve("YOUR_AMAP_KEY");
		ActivityController<Algorithm> c = Robolectric.buildActivity(Algorithm.class).setup();
		Algorithm a = c.get();
		loaded();
		assertEquals(0, list(a).getAdapter().getCount());

		shadowOf(a).clickMenuItem(R.id.add);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(NewActivity.class.getName(), it.getComponent().getClassName());
		// Pausing and stopping the list stands in for it going behind NewActivity;
		// restart().resume() below brings it back and reloads it, hence loaded() there.
		c.pause().stop();
		NewActivity n = Robolectric.buildActivity(NewActivity.class, it).setup().get();
		((EditText) n.findViewById(R.id.new_title)).setText("冒泡排序");
		((EditText) n.findViewById(R.id.new_level)).setText("2");
		((EditText) n.findViewById(R.id.new_permission)).setText("1");
		((EditText) n.findViewById(R.id.new_writer)).setText("小明");
		((EditText) n.findViewById(R.id.new_introduce_small)).setText("两两交换");
		((EditText) n.findViewById(R.id.new_introduce)).setText("相邻元素比较后交换");
		((EditText) n.findViewById(R.id.new_file)).setText("function sort(a){}");
		n.findViewById(R.id.new_save).performClick();
		// The save button becoming enabled again is taken as the end of the save.
		await(() -> n.findViewById(R.id.new_save).isEnabled(), 5);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The first record on a fresh server is given ID 1.
		assertEquals("算法ID：1", shadowOf(d).getMessage().toString());
		answer(null);
		assertTrue(n.isFinishing());

		c.restart().resume();
		loaded();
		ListView lv = list(a);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("冒泡排序", title(lv, 0));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		it = shadowOf(a).getNextStartedActivity();
		// A row click passes the record's ID as the "id" extra.
		assertEquals(1, it.getIntExtra("id", 0));
		String text = show(it);
		assertTrue(text, text.startsWith("ID：1\n名称：冒泡排序\n等级：2\n权限：1\n作者：小明\n简介：两两交换\n介绍：相邻元素比较后交换"));
		assertTrue(text.endsWith("function sort(a){}"));
	}

	@Test
	public void lookupByIdShowsRecordOrSaysUnknown() throws Exception {
		serve("YOUR_AMAP_KEY");
		Bridge_amap.context = app;
		com.web.Algorithm r = new com.web.Algorithm();
		r.title = "二分查找";
		r.writer = r.introduce_small = r.introduce = r.file = "";
		// saveAdd returns the new ID as a string, "1" on an empty server.
		assertEquals("1", Bridge_amap.saveAdd(r));
		Algorithm a = Robolectric.buildActivity(Algorithm.class).setup().get();
		loaded();

		shadowOf(a).clickMenuItem(R.id.lookid);
		answer("1");
		String text = show(shadowOf(a).getNextStartedActivity());
		assertTrue(text, text.contains("名称：二分查找"));

		shadowOf(a).clickMenuItem(R.id.lookid);
		answer("99");
		// An unknown ID shows a message with the server's error code instead of a record.
		assertEquals("找不到ID为99的算法：DATA_NOT_EXIST", show(shadowOf(a).getNextStartedActivity()));
	}

	@Test
	public void listSaysUnreachableServerAndRefusedRequest() throws Exception {
		serve("YOUR_AMAP_KEY");
		// The server is stopped before the list opens, so the request cannot connect.
		server.stop();
		Robolectric.buildActivity(Algorithm.class).setup();
		loaded();
		assertEquals("互联网访问失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// The second server is started with another key; the list then shows the server's refusal,
		// with INVALID_USER_KEY as the message.
		serve("ANOTHER_KEY");
		Robolectric.buildActivity(Algorithm.class).setup();
		loaded();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("数据请求错误", shadowOf(d).getTitle().toString());
		assertEquals("INVALID_USER_KEY", shadowOf(d).getMessage().toString());
	}
}
