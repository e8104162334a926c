/*
 * Tests the SearchResult screen against a StandInAdServer whose base URL is stored as "ad" in the
 * "server" preferences before each test. The screen gets hot words and suggestions from that
 * server, which also records each request. reported() polls those records for a POST Search that
 * carries the keyword and the device id. Each search loads a results page built from the base URL,
 * the encoded word and md5 of "modpejs". The tests then check history, offline handling and a
 * searchInfo extra given at start.
 */
package com.prirenia.search;

import static com.learn.modpejs.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.prirenia.server.StandInAdServer;
import com.prirenia.util.information.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private StandInAdServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInAdServer(new ArrayList<StandInAdServer.App>());
		// words feed the suggestions, so typing "jav" matches javascript and java but not 方块游戏;
		// hotWords carries a number per word, and 我的世界 (90) is expected first.
		server.words.addAll(Arrays.asList("javascript", "java", "方块游戏"));
		server.hotWords.put("我的世界", 90);
		server.hotWords.put("模组", 50);
		app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("ad", server.getBaseUrl()).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String resultsUrl(String word) throws Exception {
		// The word is URL-encoded as UTF-8, so 我的世界 appears as percent-escaped bytes, matching the
		// URL the screen loads.
		return server.getBaseUrl() + "s?from=modpejs&word=" + java.net.URLEncoder.encode(word, "utf8") + "&uid="
				+ SearchResult.md5("modpejs");
	}

	private void reported(String word) throws InterruptedException {
		// Each record starts with method and path, and its body names fields KeyWorld and DeviceId
		// in single quotes; the report arrives later than the page load, hence the polling.
		await(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST Search ") && r.contains("'KeyWorld':'" + word + "'")
				&& r.contains("'DeviceId':'" + DeviceInfo.getDeviceId(app) + "'")), 5);
	}

	// The page's part: the loaded page enters the WebView's history.
	private static void loaded(ShadowWebView web, String url) {
		assertEquals(url, web.getLastLoadedUrl());
		web.pushEntryToHistory(url);
	}

	private static void click(ListView list, int row) {
		list.performItemClick(list, row, row);
		// Idling runs what the row click posts before the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void hotWordsSuggestionsSearchesHistory() throws Exception {
		SearchResult a = Robolectric.buildActivity(SearchResult.class).setup().visible().get();
		ShadowWebView web = shadowOf(a.webView);
		assertEquals(View.VISIBLE, a.recommendLayout.getVisibility());
		// Hot words arrive later than setup, so the test waits for the grid's adapter before
		// counting.
		await(() -> a.hotGrid.getAdapter() != null, 5);
		assertEquals(2, a.hotGrid.getAdapter().getCount());
		assertEquals("我的世界", a.hotGrid.getAdapter().getItem(0));

		a.searchInput.requestFocus();
		a.searchInput.setText("jav");
		await(() -> a.suggestList.getVisibility() == View.VISIBLE, 5);
		// Two of the three words start with "jav", and javascript comes first.
		assertEquals(2, a.suggestList.getAdapter().getCount());
		assertEquals("javascript", ((SuggestItem) a.suggestList.getAdapter().getItem(0)).getText());

		click(a.suggestList, 1);
		assertEquals(resultsUrl("java"), web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.webContainer.getVisibility());
		assertEquals(View.GONE, a.suggestList.getVisibility());
		reported("java");

		// A hot-word tap searches straight away, with no idling needed.
		a.hotGrid.performItemClick(a.hotGrid, 0, 0);
		loaded(web, resultsUrl("我的世界"));
		reported("我的世界");

		a.searchInput.setText("方块游戏");
		a.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		loaded(web, resultsUrl("方块游戏"));
		reported("方块游戏");

		a.shareButton.performClick();
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(resultsUrl("方块游戏"), share.getStringExtra(Intent.EXTRA_TEXT));
		// Back and forward move between the two results pages pushed to history; reload goes
		// through WebView.reload, which the shadow counts, instead of a new load.
		a.goBackButton.performClick();
		assertEquals(resultsUrl("我的世界"), a.webView.getUrl());
		a.forwardButton.performClick();
		assertEquals(resultsUrl("方块游戏"), a.webView.getUrl());
		a.reloadButton.performClick();
		assertEquals(1, web.getReloadInvocations());

		a.clearButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", a.searchInput.getText().toString());
		assertEquals(View.GONE, a.webContainer.getVisibility());
		assertEquals(View.VISIBLE, a.recommendLayout.getVisibility());
		// History lists the three searched words newest first, so row 2 is java.
		assertEquals(3, a.historyList.getAdapter().getCount());
		assertEquals("方块游戏", ((SuggestItem) a.historyList.getAdapter().getItem(0)).getText());
		click(a.historyList, 2);
		assertEquals(resultsUrl("java"), web.getLastLoadedUrl());

		a.clearButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.clearHistoryButton.performClick();
		// Clearing history also leaves the hotWordLoader list empty.
		assertEquals(0, a.historyList.getAdapter().getCount());
		assertEquals(0, a.hotWordLoader.list().size());
	}

	@Test
	public void offlineBannerAndRetryThenCancel() throws Exception {
		SearchResult a = Robolectric.buildActivity(SearchResult.class).setup().visible().get();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network plus the connectivity broadcast makes the screen show its offline
		// banner; a search then shows the error layout and loads nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.networkErrorBanner.getVisibility());

		a.searchInput.setText("java");
		a.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(View.VISIBLE, a.errorLayout.getVisibility());
		assertEquals(null, shadowOf(a.webView).getLastLoadedUrl());

		// Restoring the saved network info and tapping refresh retries the last word and hides
		// both the banner and the error layout.
		shadowOf(cm).setActiveNetworkInfo(online);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		a.refreshButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, a.networkErrorBanner.getVisibility());
		assertEquals(View.GONE, a.errorLayout.getVisibility());
		assertEquals(resultsUrl("java"), shadowOf(a.webView).getLastLoadedUrl());
		reported("java");

		a.cancelButton.performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void searchInfoIsSearchedAtOnce() throws Exception {
		Intent it = new Intent(app, SearchResult.class).putExtra("searchInfo", "javascript");
		SearchResult a = Robolectric.buildActivity(SearchResult.class, it).setup().visible().get();
		// The searchInfo extra is searched during setup, with no typing.
		assertEquals(resultsUrl("javascript"), shadowOf(a.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.webContainer.getVisibility());
		reported("javascript");
		// Idling runs any posted work, and the suggestion list still stays hidden.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, a.suggestList.getVisibility());
	}
}
