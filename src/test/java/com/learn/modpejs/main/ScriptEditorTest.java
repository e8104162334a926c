/*
 * Exercises the script editor MakeJs, whose text lives in a WebView page driven by javascript:
 * URLs. The tests stand in for the page on both sides. loaded() fires onPageFinished, and save,
 * runjs and total are called directly with the text the page would send back. Each check reads the
 * last loaded URL to see which page function the activity asked for, then feeds in the answer.
 * Also covered are MakeJsIntentActivity's choice of editor by preference, save targets and opening
 * files, re-creation, new scripts, insert menus and keys, read-only mode, go-to-line checks,
 * running in Run, and auto-save.
 */
package com.learn.modpejs.main;

import static com.learn.modpejs.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.learn.modpejs.Menu;
import com.learn.modpejs.R;
import com.learn.modpejs.Run;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScriptEditorTest {
	private static final String PAGE = "file:///android_asset/HighLight/css/index.html";

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static WebView page(MakeJs a) {
		return (WebView) a.findViewById(R.id.editor);
	}

	private static String url(MakeJs a) {
		return shadowOf(page(a)).getLastLoadedUrl();
	}

	// The page's part: it has loaded, so the activity's client hears onPageFinished.
	private static void loaded(MakeJs a) {
		WebView w = page(a);
		// Checks that the editor page was the last URL loaded before its client is told the load
		// finished.
		assertEquals(PAGE, shadowOf(w).getLastLoadedUrl());
		shadowOf(w).getWebViewClient().onPageFinished(w, PAGE);
		idle();
	}

	private static MakeJs start(Intent it) {
		MakeJs a = Robolectric.buildActivity(MakeJs.class, it).setup().get();
		loaded(a);
		return a;
	}

	private static File write(String name, String text) throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes());
		out.close();
		return f;
	}

	private static String js(String s) {
		// Backslashes are escaped first, so the backslashes added for quotes and newlines are not
		// doubled. For example, a"b followed by a newline becomes a\"b\n.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		idle();
	}

	private static void menu(MakeJs a, int id) {
		shadowOf(a).clickMenuItem(id);
		idle();
	}

	@Test
	public void forwarderPicksEditorByPreferenceKeepingData() {
		Context ctx = RuntimeEnvironment.getApplication();
		Uri data = Uri.parse("file:///sdcard/a.js");
		for (boolean old : new boolean[] { false, true }) {
			// find = false picks MakeJs and true picks OldMakeJs; the data and extras are passed
			// on, and the forwarder finishes.
			ctx.getSharedPreferences("edit", 0).edit().putBoolean("find", old).commit();
			Intent in = new Intent(Intent.ACTION_VIEW, data).putExtra("k", "v");
			MakeJsIntentActivity f = Robolectric.buildActivity(MakeJsIntentActivity.class, in).setup().get();
			Intent out = shadowOf(f).getNextStartedActivity();
			assertEquals((old ? OldMakeJs.class : MakeJs.class).getName(), out.getComponent().getClassName());
			assertEquals(data, out.getData());
			assertEquals("v", out.getStringExtra("k"));
			assertTrue(f.isFinishing());
		}
	}

	@Test
	public void saveAsksForTargetThenOpenAndFileDataSetTarget() throws Exception {
		MakeJs a = start(new Intent());
		assertTrue(url(a).startsWith("javascript:setText(\"const MCPE_CONTEXT"));

		// no target yet: ChooseFile asks for one
		menu(a, R.id.save);
		AlertDialog d = dialog();
		// With no target yet, saving asks for a location; entering b gives b.js in external
		// storage.
		assertEquals("选择储存位置", shadowOf(d).getTitle().toString());
		((EditText) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).setText("b");
		click(d, DialogInterface.BUTTON_POSITIVE);
		// Once a target is chosen, the activity asks the page for its text via saveFile(), and
		// save() receives it.
		assertEquals("javascript:saveFile();", url(a));
		a.save("var b = 1;");
		File b = new File(Environment.getExternalStorageDirectory(), "b.js");
		// The expected file text ends with a newline, which the save-and-read round trip adds.
		assertEquals("var b = 1;\n", Menu.FileToText(b));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The URL is reset, so the next check proves a fresh saveFile request was made.
		page(a).loadUrl("about:blank");
		menu(a, R.id.save);
		// No new dialog was shown: the target b.js is remembered.
		assertSame(d, dialog());
		assertEquals("javascript:saveFile();", url(a));

		// open a.js: its text goes into the page and later saves go to it
		File f = write("a.js", "print(\"a\\n\");\nvar x;");
		menu(a, R.id.open);
		d = dialog();
		ListView lv = (ListView) shadowOf(d).getView();
		int row = 0;
		// Searches for the row whose item is a.js; if it is missing, the loop runs past the end
		// and throws.
		while (!f.equals(lv.getAdapter().getItem(row)))
			row++;
		lv.performItemClick(null, row, row);
		loaded(a);
		// The file's text reaches the page escaped as js() does, with a trailing newline.
		assertEquals("javascript:setText(\"" + js("print(\"a\\n\");\nvar x;\n") + "\");", url(a));
		menu(a, R.id.save);
		assertEquals("javascript:saveFile();", url(a));
		a.save("var a;");
		assertEquals("var a;\n", Menu.FileToText(f));

		// back: 保存 saves to the target, 退出 leaves
		page(a).loadUrl("about:blank");
		a.onBackPressed();
		// Back shows a dialog: 保存 asks the page for its text, and 退出 finishes.
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("javascript:saveFile();", url(a));
		a.onBackPressed();
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());

		// an intent with file data opens that file
		MakeJs c = start(new Intent().setData(Uri.fromFile(b)));
		loaded(c);
		// File data in the intent loads that file's text.
		assertEquals("javascript:setText(\"var b = 1;\\n\");", url(c));
	}

	// Rotation: the page has handed its text to utils, the screen is re-created from its state.
	@Test
	public void recreatedEditorShowsTheTextAndSavesItToTheOpenFile() throws Exception {
		File f = write("rot.js", "old");
		ActivityController<MakeJs> c = Robolectric.buildActivity(MakeJs.class, new Intent().setData(Uri.fromFile(f))).setup();
		loaded(c.get());
		loaded(c.get());
		Object utils = shadowOf(page(c.get())).getJavascriptInterface("utils");
		// utils is the JavaScript interface the page calls. returnText is invoked by reflection,
		// as the page would hand its text back before a rotation.
		Method returnText = utils.getClass().getMethod("returnText", String.class);
		returnText.setAccessible(true);
		returnText.invoke(utils, "old\nprint(1);");
		// The re-created screen shows the handed-back text and keeps the opened file as its save
		// target.
		MakeJs a = c.recreate().get();
		loaded(a);
		assertEquals("javascript:setText(\"old\\nprint(1);\");", url(a));
		menu(a, R.id.save);
		assertEquals("javascript:saveFile();", url(a));
		a.save("old\nprint(1);");
		assertEquals("old\nprint(1);\n", Menu.FileToText(f));
	}

	@Test
	public void newConfirmsThenDefaultScriptAndForgetsTarget() throws Exception {
		File f = write("n.js", "x");
		MakeJs a = start(new Intent().setData(Uri.fromFile(f)));
		loaded(a);
		menu(a, R.id.spawn);
		AlertDialog d = dialog();
		assertEquals("确定要新建吗？", shadowOf(d).getMessage().toString());
		// Confirming 新建 loads the default script and forgets the target, so the next save asks for
		// a location again.
		click(d, DialogInterface.BUTTON_POSITIVE);
		loaded(a);
		assertTrue(url(a).startsWith("javascript:setText(\"const MCPE_CONTEXT"));
		menu(a, R.id.save);
		assertEquals("选择储存位置", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void insertsHookCallDebuggerKeysUnlessReadOnly() {
		MakeJs a = start(new Intent());
		menu(a, R.id.addgouzi);
		AlertDialog d = dialog();
		assertEquals("选择钩子函数", shadowOf(d).getTitle().toString());
		shadowOf(d).clickOnItem(3);
		idle();
		// The fourth hook inserts an empty useItem function, escaped for the URL.
		assertEquals("javascript:insert(\"\\nfunction useItem(x,y,z,itemId,blockId,side,itemDamage,blockDamage) {\\n  \\n}\");", url(a));

		// Level → Level.setTile: an expression, an empty argument (null) and a string
		menu(a, R.id.addfunc);
		// The fourth function category is Level; the item is then found by its label.
		shadowOf(dialog()).clickOnItem(3);
		d = dialog();
		int item = Arrays.asList(shadowOf(d).getItems()).indexOf("放置方块 Level.setTile");
		shadowOf(d).clickOnItem(item);
		d = dialog();
		ViewGroup form = (ViewGroup) ((ViewGroup) shadowOf(d).getView()).getChildAt(0);
		String[] values = { "1", "2", "", "石\"头", "0" };
		for (int i = 0; i < values.length; i++) {
			// Each argument row holds a CheckBox at index 1, which marks a string, and an EditText
			// at index 2; rows start at form child 1.
			ViewGroup arg = (ViewGroup) form.getChildAt(i + 1);
			((CheckBox) arg.getChildAt(1)).setChecked(i == 3);
			((EditText) arg.getChildAt(2)).setText(values[i]);
		}
		click(d, DialogInterface.BUTTON_POSITIVE);
		// The empty value becomes null, the checked value is quoted with its quote escaped, and
		// the rest go in verbatim; js() escapes the call once more for insert("…").
		assertEquals("javascript:insert(\"" + js("Level.setTile(1,2,null,\"石\\\"头\",0);") + "\");", url(a));

		menu(a, R.id.adddebugger);
		assertEquals("javascript:insert(\"debugger;\");", url(a));
		// The key bar is the editor's sibling at index 1. In its first row, key 0 inserts a tab
		// and key 1 inserts {.
		ViewGroup keys = (ViewGroup) ((ViewGroup) a.findViewById(R.id.editor).getParent()).getChildAt(1);
		ViewGroup row = (ViewGroup) keys.getChildAt(0);
		row.getChildAt(0).performClick();
		idle();
		assertEquals("javascript:insert(\"\\t\");", url(a));
		row.getChildAt(1).performClick();
		idle();
		assertEquals("javascript:insert(\"{\");", url(a));

		menu(a, R.id.total);
		assertEquals("javascript:total();", url(a));
		a.total("abc");
		// total shows the character count of the text the page returns: 3 for abc.
		assertEquals("总数:3", shadowOf(dialog()).getMessage().toString());

		menu(a, R.id.setreadonly);
		assertEquals("javascript:setReadOnly(true);", url(a));
		d = dialog();
		menu(a, R.id.addgouzi);
		row.getChildAt(1).performClick();
		idle();
		// In read-only mode, neither the hook menu nor the keys do anything; the same dialog stays
		// latest and the URL is unchanged.
		assertSame(d, dialog());
		assertEquals("javascript:setReadOnly(true);", url(a));
	}

	@Test
	public void lookupsListedOnBothEditors() {
		MakeJs a = start(new Intent());
		assertEquals(14, ((ListView) a.findViewById(R.id.hide)).getAdapter().getCount());
		OldMakeJs o = Robolectric.buildActivity(OldMakeJs.class).setup().get();
		shadowOf(o).clickMenuItem(R.id.search);
		ListView lv = (ListView) shadowOf(dialog()).getView();
		// The old editor's search dialog lists ModPE钩子函数 at index 9.
		assertEquals("ModPE钩子函数", lv.getAdapter().getItem(9));
	}

	@Test
	public void gotoLineRefusesNonPositiveOrText() {
		MakeJs a = start(new Intent());
		for (String bad : new String[] { "0", "-3", "abc" }) {
			menu(a, R.id.gotoline);
			AlertDialog d = dialog();
			((EditText) shadowOf(d).getView()).setText(bad);
			// Resetting before each click ensures the toast checked comes from that click.
			ShadowToast.reset();
			click(d, DialogInterface.BUTTON_POSITIVE);
			// 0, negative numbers and non-numbers are all refused with 行数异常.
			assertEquals("行数异常", ShadowToast.getTextOfLatestToast());
		}
		menu(a, R.id.gotoline);
		((EditText) shadowOf(dialog()).getView()).setText("2");
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("javascript:scrollTo(2);", url(a));
	}

	@Test
	public void runStartsSimulatorWithApiFunctions() throws Exception {
		MakeJs a = start(new Intent());
		menu(a, R.id.run);
		assertEquals("javascript:runjs();", url(a));
		a.runjs("print(1);");
		// Run is started only after a delay, so the test waits for the started intent.
		await(() -> shadowOf(a).peekNextStartedActivity() != null, 10);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(Run.class.getName(), it.getComponent().getClassName());
		assertEquals("print(1);", it.getStringExtra("input_code"));
		String n = it.getStringExtra("native_code");
		assertTrue(n, n.contains("function ModPE(){}"));
		// native_code carries the API stubs, with print routed to Run.print, while input_code
		// holds the script unchanged.
		assertTrue(n, n.contains("function print(str) {\ncom.learn.modpejs.Run.print(String(str));\n};"));
		assertTrue(n, n.contains("Level.setTile=function(x, y, z, id, damage) {"));
	}

	@Test
	public void autoSaveSavesTextToTarget() throws Exception {
		// A "save" value of 1 turns on auto-save. After the file loads, the activity asks the page
		// for its text on its own within the wait.
		RuntimeEnvironment.getApplication().getSharedPreferences("edit", 0).edit().putInt("save", 1).commit();
		File f = write("auto.js", "old");
		MakeJs a = start(new Intent().setData(Uri.fromFile(f)));
		loaded(a);
		assertEquals("javascript:setText(\"old\\n\");", url(a));
		await(() -> "javascript:saveFile();".equals(url(a)), 20);
		a.save("new");
		assertEquals("new\n", Menu.FileToText(f));
	}
}
