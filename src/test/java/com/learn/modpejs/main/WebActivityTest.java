/*
 * Checks that WebActivity loads the URL in its intent data into a WebView, which is the first
 * child of the content root. It also checks that the WebView's chrome client turns a JavaScript
 * alert whose message starts with "run:" into a start of Run. The test calls onJsAlert directly
 * with a JsResult that does nothing, and reads the started intent through the activity's shadow.
 */
package com.learn.modpejs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.learn.modpejs.Menu;
import com.learn.modpejs.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void runAlertStartsRun() throws Exception {
		String url = "file:///android_asset/train/run/hello.html";
		WebActivity activity = Robolectric.buildActivity(WebActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).setData(Uri.parse(url))).setup().get();
		WebView web = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Robolectric's WebView does not fetch pages, so the shadow's last loaded URL is the
		// evidence of what the activity asked to load.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		JsResult result = new JsResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult r) {
			}
		});
		// The page's 运行 button: alert('run:' + code)
		assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, url, "run:clientMessage(\"你好\");", result));
		Intent run = shadowOf(activity).getNextStartedActivity();
		// The text after the "run:" prefix becomes input_code, and native_code carries the asset
		// train/run.js as read by Menu.readAssetsFile.
		assertEquals(Run.class.getName(), run.getComponent().getClassName());
		assertEquals("clientMessage(\"你好\");", run.getStringExtra("input_code"));
		assertEquals(Menu.readAssetsFile(activity, "train/run.js"), run.getStringExtra("native_code"));
		// A page the WebView followed a link to, outside the app's own pages, starts no Run.
		assertFalse(shadowOf(web).getWebChromeClient().onJsAlert(web, "https://example.com/", "run: 完成", result));
		// getNextStartedActivity already consumed the Run intent above, so null here shows that
		// the second alert started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
