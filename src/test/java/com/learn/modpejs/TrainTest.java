/*
 * Checks the training menu by collecting every TextView under its content view and finding entries
 * by leading text. Tapping a practice, web page or quiz entry starts LevelUpActivity, a file URL
 * or Question with the matching extra or data. A lesson entry replaces the menu with its text
 * through an animation, until 返回 brings the menu back. It also checks that a passed flag in the
 * question preferences marks the quiz entry, and that a missing script shows an error dialog.
 */
package com.learn.modpejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainTest {

	/**
	 * Walks depth-first with parents before children, so find returns the first match in layout
	 * order.
	 */
	private static void texts(View v, List<TextView> out) {
		if (v instanceof TextView)
			out.add((TextView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	/**
	 * Matching is by prefix, so 第一节 matches the whole section title; null is returned when nothing
	 * matches.
	 */
	private static TextView find(Train train, String text) {
		List<TextView> all = new ArrayList<>();
		texts(train.findViewById(android.R.id.content), all);
		for (TextView t : all)
			if (t.getText().toString().startsWith(text))
				return t;
		return null;
	}

	// Lets the views' animations run to their end.
	private static void animate() {
		// Twenty steps of 100 ms advance the looper clock by 2 seconds.
		for (int i = 0; i < 20; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void menuOpensEachKindOfEntry() {
		Train train = Robolectric.buildActivity(Train.class).setup().get();
		assertTrue(find(train, "第一节 认识JavaScript") != null);
		find(train, "练习：打个招呼").performClick();
		Intent practice = shadowOf(train).getNextStartedActivity();
		assertEquals(LevelUpActivity.class.getName(), practice.getComponent().getClassName());
		assertEquals("hello", practice.getStringExtra("question"));
		find(train, "网页：接口速查").performClick();
		assertEquals("file:///android_asset/train/web/api.html", shadowOf(train).getNextStartedActivity().getDataString());
		find(train, "测验：基础知识").performClick();
		Intent quiz = shadowOf(train).getNextStartedActivity();
		assertEquals(Question.class.getName(), quiz.getComponent().getClassName());
		assertEquals("question/basic", quiz.getDataString());

		// Once the animation ends, the section heading is gone and the lesson's text is shown.
		find(train, "讲解：变量与输出").performClick();
		animate();
		assertTrue(find(train, "第一节") == null);
		assertTrue(find(train, "用 var 定义变量") != null);
		find(train, "返回").performClick();
		animate();
		assertTrue(find(train, "返回") == null);
		assertTrue(find(train, "第一节 认识JavaScript") != null);

		// A passed quiz shows as passed when the menu is built again.
		RuntimeEnvironment.getApplication().getSharedPreferences("question", 0).edit().putBoolean("basic", true).commit();
		// A fresh activity rebuilds the menu and reads the flag just stored.
		train = Robolectric.buildActivity(Train.class).setup().get();
		assertTrue(find(train, "测验：基础知识（已通过）") != null);

		// An unknown script name is reported through a dialog titled 发生意外错误.
		train.runScript("missing");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发生意外错误", shadowOf(dialog).getTitle().toString());
	}
}
