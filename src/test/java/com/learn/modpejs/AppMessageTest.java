/*
 * Drives the AppMessage screen under Robolectric. Each test opens the screen, taps one list row
 * through click, and then follows the dialog or the next started activity to check the result.
 * Before each check, the update test stores the local UpdateServer's URL in the "server"
 * preferences under "update", and it calls publish between checks to change what that server
 * answers. Started intents, toasts and dialogs are read back from Robolectric shadows, so the
 * assertions take them in the order they were produced.
 */
package com.learn.modpejs;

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

import com.learn.Developer;
import com.learn.modpejs.data.AppUpdateBroadcast;
import com.pgyersdk.update.UpdateServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppMessageTest {
	/**
	 * Robolectric's application, through which the tests read started activities and the files
	 * directory.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Only the update test sets this; tearDown stops it so that a failed assertion does not leave
	 * the server running.
	 */
	private UpdateServer server;

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	private AppMessage open() {
		return Robolectric.buildActivity(AppMessage.class).setup().get();
	}

	/**
	 * populateItems builds the row views so that performItemClick can reach row, and idling the
	 * main looper afterwards runs whatever the click posted.
	 */
	private static void click(AppMessage a, int row) {
		ListView list = (ListView) a.findViewById(R.id.list);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Clicks 检查更新 and waits until the progress dialog is dismissed.
	private void check(String url) throws InterruptedException {
		app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("update", url).commit();
		AppMessage a = open();
		click(a, 0);
		Dialog pd = ShadowDialog.getLatestDialog();
		assertTrue(pd instanceof ProgressDialog);
		// Polls at most 500 times at 10 ms, about five seconds, idling the main looper each round
		// so that results posted by the background check can dismiss the dialog.
		for (int i = 0; i < 500 && pd.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(!pd.isShowing());
	}

	@Test
	public void updateCheckAnswersNewerSameAndUnreachable() throws Exception {
		server = new UpdateServer(NativeApplication.apiKey, NativeApplication.appId);
		server.publish("1.1", "修复若干问题");
		String url = server.start();
		check(url);
		// A newer published version (1.1) makes the check start AppUpdateBroadcast, and building
		// that activity from the intent shows the dialog read below.
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(AppUpdateBroadcast.class.getName(), it.getComponent().getClassName());
		Robolectric.buildActivity(AppUpdateBroadcast.class, it).setup();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("JsIDE 1.1版更新提示", shadowOf(d).getTitle().toString());
		assertEquals("修复若干问题", shadowOf(d).getMessage().toString());
		// The positive button starts an activity whose data is the download page.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://www.pgyer.com/JsIDE", shadowOf(app).getNextStartedActivity().getDataString());

		// Publishing 1.0 makes the server report the version treated as current, so a toast
		// appears and no activity starts.
		server.publish("1.0", "当前版本");
		check(url);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		// With the server stopped, the same URL is unreachable and the check still ends with the
		// up-to-date toast; the reset clears the earlier toast so the assertion sees a new one.
		server.stop();
		ShadowToast.reset();
		check(url);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// The server was already stopped above, so tearDown must not stop it again.
		server = null;
	}

	@Test
	public void feedbackIsKept() throws Exception {
		AppMessage a = open();
		click(a, 1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("希望增加更多教程");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button writes the text followed by a newline to feedback.txt in the files
		// directory, which is read back as UTF-8.
		assertEquals("希望增加更多教程\n", new String(Files.readAllBytes(new File(app.getFilesDir(), "feedback.txt").toPath()), "UTF-8"));
	}

	@Test
	public void aboutListsDevelopersAndOpensTheirPage() {
		AppMessage a = open();
		click(a, 2);
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(Developer.class.getName(), it.getComponent().getClassName());
		Developer dev = Robolectric.buildActivity(Developer.class, it).setup().get();
		// Developer's content is a single ListView directly under android.R.id.content.
		ListView list = (ListView) ((android.view.ViewGroup) dev.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(list).populateItems();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("JsIDE", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
		// The row's link view starts an ACTION_VIEW intent for that developer's page.
		list.getChildAt(0).findViewById(R.id.link).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://tieba.baidu.com/home/main?un=JsIDE", view.getDataString());
	}
}
