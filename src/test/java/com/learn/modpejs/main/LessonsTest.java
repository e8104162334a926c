/*
 * Opens every TeachMain entry and walks its lesson through the three steps of AbsLesson.process,
 * shown on the progress bar and run label. The first five entries start Lesson1Activity, whose run
 * launches NativeRunJs with a bundled script. The other entries start Lesson2Activity, whose run
 * loads javascript:runLesson() into the page; the tests then call runLesson themselves and start
 * NativeRunJavaScript. The editor page never really loads, so open() calls the client's
 * onPageFinished itself. The code a lesson put into the editor is read back from the last
 * javascript:setText URL. Other tests check hint text for wrong code, the output of both runners,
 * and that the step survives a saved and restored state.
 */
package com.learn.modpejs.main;

import static com.learn.modpejs.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.learn.modpejs.R;
import com.learn.modpejs.abs.AbsLesson;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest {
	/**
	 * The order matters: indexes below 5 must open Lesson1Activity and the rest Lesson2Activity.
	 */
	private static final int[] ENTRIES = { R.id.learn_one, R.id.learn_two, R.id.learn_three, R.id.learn_four,
			R.id.learn_five, R.id.learn_six, R.id.learn_seven, R.id.learn_eight, R.id.learn_nine, R.id.learn_ten,
			R.id.learn_eleven, R.id.learn_twelve, R.id.learn_thirteen, R.id.learn_fourteen, R.id.learn_fifteen,
			R.id.learn_sixteen, R.id.learn_seventeen, R.id.learn_eighteen, R.id.learn_nineteen, R.id.learn_twenty,
			R.id.learn_twenty_one, R.id.learn_twenty_two, R.id.learn_twenty_three, R.id.learn_twenty_four,
			R.id.learn_twenty_five, R.id.learn_twenty_six, R.id.learn_twenty_seven, R.id.learn_twenty_eight,
			R.id.learn_twenty_nine, R.id.learn_thirty, R.id.learn_thirty_one, R.id.learn_thirty_two,
			R.id.learn_thirty_three, R.id.learn_thirty_four, R.id.learn_thirty_five, R.id.learn_thirty_six,
			R.id.learn_thirty_seven, R.id.learn_regexp, R.id.learn_object1, R.id.learn_object2, R.id.learn_object3,
			R.id.learn_object4, R.id.learn_object5, R.id.learn_object6, R.id.learn_object7, R.id.learn_err1,
			R.id.learn_err2, R.id.learn_err3, R.id.learn_strict };

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Clicks the entry in TeachMain and returns the intent it starts.
	private static Intent click(int entry) {
		// Each click builds a fresh TeachMain, so every intent comes from a new screen.
		TeachMain teach = Robolectric.buildActivity(TeachMain.class).setup().get();
		teach.findViewById(entry).performClick();
		return shadowOf(teach).getNextStartedActivity();
	}

	// Starts the lesson screen and does the page's part: the page finished loading.
	private static ActivityController<? extends AbsLesson> open(Intent intent, Bundle saved) throws Exception {
		// Only create() runs here, so the animation can be cleared before start().
		ActivityController<? extends AbsLesson> c = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(AbsLesson.class), intent).create(saved);
		// The run label's pulse restarts itself each frame the host draws at once, so the looper
		// would never go idle: the label is stilled before the screen is shown.
		c.get().findViewById(R.id.goon).clearAnimation();
		c.start();
		// A saved state is restored between start and postCreate, as on a real re-creation.
		if (saved != null)
			c.restoreInstanceState(saved);
		c.postCreate(saved).resume().visible().topActivityResumed(true);
		loaded(c.get());
		return c;
	}

	private static ActivityController<? extends AbsLesson> open(Intent intent) throws Exception {
		return open(intent, null);
	}

	private static void loaded(AbsLesson lesson) {
		WebView page = (WebView) lesson.findViewById(R.id.input);
		// The URL passed is the editor page the lesson loads.
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/HighLight/css/index.html");
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String url(AbsLesson lesson) {
		return shadowOf((WebView) lesson.findViewById(R.id.input)).getLastLoadedUrl();
	}

	// The page's setText: the code the lesson put into the editor, unescaped.
	private static String editorText(AbsLesson lesson) {
		String s = url(lesson);
		// Strips the prefix javascript:setText(" and the 3-character tail "); then undoes the
		// escapes. For example, a\nb with a backslash becomes a, a newline, then b.
		s = s.substring("javascript:setText(\"".length(), s.length() - 3);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\')
				c = (c = s.charAt(++i)) == 'n' ? '\n' : c;
			b.append(c);
		}
		return b.toString();
	}

	private static void assertStep(AbsLesson lesson, int step, String label) {
		ProgressBar bar = (ProgressBar) lesson.findViewById(R.id.progress);
		assertEquals(step, bar.getProgress());
		assertEquals(label, text(lesson, R.id.goon));
	}

	@Test
	public void everyEntryOpensItsLessonAndReachesItsRun() throws Exception {
		for (int i = 0; i < ENTRIES.length; i++) {
			Intent intent = click(ENTRIES[i]);
			assertEquals(i < 5 ? Lesson1Activity.class.getName() : Lesson2Activity.class.getName(),
					intent.getComponent().getClassName());
			AbsLesson lesson = open(intent).get();
			// The entry's first child holds its title, which the lesson must show unchanged.
			String entryTitle = ((TextView) ((ViewGroup) Robolectric.buildActivity(TeachMain.class).setup().get()
					.findViewById(ENTRIES[i])).getChildAt(0)).getText().toString();
			assertEquals(entryTitle, text(lesson, R.id.title));
			assertTrue(text(lesson, R.id.introduce).length() > 0);
			assertEquals(3, ((ProgressBar) lesson.findViewById(R.id.progress)).getMax());
			assertStep(lesson, 1, "继续→");
			String code = editorText(lesson);
			// The lesson's own sample code is fed back: the first process moves from step 1 to
			// step 2, and the second one runs it.
			lesson.process(code);
			assertStep(lesson, 2, "运行→");
			lesson.process(code);
			idle();
			if (i < 5) {
				Intent run = shadowOf(lesson).getNextStartedActivity();
				assertTrue(intent.getStringExtra("lesson") + code + text(lesson, R.id.introduce), run != null);
				assertEquals(NativeRunJs.class.getName(), run.getComponent().getClassName());
				// The "zijie" extra names a file under jszijiema in assets; open throws if it is
				// missing.
				lesson.getAssets().open("jszijiema/" + run.getStringExtra("zijie")).close();
			} else {
				assertEquals(intent.getStringExtra("lesson"), "javascript:runLesson();", url(lesson));
			}
		}
	}

	@Test
	public void codeNotMatchingTheStepShowsTheHint() throws Exception {
		AbsLesson lesson = open(click(R.id.learn_two)).get();
		// The first process("") only advances to step 2. Wrong code then keeps the lesson at step
		// 2, shows a hint in the introduction and starts no runner.
		lesson.process("");
		lesson.process("print(\"name\");");
		assertEquals("😞先用 var name = \"史蒂夫\"; 声明变量，再 print(name);", text(lesson, R.id.introduce));
		assertStep(lesson, 2, "运行→");
		assertEquals(null, shadowOf(lesson).getNextStartedActivity());
		// code whose output differs from the playback: another statement, other values, other text
		String[][] wrong = { { "var name = \"史蒂夫\";\nname = \"亚历克斯\";\nprint(name);", "😞先用" },
				{ "var hp = 99;\nvar name = \"苦力怕\";\nprint(name + \"的血量是\" + hp);", "😞用 +" },
				{ "var a = 9;\nvar b = 4;\nprint(a + b);\nprint(a % b);", "😞需要" },
				{ "// 注释\nprint(\"有注释\");", "😞至少" } };
		int[] entries = { R.id.learn_two, R.id.learn_three, R.id.learn_four, R.id.learn_five };
		// Each wrong snippet differs from its entry's expected output in one way; hints are
		// matched by prefix only.
		for (int i = 0; i < wrong.length; i++) {
			lesson = open(click(entries[i])).get();
			lesson.process("");
			lesson.process(wrong[i][0]);
			assertTrue(text(lesson, R.id.introduce), text(lesson, R.id.introduce).startsWith(wrong[i][1]));
			assertEquals(null, shadowOf(lesson).getNextStartedActivity());
		}
	}

	@Test
	public void playbackRunShowsOutputThenTheBarGoesToTheNextStepAndTheLastStepEnds() throws Exception {
		AbsLesson lesson = open(click(R.id.learn_four)).get();
		lesson.process("");
		lesson.process("var a = 7;\nvar b = 2;\nprint(a + b);\nprint(a % b);");
		ActivityController<NativeRunJs> c = Robolectric.buildActivity(NativeRunJs.class, shadowOf(lesson).getNextStartedActivity()).setup();
		NativeRunJs run = c.get();
		// run_toast is only filled when playback ends, so this waits for the whole output.
		await(() -> text(run, R.id.run_toast).length() > 0, 20);
		// 7 + 2 = 9 and 7 % 2 = 1 appear as toast lines between the start and stop lines.
		assertEquals("\nJS已开始运行\n<toast>9\n<toast>1\nJS已停止运行", text(run, R.id.run_out));
		assertEquals("7 + 2 = 9，7 除以 2 余 1。", text(run, R.id.run_toast));
		run.findViewById(R.id.run_layout).performClick();
		assertTrue(run.isFinishing());
		// Once the finished runner is destroyed its playback thread ends.
		c.pause().stop().destroy();
		run.scriptThread.join(3000);
		assertFalse(run.scriptThread.isAlive());
		// Tapping the runner's layout finished it, and the lesson has moved to step 3.
		assertStep(lesson, 3, "完成→");
		// At step 3, one more process finishes the lesson.
		lesson.process("");
		assertTrue(lesson.isFinishing());
	}

	@Test
	public void rhinoRunShowsPrintsAndScriptErrorsShowTheDialog() throws Exception {
		AbsLesson lesson = open(click(R.id.learn_eleven)).get();
		lesson.process("");
		lesson.process(editorText(lesson));
		((Lesson2Activity) lesson).runLesson("for (var i = 0; i < 2; i++) print('第' + i);");
		NativeRunJavaScript run = Robolectric.buildActivity(NativeRunJavaScript.class, shadowOf(lesson).getNextStartedActivity()).setup().get();
		await(() -> text(run, R.id.go_toast).length() > 0, 20);
		assertEquals("\n<toast>第0\n<toast>第1", text(run, R.id.go_out));
		// The toast states the lesson's task, 1 + 2 + … + 10 = 55, whatever code was run; here the
		// printed lines are 第0 and 第1.
		assertEquals("1 + 2 + … + 10 = 55。", text(run, R.id.go_toast));
		run.findViewById(R.id.go_layout).performClick();
		assertTrue(run.isFinishing());
		assertStep(lesson, 3, "完成→");

		((Lesson2Activity) lesson).runLesson("print('a');\nprint(;");
		Robolectric.buildActivity(NativeRunJavaScript.class, shadowOf(lesson).getNextStartedActivity()).setup();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("JS解析失败", shadowOf(d).getTitle().toString());
		assertTrue(shadowOf(d).getMessage().toString().contains("print(;"));
	}

	@Test
	public void recreatedLessonKeepsItsStep() throws Exception {
		Intent intent = click(R.id.learn_object1);
		ActivityController<? extends AbsLesson> c = open(intent);
		c.get().process("");
		assertStep(c.get(), 2, "运行→");
		Bundle saved = new Bundle();
		c.saveInstanceState(saved);
		// The re-opened lesson keeps step 2 and its step-2 introduction.
		AbsLesson again = open(intent, saved).get();
		assertStep(again, 2, "运行→");
		assertEquals("创建一个剑对象并输出它的属性，点击运行。", text(again, R.id.introduce));
	}
}
