/*
 * Exercises the app's settings screens. Each screen's content is a ListView whose rows are clicked
 * by index, and dialogs they open are confirmed with their positive button. Results are read back
 * from SharedPreferences files (application, run, edit, files), from posted notifications, from
 * files on disk and from started intents. Helpers drain the main looper after each click, so
 * dialogs and list updates are in place before the next step. Cache clearing runs off the main
 * thread and is polled for its toast.
 */
package com.learn.modpejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.learn.modpejs.abs.HostActivity;
import com.learn.modpejs.data.HighLightActivity;
import com.learn.modpejs.data.HighLightMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(Activity a) {
		// The list is the first child of the content view. populateItems makes Robolectric create
		// the row views so getChildAt and performItemClick can reach them.
		ListView lv = (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(lv).populateItems();
		return lv;
	}

	private static void click(Activity a, int row) {
		shadowOf(list(a)).performItemClick(row);
		idle();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private String started() {
		// Reads and removes the next intent started anywhere in the app, so each call in a loop
		// sees only one click's intent.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void setAppRowsOpenTheirScreens() {
		SetAppActivity a = Robolectric.buildActivity(SetAppActivity.class).setup().get();
		// Rows 0 to 3 open these screens in order.
		String[] screens = {"ApplicationSetActivity", "RunSetActivity", "FloatSetActivity", "AppMessage"};
		for (int i = 0; i < 4; i++) {
			click(a, i);
			assertEquals("com.learn.modpejs." + screens[i], started());
		}
	}

	@Test
	public void notificationTogglesAndShowsAtNextStart() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ApplicationSetActivity a = Robolectric.buildActivity(ApplicationSetActivity.class).setup().get();
		// Row 0 toggles notify. Turning it on posts ongoing notification 1, whose content intent
		// opens com.learn.logo; turning it off cancels it.
		click(a, 0);
		assertTrue(prefs("application").getBoolean("notify", false));
		assertTrue(((CheckBox) list(a).getChildAt(0).findViewById(R.id.check)).isChecked());
		Notification n = shadowOf(nm).getNotification(1);
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("com.learn.logo", shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		click(a, 0);
		assertFalse(prefs("application").getBoolean("notify", true));
		assertNull(shadowOf(nm).getNotification(1));

		// With notify already set, starting HostActivity posts the notification again.
		prefs("application").edit().putBoolean("notify", true).commit();
		Robolectric.buildActivity(HostActivity.class).setup();
		assertTrue(shadowOf(nm).getNotification(1) != null);
	}

	@Test
	public void clearCacheDeletesTickedCachesOnly() throws Exception {
		// One file goes in each place: an icon in the icon_temp dir, a .stacktrace file, and an
		// unrelated keep.txt that must survive both rounds.
		File icon = new File(app.getDir("icon_temp", Context.MODE_PRIVATE), "1.png");
		icon.createNewFile();
		app.openFileOutput("a.stacktrace", 0).close();
		app.openFileOutput("keep.txt", 0).close();
		ApplicationSetActivity a = Robolectric.buildActivity(ApplicationSetActivity.class).setup().get();

		click(a, 1);
		AlertDialog d = dialog();
		ListView boxes = d.getListView();
		// The dialog opens with the first two caches ticked and the third unticked.
		assertEquals(Arrays.asList(true, true, false), Arrays.asList(boxes.isItemChecked(0), boxes.isItemChecked(1), boxes.isItemChecked(2)));
		// Row views must exist before they can be passed to performItemClick.
		shadowOf(boxes).populateItems();
		boxes.performItemClick(boxes.getChildAt(1), 1, 1); // 导入JS缓存 unticked
		ok(d);
		// Clearing runs off the main thread, so up to 300 polls of 10 ms wait for the success
		// toast.
		for (int i = 0; i < 300 && !"清除成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(icon.exists());
		// Only the icon cache was cleared, so the stacktrace and keep.txt remain.
		assertTrue(Arrays.asList(app.fileList()).containsAll(Arrays.asList("a.stacktrace", "keep.txt")));

		// 闪退缓存 alone clears the crash stacktraces.
		click(a, 1);
		boxes = dialog().getListView();
		shadowOf(boxes).populateItems();
		boxes.performItemClick(boxes.getChildAt(1), 1, 1);
		// Clicking rows 1 and 2 switches each of them. Afterwards a.stacktrace is gone while
		// keep.txt remains.
		boxes.performItemClick(boxes.getChildAt(2), 2, 2);
		ok(dialog());
		// This waits for a second toast rather than for the text, since the text is the same as in
		// the first round.
		for (int i = 0; i < 300 && ShadowToast.shownToastCount() < 2; i++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(Arrays.asList(app.fileList()).contains("a.stacktrace"));
		assertTrue(Arrays.asList(app.fileList()).contains("keep.txt"));
	}

	@Test
	public void runSettingsTogglesPathAndExport() throws Exception {
		RunSetActivity a = Robolectric.buildActivity(RunSetActivity.class).setup().get();
		// The asserts show rows 1 and 3 ending on (beta, root). Row 2 is clicked twice and ends
		// off (pro).
		click(a, 1);
		click(a, 2);
		click(a, 3);
		click(a, 2);
		assertTrue(prefs("run").getBoolean("beta", false));
		assertFalse(prefs("run").getBoolean("pro", true));
		assertTrue(prefs("run").getBoolean("root", false));

		File funcs = new File(app.getFilesDir(), "my.xml");
		FileOutputStream out = new FileOutputStream(funcs);
		// A one-function file in the format XML.getFunction parses: a name, a describe, one
		// arguments element named who, and a main body.
		out.write("<functions><Function name=\"hello\" describe=\"问候\"><arguments name=\"who\">对象</arguments><main>print(who);</main></Function></functions>".getBytes("UTF-8"));
		out.close();
		// Row 5 asks for a function-file path. Confirming stores it as run/path, and
		// XML.getFunction then reads its functions from that file.
		click(a, 5);
		AlertDialog d = dialog();
		((EditText) shadowOf(d).getView()).setText(funcs.getPath());
		ok(d);
		assertEquals(funcs.getPath(), prefs("run").getString("path", ""));
		List<Map<String, Object>> f = XML.getFunction(a);
		assertEquals("hello", f.get(0).get("name"));
		// Arguments come back as a list of their name attributes.
		assertEquals(Arrays.asList("who"), f.get(0).get("arguments"));

		InputStream in = app.getAssets().open("editor/void.xml");
		byte[] asset = new byte[in.available()];
		in.read(asset);
		in.close();
		File dir = app.getExternalFilesDir(null);
		dir.mkdirs();
		// The save dialog takes its directory from the files prefs under save_ plus the MD5 of
		// ".xml". Setting that key to the external files dir controls where funcs.xml is written.
		prefs("files").edit().putString("save_" + More.MD5(".xml"), dir.getPath()).commit();
		// Row 6 exports the void.xml asset; the name is typed without extension and ".xml" is
		// added.
		click(a, 6);
		d = dialog();
		((EditText) ((LinearLayout) shadowOf(d).getView()).getChildAt(0)).setText("funcs");
		ok(d);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The exported file must be a byte-for-byte copy of the asset.
		assertTrue(Arrays.equals(asset, Files.readAllBytes(new File(dir, "funcs.xml").toPath())));
	}

	@Test
	public void editorSettingsAreWritten() {
		EditSetActivity a = Robolectric.buildActivity(EditSetActivity.class).setup().get();
		// Row 1 opens a number entry for font_size. Rows 3, 7 and 8 switch on monospace, find and
		// lineNumber, and row 5's choice list stores the picked index 2 as save.
		click(a, 1);
		AlertDialog d = dialog();
		((EditText) shadowOf(d).getView()).setText("20");
		ok(d);
		click(a, 3);
		click(a, 5);
		d = dialog();
		shadowOf(d).clickOnItem(2);
		ok(d);
		click(a, 7);
		click(a, 8);
		SharedPreferences sp = prefs("edit");
		assertEquals(20, sp.getInt("font_size", 14));
		assertTrue(sp.getBoolean("monospace", false));
		assertEquals(2, sp.getInt("save", 0));
		assertTrue(sp.getBoolean("find", false));
		assertTrue(sp.getBoolean("lineNumber", false));
		// Row 2 opens the highlight scheme editor instead of changing a value.
		click(a, 2);
		assertEquals(HighLightActivity.class.getName(), started());
	}

	private static String row(HighLightActivity h, int i) {
		// Each row shows its scheme's pattern in R.id.regexp, with a marker added once it is
		// disabled.
		return ((TextView) list(h).getChildAt(i).findViewById(R.id.regexp)).getText().toString();
	}

	@Test
	public void highLightSchemesAreKeptAcrossRestart() {
		HighLightActivity h = Robolectric.buildActivity(HighLightActivity.class).setup().get();
		assertEquals(4, list(h).getAdapter().getCount());
		// Tapping row 0 and choosing item 1 disables that scheme.
		click(h, 0);
		shadowOf(dialog()).clickOnItem(1); // 禁用方案
		idle();
		for (String p : new String[]{"Block\\.\\w+", "Item"}) {
			// Row 1 is tapped only to reach the menu whose item 0 creates a scheme. The two
			// patterns add rows 4 and 5.
			click(h, 1);
			shadowOf(dialog()).clickOnItem(0); // 新建方案 (the colour pick waits for com.gui.ColorChooseActivity)
			idle();
			AlertDialog d = dialog();
			((EditText) shadowOf(d).getView().findViewById(R.id.regexp)).setText(p);
			ok(d);
		}
		assertEquals(6, list(h).getAdapter().getCount());
		// The new rows' order is not fixed, so the Item row is found by reading row 4.
		int item = row(h, 4).equals("Item") ? 4 : 5;
		click(h, item);
		shadowOf(dialog()).clickOnItem(1); // 删除方案
		idle();

		// HighLightMethod holds the schemes in static fields. Clearing highLight and resetting
		// allow[0] makes the new activity load from storage, so the checks see what was saved.
		HighLightMethod.highLight = null;
		HighLightMethod.allow[0] = true;
		h = Robolectric.buildActivity(HighLightActivity.class).setup().get();
		// Six rows minus the deleted Item leaves five, with the disabled first row and the Block
		// pattern at 4.
		assertEquals(5, list(h).getAdapter().getCount());
		assertEquals("[关键字](已禁用)", row(h, 0));
		assertEquals("Block\\.\\w+", row(h, 4));
	}
}
