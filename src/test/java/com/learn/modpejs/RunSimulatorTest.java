/*
 * Runs scripts in the Run activity, either started directly with input_code and a native_code that
 * defines print, or launched by the MakeJs editor's own run. The tests read the log view or the
 * error and debugger dialogs Run shows. Scripts answer from worker threads, so each check waits
 * through TestSupport.await, which drains the main looper until a condition holds. The started
 * field keeps the last Run so finishRun can end it after each test. Further tests cover the
 * editor's function-insert menu, the call menu, debugger pauses, and the install and run-settings
 * paths that send import intents to launcher packages.
 */
package com.learn.modpejs;

import static com.learn.modpejs.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.learn.modpejs.main.MakeJs;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RunSimulatorTest {
	// The editor's default script (AbsMakeJs.defaultJs).
	private static final String DEFAULT_JS = "const MCPE_CONTEXT = com.mojang.minecraftpe.MainActivity.currentMainActivity.get();\n\nfunction newLevel() {\n  print(\"Hello world!\");\n}";

	// Starts Run as the editor's run does: input_code is the script, native_code the void.xml
	// functions written as "function name(args) {\nmain\n};" (here print, whose body logs).
	private Run started;

	// Run's log poller keeps a static snapshot, so a Run left running would take the next one's log.
	@After
	public void finishRun() {
		// Tests that fail before any Run is built leave started null.
		if (started != null)
			started.finish();
	}

	private Run start(String input) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Run.class);
		intent.putExtra("input_code", input);
		// print is defined as a script function that forwards to the static Run.print, which is
		// how script output reaches the log view.
		intent.putExtra("native_code", "function print(str) {\ncom.learn.modpejs.Run.print(str);\n};\n\n");
		// Assigning started here lets finishRun stop this Run even when a later assertion fails.
		return started = Robolectric.buildActivity(Run.class, intent).setup().get();
	}

	// The editor's run: native_code written from its void.xml and class.xml.
	private Run fromEditor(MakeJs editor, String input) throws InterruptedException {
		// runjs starts Run without blocking, so the wait polls up to 10 seconds for an intent.
		// getNextStartedActivity then consumes that intent from the editor's queue.
		editor.runjs(input);
		await(() -> shadowOf(editor).peekNextStartedActivity() != null, 10);
		return started = Robolectric.buildActivity(Run.class, shadowOf(editor).getNextStartedActivity()).setup().get();
	}

	private static MakeJs editor() {
		MakeJs editor = Robolectric.buildActivity(MakeJs.class).setup().get();
		WebView page = (WebView) editor.findViewById(R.id.editor);
		// The editor waits for its web page to load. Calling onPageFinished by hand with the asset
		// URL, then draining the looper, triggers what that load would.
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/HighLight/css/index.html");
		shadowOf(Looper.getMainLooper()).idle();
		return editor;
	}

	@Test
	public void editorRunLogsNumbersAsTheGameShowsThem() throws Exception {
		// The expected log shows whole results as 15 and 21 with no trailing .0, and 0.5 as it is.
		Run run = fromEditor(editor(), "var hp = 20;\nprint(hp - 5);\nprint(3 * 7);\nprint(0.5);");
		// Waiting for the last printed value means all three prints are already in the log.
		awaitLog(run, "0.5");
		assertEquals("JS LOG:\n15\n21\n0.5\n", log(run));
	}

	// 添加函数 → GUI函数 inserts a call; the Gui functions and the reference page's script run.
	@Test
	public void guiFunctionsInsertAndRunWithAndroidInScope() throws Exception {
		MakeJs editor = editor();
		shadowOf(editor).clickMenuItem(R.id.addfunc);
		// Item 9 of the function-type list opens the GUI functions, whose three entries are
		// checked next.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("创建按钮 Gui.button", "在UI线程显示窗口 Gui.showWindow", "关闭窗口 Gui.dismiss"),
				Arrays.asList(shadowOf(d).getItems()));
		shadowOf(d).clickOnItem(0);
		d = ShadowAlertDialog.getLatestAlertDialog();
		// Under the dialog's view, the argument row is nested two levels deep. In it, child 1 is a
		// checkbox and child 2 the text field holding the value.
		ViewGroup arg = (ViewGroup) ((ViewGroup) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).getChildAt(1);
		((CheckBox) arg.getChildAt(1)).setChecked(true);
		((EditText) arg.getChildAt(2)).setText("按钮");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The insert reaches the web editor as a javascript: URL. The call's quotes are escaped
		// once for the JS string and again for the Java literal.
		assertEquals("javascript:insert(\"Gui.button(\\\"按钮\\\");\");",
				shadowOf((WebView) editor.findViewById(R.id.editor)).getLastLoadedUrl());
		// The script also builds a PopupWindow from plain Android classes on the UI thread. The
		// log therefore shows true only if android.* is reachable from the script's scope.
		Run run = fromEditor(editor, "var win = Gui.showWindow(Gui.button(\"按钮\"), 0, 0);\nGui.dismiss(win);\n"
				+ "var ctx = com.mojang.minecraftpe.MainActivity.currentMainActivity.get();\n"
				+ "ctx.runOnUiThread(new java.lang.Runnable({ run: function() {\n  var btn = new android.widget.Button(ctx);\n"
				+ "  var w = new android.widget.PopupWindow(btn, -2, -2);\n"
				+ "  w.showAtLocation(ctx.getWindow().getDecorView(), android.view.Gravity.LEFT | android.view.Gravity.TOP, 0, 0);\n"
				+ "  print(w.isShowing());\n  w.dismiss();\n}}));");
		awaitLog(run, "true");
		// Each Gui call logs its arguments, and the button appears by its class name.
		assertEquals("JS LOG:\nGui.button(按钮)\nGui.showWindow(Button,0,0)\nGui.dismiss()\ntrue\n", log(run));
	}

	// Notes each import intent's launcher as it is sent: the code reuses one Intent for both.
	public static class ImportRun extends Run {
		/**
		 * Package names are appended as each startActivity happens, because the one shared Intent
		 * would afterwards show only its last component.
		 */
		final StringBuilder launchers = new StringBuilder();

		@Override
		public void startActivity(Intent intent) {
			launchers.append(intent.getComponent().getPackageName()).append(' ');
			super.startActivity(intent);
		}
	}

	// 运行设置's switches: a run imports its script into each launcher switched on, and nowhere with both off.
	@Test
	public void runImportsIntoTheLaunchersSwitchedOnInRunSettings() throws Exception {
		RunSetActivity set = Robolectric.buildActivity(RunSetActivity.class).setup().get();
		ListView rows = (ListView) ((ViewGroup) set.findViewById(android.R.id.content)).getChildAt(0);
		// Clicks carry over between rounds on the one settings screen. After round 1, row 1 is on;
		// round 2 clicks row 1 again and then row 2, leaving only row 2 on. This matches the
		// single package, or none, expected per round.
		int[][] clicks = { {}, { 1 }, { 1, 2 } };
		String[] expected = { "", "net.zhuoweizhang.mcpelauncher ", "net.zhuoweizhang.mcpelauncher.pro " };
		for (int i = 0; i < clicks.length; i++) {
			for (int row : clicks[i])
				rows.performItemClick(null, row, row);
			// The imports are done by the time setup returns, so launchers can be checked right
			// after it.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportRun.class).putExtra("input_code", "print(2);");
			ImportRun run = Robolectric.buildActivity(ImportRun.class, intent.putExtra("native_code", "")).setup().get();
			started = run;
			assertEquals(expected[i], run.launchers.toString());
			if (i > 0) {
				// The import intent's data is the path of the file written for the launcher,
				// holding the input code plus a newline.
				File file = new File(shadowOf(run).getNextStartedActivity().getData().toString());
				assertEquals("print(2);\n", Menu.FileToText(file));
				file.delete();
			}
			// Each round's Run is finished before the next, so two Runs never share the static log
			// snapshot.
			run.finish();
		}
	}

	private static void awaitLog(Run run, String text) throws InterruptedException {
		try {
			// Polls up to 20 seconds for the text.
			await(() -> log(run).contains(text), 20);
		} catch (AssertionError e) {
			// On timeout, the message carries the log and the latest dialog, to show what the
			// script did instead.
			throw new AssertionError(log(run) + ShadowDialog.getLatestDialog());
		}
	}

	private static String log(Run run) {
		return ((TextView) run.findViewById(R.id.log)).getText().toString();
	}

	private static AlertDialog awaitDialog(String title) throws InterruptedException {
		// The title is compared because earlier dialogs from the same test may still be the latest
		// one.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 20);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void runLogsPrintsAndRendererCallsInOrder() throws Exception {
		// Renderer and model-part calls are simulated: each logs a <JsLog> line describing the
		// call, in order with the prints.
		Run run = start("print('一');\nvar part = Renderer.get(3).getModel().getPart('head');\npart.setTextureOffset(1, 2);\n"
				+ "Renderer.createHumanoidRenderer();\nprint(ChatColor.RED + EntityType.PIG);");
		// The last print joins ChatColor.RED and EntityType.PIG as strings, which the expected log
		// shows as §c12.
		awaitLog(run, "§c12");
		assertEquals("JS LOG:\n一\n<JsLog>获取模型ID为3的实体模型，已返回新模型\n<JsLog>获取模型容器的实体模型，已返回\n"
				+ "<JsLog>获取头部模型单元，已返回\n<JsLog>已将材质偏移值设置为 x=1 y=2\n<JsLog>创建一个新的实体模型，已返回\n§c12\n", log(run));
	}

	@Test
	public void syntaxErrorShowsCompileDialogWithItsLine() throws Exception {
		start("print('a');\nvar x = (1 + ;");
		String msg = shadowOf(awaitDialog("JS解析失败")).getMessage().toString();
		assertTrue(msg, msg.contains("var x = (1 + ;") && msg.contains("JS#2"));
	}

	@Test
	public void exceptionWhileRunningShowsRunErrorDialog() throws Exception {
		// The undefined call fails at run time, after the first print has already logged.
		Run run = start("print('a');\nnoSuchFunction();");
		String msg = shadowOf(awaitDialog("执行JS时发生错误")).getMessage().toString();
		assertTrue(msg, msg.contains("noSuchFunction"));
		awaitLog(run, "a\n");
	}

	// 调用函数 on the editor's default script: its first line reads the simulator as the game.
	@Test
	public void callMenuCallsScriptFunctionsByName() throws Exception {
		// Printing MCPE_CONTEXT's class name shows that the lookup on the default script's first
		// line yields the Run activity itself.
		Run run = start(DEFAULT_JS + "\nvar n = 40;\nfunction add(a, b) { print(a + b); }\nprint(MCPE_CONTEXT.getClass().getName());");
		awaitLog(run, "Run");
		// newLevel takes no arguments. add gets the argument text 'n=', n, which is evaluated in
		// the script's scope, so n reads the global 40.
		call(run, "newLevel", "");
		awaitLog(run, "Hello world!");
		call(run, "add", "'n=', n");
		awaitLog(run, "n=40");
		assertEquals("JS LOG:\ncom.learn.modpejs.Run\nHello world!\nn=40\n", log(run));
		// An unknown name is reported in a dialog rather than in the log.
		call(run, "nothing", "");
		String msg = shadowOf(awaitDialog("调用JS发生错误")).getMessage().toString();
		assertTrue(msg, msg.contains("找不到函数：nothing"));
	}

	private static void call(Run run, String name, String args) {
		shadowOf(run).clickMenuItem(R.id.call);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The call dialog's view holds the function name field first and the argument field
		// second.
		LinearLayout layout = (LinearLayout) shadowOf(d).getView();
		((EditText) layout.getChildAt(0)).setText(name);
		((EditText) layout.getChildAt(1)).setText(args);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void debuggerStatementPausesWithStackUntilConfirmed() throws Exception {
		Run run = start("print('before');\nfunction f() {\n  debugger;\n}\nf();\nprint('after');\nf();\nprint('end');");
		// The debugger dialog is a support-library AlertDialog, unlike the platform dialogs above,
		// so it is awaited by type.
		await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog, 20);
		android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		String stack = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
		// The stack text names the function and the calling line as JS:5.
		assertTrue(stack, stack.contains("(f)") && stack.contains("JS:5"));
		// After about 600 ms with the looper drained, after is still missing, which shows the
		// script stays paused.
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(log(run).contains("after"));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitLog(run, "after");
		// The second pause is left with the back key, which resumes the script too.
		await(() -> ShadowDialog.getLatestDialog() != d, 20);
		ShadowDialog.getLatestDialog().onBackPressed();
		awaitLog(run, "end");
	}

	@Test
	public void installWritesScriptAndSendsLauncherImportIntents() throws Exception {
		Run run = start("print(1);");
		// install writes the script to a file and records two startActivity calls.
		shadowOf(run).clickMenuItem(R.id.install);
		Intent first = shadowOf(run).getNextStartedActivity();
		Intent second = shadowOf(run).getNextStartedActivity();
		// The code sends one Intent object twice, changing its component in between.
		assertTrue(first == second);
		// Because both records are the same object, both show the last component set: the pro
		// launcher's ImportScriptActivity.
		assertEquals("net.zhuoweizhang.mcpelauncher.pro", second.getComponent().getPackageName());
		assertEquals("net.zhuoweizhang.mcpelauncher.api.ImportScriptActivity", second.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, first.getAction());
		assertEquals("text/js", first.getType());
		// The data is a plain file path under /sdcard/.jside/, not a URI with a scheme, so it
		// converts to a File directly.
		File file = new File(first.getData().toString());
		assertTrue(file.getPath(), file.getPath().startsWith("/sdcard/.jside/"));
		assertEquals("print(1);\n", Menu.FileToText(file));
		file.delete();
	}
}
