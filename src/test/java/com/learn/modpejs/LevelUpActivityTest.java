/*
 * Opens LevelUpActivity for the "hello" question and checks the editor settings read from the
 * "edit" preferences, the demo loading, the line counter, and the intent that runs the code. The
 * answer typed into the first instance must come back in a second instance opened after the first
 * has gone through pause, stop and destroy.
 */
package com.learn.modpejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelUpActivityTest {

	private static ActivityController<LevelUpActivity> open() {
		// The question extra picks the task: hello gives the title 打个招呼 and its demo at
		// train/question/demo/hello.js.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelUpActivity.class).putExtra("question", "hello");
		return Robolectric.buildActivity(LevelUpActivity.class, intent).setup();
	}

	@Test
	public void practiceKeepsTheAnswerAndRunsIt() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("edit", 0).edit()
			.putBoolean("lineNumber", true).putBoolean("monospace", true).putInt("font_size", 18).commit();
		ActivityController<LevelUpActivity> controller = open();
		LevelUpActivity activity = controller.get();
		EditText input = (EditText) activity.findViewById(R.id.jsinput);
		TextView lines = (TextView) activity.findViewById(R.id.hh);
		assertEquals("打个招呼", activity.getTitle().toString());
		assertTrue(((TextView) activity.findViewById(R.id.levelupTextView1)).getText().toString().contains("clientMessage"));
		assertEquals(Typeface.MONOSPACE, input.getTypeface());
		// font_size is in sp, so the expected pixel size of the line-number view is 18 times
		// scaledDensity, with 0.01 allowed for float rounding.
		assertEquals(18f * activity.getResources().getDisplayMetrics().scaledDensity, lines.getTextSize(), 0.01f);

		activity.findViewById(R.id.demo).performClick();
		AlertDialog demo = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button of the demo dialog puts the demo script into the editor.
		demo.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Menu.readAssetsFile(activity, "train/question/demo/hello.js"), input.getText().toString());
		// The line numbers appear only after real time has passed; the two-line demo gives 1 and
		// 2.
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1\n2\n", lines.getText().toString());

		input.setText("clientMessage(1);");
		activity.findViewById(R.id.run).performClick();
		// Run receives the typed code as input_code and train/run.js as native_code.
		Intent run = shadowOf(activity).getNextStartedActivity();
		assertEquals(Run.class.getName(), run.getComponent().getClassName());
		assertEquals("clientMessage(1);", run.getStringExtra("input_code"));
		assertEquals(Menu.readAssetsFile(activity, "train/run.js"), run.getStringExtra("native_code"));
		// Going through pause, stop and destroy lets the activity keep the answer for the next
		// open.
		controller.pause().stop().destroy();

		controller = open();
		input = (EditText) controller.get().findViewById(R.id.jsinput);
		assertEquals("clientMessage(1);", input.getText().toString());
		// A brace typed at the very start is closed there; the answer after it stays.
		input.getText().insert(0, "{");
		assertEquals("{}clientMessage(1);", input.getText().toString());
		controller.pause().stop().destroy();
	}
}
