/*
 * Drives the quiz activity through Robolectric on the question/basic set. open starts the activity
 * with that data URI, and choices finds the answer group under the problem view. answer ticks the
 * answers page by page with the next button, hands them in, then drains the main looper until the
 * result dialog appears. The tests check paging on the progress bar and the graded message. They
 * also check that bonus points and the stored passed flag come only from a first full-marks run.
 */
package com.learn.modpejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

	/**
	 * Each call builds and sets up a fresh activity, so answering again starts from the first
	 * problem with nothing ticked.
	 */
	private static Question open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Question.class).setData(Uri.parse("question/basic"));
		return Robolectric.buildActivity(Question.class, intent).setup().get();
	}

	private static RadioGroup choices(Question q) {
		// The problem view holds the question text at child 0 and the radio or checkbox group at
		// child 1. It is looked up on every call rather than kept, so it always reflects the page
		// now shown.
		return (RadioGroup) ((LinearLayout) q.findViewById(R.id.qproblem)).getChildAt(1);
	}

	// Answers the three problems of question/basic (answers 2, 3, YNYN) and hands in; returns the result.
	private static String answer(Question q, int first, int second, boolean... more) throws Exception {
		((RadioButton) choices(q).getChildAt(first - 1)).setChecked(true);
		// first and second are 1-based, so passing 2 ticks child 1 before moving on to the next
		// problem.
		q.findViewById(R.id.qdown).performClick();
		((RadioButton) choices(q).getChildAt(second - 1)).setChecked(true);
		q.findViewById(R.id.qdown).performClick();
		// The third problem is multiple choice: more[i] sets the i-th checkbox, so true, false,
		// true, false gives the YNYN answer.
		for (int i = 0; i < more.length; i++)
			((CheckBox) choices(q).getChildAt(i)).setChecked(more[i]);
		// Remembering the current dialog makes the loop below wait for a new one, not one left
		// from an earlier hand-in in the same test.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		q.findViewById(R.id.qgive).performClick();
		// Grading completes off the main thread. The loop sleeps and drains the main looper up to
		// 500 times (about 5 seconds) until a new dialog titled 评测完成 is the latest.
		for (int i = 0; i < 500 && (ShadowAlertDialog.getLatestAlertDialog() == before || !"评测完成".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void quizPagesAndPaysItsBonusOnce() throws Exception {
		Question q = open();
		ProgressBar bar = (ProgressBar) q.findViewById(R.id.qbar);
		assertEquals("基础知识测验", ((TextView) q.findViewById(R.id.qtitle)).getText().toString());
		// Three problems give a maximum of 3, and the first page counts as progress 1.
		assertEquals(3, bar.getMax());
		assertEquals(1, bar.getProgress());
		// Going back from the first page leaves progress at 1, so paging stops at the start.
		q.findViewById(R.id.qup).performClick();
		assertEquals(1, bar.getProgress());
		q.findViewById(R.id.qdown).performClick();
		assertEquals(2, bar.getProgress());
		// Returns to the first page so that answer begins at problem 1.
		q.findViewById(R.id.qup).performClick();
		assertEquals("1. 哪一句正确地定义了变量？", ((TextView) ((LinearLayout) q.findViewById(R.id.qproblem)).getChildAt(0)).getText().toString());

		String first = answer(q, 2, 3, true, false, true, false);
		assertTrue(first, first.startsWith("您的得分：100\n您的等级：S"));
		assertTrue(first, first.contains("获得5积分奖励"));
		// The points are read through q, but they are stored outside the activity, so later
		// activities' awards show here too.
		assertEquals(5, Src.getPoints(q));
		assertTrue(q.readBoolean("basic"));

		// A second activity sees the passed flag left by the first run, so full marks again pay no
		// bonus and the total stays 5.
		String second = answer(open(), 2, 3, true, false, true, false);
		assertTrue(second, second.startsWith("您的得分：100\n您的等级：S"));
		assertFalse(second.contains("积分奖励"));
		assertEquals(5, Src.getPoints(q));
	}

	@Test
	public void wrongAnswersGetALowGradeAndNoBonus() throws Exception {
		Question q = open();
		// Only the second problem is right; one of three correct scores 33 with grade E.
		String result = answer(q, 1, 3, true, true, false, false);
		assertTrue(result, result.startsWith("您的得分：33\n您的等级：E"));
		assertFalse(result.contains("积分奖励"));
		assertEquals(0, Src.getPoints(q));
		assertFalse(q.readBoolean("basic"));
	}
}
