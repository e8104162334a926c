/*
 * Exercises AdWebViewActivity: it loads the URL extra, and onPageFinished shows the WebView and
 * hides the loading layout. The test pushes history entries by hand, so the back and forward
 * buttons have pages to move between. Reload, share of the current URL and the close button are
 * checked after that.
 */
package com.prirenia.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {
	@Test
	public void showsUrlAndSharesIt() {
		// Port 1 on loopback is enough, because the shadow WebView requests nothing over the
		// network.
		String url = "http://127.0.0.1:1/page1";
		Intent it = new Intent(RuntimeEnvironment.getApplication(), AdWebViewActivity.class).putExtra("URL", url);
		AdWebViewActivity a = Robolectric.buildActivity(AdWebViewActivity.class, it).setup().get();
		ShadowWebView web = shadowOf(a.webView);
		assertEquals(url, web.getLastLoadedUrl());
		// the page's part: it enters the history and finishes loading; then a link on it is followed
		web.pushEntryToHistory(url);
		web.getWebViewClient().onPageFinished(a.webView, url);
		assertEquals(View.VISIBLE, a.webView.getVisibility());
		assertEquals(View.GONE, a.loadingLayout.getVisibility());

		// The client loads a followed link in the same WebView, and the pushed entry gives history
		// two pages for back and forward.
		web.getWebViewClient().shouldOverrideUrlLoading(a.webView, "http://127.0.0.1:1/page2");
		assertEquals("http://127.0.0.1:1/page2", web.getLastLoadedUrl());
		web.pushEntryToHistory("http://127.0.0.1:1/page2");
		a.goBackButton.performClick();
		assertEquals(url, a.webView.getUrl());
		a.forwardButton.performClick();
		assertEquals("http://127.0.0.1:1/page2", a.webView.getUrl());
		a.reloadButton.performClick();
		// Reload leaves page2 as the last loaded URL after moving forward.
		assertEquals("http://127.0.0.1:1/page2", web.getLastLoadedUrl());

		a.shareButton.performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("http://127.0.0.1:1/page2", share.getStringExtra(Intent.EXTRA_TEXT));
		// The close button is found by view id 1.
		a.findViewById(1).performClick();
		assertTrue(a.isFinishing());
	}
}
