/*
 * Robolectric tests that drive the GUI designer the way a user would, through menu items, list
 * rows and dialog buttons, flushing the main looper after most steps. One test creates and edits a
 * project and checks it survives reopening. Another stores a project, exports it to ui.js and runs
 * the script in Rhino to check the popup. The last sets window gravity and colour through two
 * settings screens, then checks what is saved and shown again.
 */
package com.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.learn.modpejs.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuiDesignerTest {
	/**
	 * Runs every queued main-looper task, so dialogs and views posted by a click exist before the
	 * next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// Clicks 确定 of the latest dialog, after typing text into the given input when there is one.
	private static void answer(EditText input, String text) {
		// A null input means the dialog has no text field, so only 确定 is pressed.
		AlertDialog d = latest();
		if (input != null)
			input.setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void answer(String text) {
		answer((EditText) shadowOf(latest()).getView(), text);
	}

	// Taps an item of the latest list dialog.
	private static void pick(int item) {
		shadowOf(latest()).clickOnItem(item);
		idle();
	}

	// Taps a row of the 控件一览 list.
	private static void tap(ListView lv, int row) {
		// populateItems makes the shadow list lay out its rows, so performItemClick has a view to
		// click.
		shadowOf(lv).populateItems();
		shadowOf(lv).performItemClick(row);
		idle();
	}

	private static void menu(SpawnActivity a, int id) {
		shadowOf(a).clickMenuItem(id);
		idle();
	}

	private static ViewGroup preview(SpawnActivity a) {
		// The preview is the first child of the content frame, that is, the root of the designed
		// layout.
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Opens the stored project on an activity already set up, by choosing 打开工程 and confirming the
	 * dialog without typing.
	 */
	private static SpawnActivity open(ActivityController<SpawnActivity> c) {
		SpawnActivity a = c.get();
		menu(a, R.id.open);
		answer(null, null);
		return a;
	}

	@Test
	public void createEditAndReopenProject() throws Exception {
		ActivityController<SpawnActivity> c = Robolectric.buildActivity(SpawnActivity.class).setup();
		SpawnActivity a = c.get();
		menu(a, R.id.open);
		assertEquals("当前无工程文件", ShadowToast.getTextOfLatestToast());

		menu(a, R.id.create);
		answer("demo");
		assertEquals("Hello world, Minecraft PE and JsIDE!", ((TextView) preview(a).getChildAt(0)).getText().toString());
		List<Map<String, Object>> rows = new GUIProjectDatabase(a).getData();
		assertEquals(1, rows.size());
		assertEquals("demo", rows.get(0).get("name"));

		menu(a, R.id.ui);
		// The 控件一览 dialog lists the root at row 0 and each control after it, so row numbers shift
		// as controls are added or removed.
		ListView lv = (ListView) shadowOf(latest()).getView();
		tap(lv, 1); // 文本框: 后面添加 → 按钮
		// The new button lands right after the text view, so it becomes row 2.
		pick(2);
		pick(4);
		tap(lv, 2); // 按钮: ID
		// Items 9 and 10 of a control's menu edit its id and its text.
		pick(9);
		answer("7");
		tap(lv, 2); // 按钮: 文字
		pick(10);
		answer("开始");
		tap(lv, 1); // 文本框: 删除
		// Removing the text view leaves two rows, the root and the button, and makes the button
		// the preview's only child.
		pick(3);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(1, preview(a).getChildCount());
		assertEquals("开始", ((Button) preview(a).getChildAt(0)).getText().toString());
		open(c); // 打开工程 on the open project keeps the unsaved edit
		assertEquals("开始", ((TextView) preview(a).getChildAt(0)).getText().toString());

		c.pause().stop().destroy(); // leaving saves
		// A fresh activity reopens from storage, so the id and text set earlier must have been
		// saved.
		SpawnActivity b = open(Robolectric.buildActivity(SpawnActivity.class).setup());
		ViewGroup root = preview(b);
		assertTrue(root instanceof LinearLayout);
		assertEquals(1, root.getChildCount());
		assertEquals("开始", ((Button) root.getChildAt(0)).getText().toString());
		// The id typed as "7" comes back as the actual view id.
		assertEquals(7, root.getChildAt(0).getId());
	}

	@Test
	public void exportedScriptBuildsThePopup() throws Exception {
		// Builds the model directly, skipping the editor UI: a vertical linear layout holding a
		// button and a scroll view that wraps an edit text.
		NativeViewGroup root = new NativeViewGroup(NativeViewGroup.KIND_LINEAR_LAYOUT);
		root.option.put(NativeViewGroup.VALUE_ORIENTATION, "true");
		root.option.put(NativeView.VALUE_GRAVITY, "C");
		NativeView button = new NativeView(NativeView.KIND_BUTTON);
		button.option.put(NativeView.VALUE_TEXT, "点\"我\"");
		button.option.put(NativeView.VALUE_ON_CLICK, "clicked=true;");
		button.option.put(NativeView.VALUE_ID, "7");
		button.option.put(NativeView.VALUE_LAYOUT_WIDTH, NativeView.CONTENT_FILL_PARENT);
		// Padding kind true means per-side values, exported in setPadding order left, top, right,
		// bottom as 1,3,2,4.
		button.option.put(NativeView.VALUE_PADDING_KIND, "true");
		button.option.put(NativeView.VALUE_PADDING_LEFT, "1");
		button.option.put(NativeView.VALUE_PADDING_RIGHT, "2");
		button.option.put(NativeView.VALUE_PADDING_TOP, "3");
		button.option.put(NativeView.VALUE_PADDING_BOTTOM, "4");
		// Margin kind false applies the single margin 5 to all four sides, as setMargins(5,5,5,5).
		button.option.put(NativeView.VALUE_LAYOUT_MARGIN_KIND, "false");
		button.option.put(NativeView.VALUE_LAYOUT_MARGIN, "5");
		root.addView(button);
		NativeView edit = new NativeView(NativeView.KIND_EDIT_TEXT);
		edit.option.put(NativeView.VALUE_HINT, "名字");
		root.addView(new NativeViewGroup(NativeViewGroup.KIND_SCROLL_VIEW, edit));
		// LEFT|TOP is 51, and 0xff00ff00 read as a signed int is -16711936, the values the export
		// must show.
		NativeWindow w = new NativeWindow();
		w.gravity = Gravity.LEFT | Gravity.TOP;
		w.color = 0xff00ff00;
		w.x = 10;
		w.y = 20;
		new GUIProjectDatabase(RuntimeEnvironment.getApplication()).addNewProject("p", root, w);

		SpawnActivity a = open(Robolectric.buildActivity(SpawnActivity.class).setup());
		menu(a, R.id.out);
		// The export dialog holds the file name field as its first child; "ui" becomes ui.js in
		// external storage.
		answer((EditText) ((ViewGroup) shadowOf(latest()).getView()).getChildAt(0), "ui");
		String js = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "ui.js").toPath()));
		// Views are numbered in tree order: $1 the root, $2 the button, $3 the scroll view, $4 the
		// edit text, with $ the popup. Quotes in text are escaped, and -1 and -2 are match and
		// wrap.
		for (String line : new String[]{"var $1=new android.widget.LinearLayout(ctx);", "$1.setOrientation(1);", "$1.setGravity(17);",
				"$2.setText(\"点\\\"我\\\"\");", "$2.setPadding(1,3,2,4);", "var $2_params=new android.widget.LinearLayout.LayoutParams(-1,-2);",
				"$2_params.setMargins(5,5,5,5);", "$2.setLayoutParams($2_params);", "$1.addView($2);", "$1.addView($3);",
				"var $4=new android.widget.EditText(ctx);", "$4.setHint(\"名字\");", "var $4_params=new android.widget.FrameLayout.LayoutParams(-2,-2);",
				"$3.addView($4);", "$.setWidth(200);", "$.setHeight(100);", "ColorDrawable(-16711936)",
				"$.showAtLocation(ctx.getWindow().getDecorView(),51,10,20);"})
			assertTrue(line, js.contains(line));

		// The game's launcher gives scripts the android package and print; the script runs in Rhino.
		com.mojang.minecraftpe.MainActivity.currentMainActivity = new WeakReference<>(a);
		// Rhino needs a context entered on this thread; the finally exits it even when an
		// assertion fails.
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			// The print defined here only records its argument, so any output from the script
			// fails the assertNull below with that text.
			cx.evaluateString(scope, "var android=Packages.android,clicked=false,printed=null;function print(e){printed=String(e);}", "host", 1, null);
			cx.evaluateString(scope, js, "ui.js", 1, null);
			idle();
			assertNull(Context.toString(scope.get("printed", scope)), scope.get("printed", scope));
			Button shown = null;
			// The popup sits in its own window; the Button found under the last window other than
			// the activity's decor is the exported one.
			for (View v : WindowManagerGlobal.getInstance().getWindowViews())
				if (v != a.getWindow().getDecorView())
					shown = find(v);
			assertEquals("点\"我\"", shown.getText().toString());
			assertEquals(7, shown.getId());
			// Clicking runs the onClick code exported from the model, which sets clicked in the
			// script scope.
			shown.performClick();
			assertTrue((Boolean) scope.get("clicked", scope));
		} finally {
			Context.exit();
		}
	}

	/**
	 * Depth-first search that returns the first Button it meets, or null when the tree has none.
	 */
	private static Button find(View v) {
		if (v instanceof Button)
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i));
				if (b != null)
					return b;
			}
		return null;
	}

	@Test
	public void windowGravityAndColourComeBackAndAreSaved() throws Exception {
		SpawnActivity a = Robolectric.buildActivity(SpawnActivity.class).setup().get();
		menu(a, R.id.create);
		answer("win");
		menu(a, R.id.window);
		// The window menu starts WindowSetActivity for a result; the same intent builds that
		// screen and later routes its result back.
		Intent toWin = shadowOf(a).getNextStartedActivityForResult().intent;
		WindowSetActivity win = Robolectric.buildActivity(WindowSetActivity.class, toWin).setup().get();
		assertFalse(((RadioButton) win.findViewById(R.id.left)).isChecked());
		win.findViewById(R.id.left).performClick();
		win.findViewById(R.id.bottom).performClick();
		((SeekBar) win.findViewById(R.id.x)).setProgress(30);

		win.findViewById(R.id.set).performClick();
		Intent toColor = shadowOf(win).getNextStartedActivityForResult().intent;
		ColorChooseActivity cc = Robolectric.buildActivity(ColorChooseActivity.class, toColor).setup().get();
		((SeekBar) cc.findViewById(R.id.ccAlpha)).setProgress(128);
		((SeekBar) cc.findViewById(R.id.ccRed)).setProgress(10);
		((SeekBar) cc.findViewById(R.id.ccGreen)).setProgress(20);
		((SeekBar) cc.findViewById(R.id.ccBlue)).setProgress(30);
		// Confirming finishes the chooser with the colour packed as ARGB: alpha 128, red 10, green
		// 20 and blue 30.
		cc.findViewById(R.id.ccc).performClick();
		assertTrue(cc.isFinishing());
		Intent colour = shadowOf(cc).getResultIntent();
		assertEquals(Color.argb(128, 10, 20, 30), colour.getIntExtra("color", 0));

		// Results are fed back by hand in the order the screens would return them: the colour into
		// the window screen, then its result into the designer, which saves the project.
		shadowOf(win).receiveResult(toColor, shadowOf(cc).getResultCode(), colour);
		win.findViewById(R.id.ok).performClick();
		shadowOf(a).receiveResult(toWin, shadowOf(win).getResultCode(), shadowOf(win).getResultIntent());
		NativeWindow saved = (NativeWindow) new GUIProjectDatabase(a).getData().get(0).get("window");
		assertEquals(Gravity.LEFT | Gravity.BOTTOM, saved.gravity);
		assertEquals(Color.argb(128, 10, 20, 30), saved.color);
		assertEquals(30, saved.x);

		// The stored gravity shows on the radios when the screen opens again.
		WindowSetActivity again = Robolectric.buildActivity(WindowSetActivity.class,
				new Intent(a, WindowSetActivity.class).putExtra("window", saved.toData())).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.left)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.bottom)).isChecked());
		assertFalse(((RadioButton) again.findViewById(R.id.top)).isChecked());
	}
}
