/*
 * Robolectric tests that drive the app wall's list and detail activities against a local ad
 * server, checking both the screens and the requests the server records. Each test gets a server
 * from serve(), which writes that server's base URL into the "server" preferences under "ad" so
 * the activities' requests go to it. Every server made is kept so that tearDown stops them all,
 * including one started in the middle of a test after the first was stopped. The helpers open the
 * list, wait for its background load with await, and turn a row click into the DetailActivity that
 * click starts.
 */
package com.prirenia.wall;

import static com.learn.modpejs.TestSupport.await;
import static com.learn.modpejs.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenia.beans.AdCreative;
import com.prirenia.server.StandInAdServer;
import com.prirenia.server.StandInAdServer.App;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.wall.point.FeedbackActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds every server this test created, not only the current one, because a test may replace
	 * the server after stopping it.
	 */
	private final List<StandInAdServer> servers = new ArrayList<StandInAdServer>();
	private StandInAdServer server;

	/**
	 * Seven apps with ids 1 to 7 and six-line descriptions; only app 3 lacks an icon, so row 2
	 * exercises the path where no icon image exists.
	 */
	private StandInAdServer serve() throws Exception {
		List<App> apps = new ArrayList<App>();
		for (int i = 1; i <= 7; i++) {
			// the third app has its three screenshots but no icon
			String[] images = i == 3 ? new String[] { "s1.png", "s2.png", "s3.png" } : new String[] { "s1.png", "s2.png", "s3.png", "icon.png" };
			apps.add(new App(i, "应用" + i, "简介" + i, "第一行\n第二行\n第三行\n第四行\n第五行\n第六行", "com.example.app" + i,
					"com.example.app" + i + ".Main", 10, images));
		}
		StandInAdServer s = new StandInAdServer(apps);
		servers.add(s);
		// commit writes synchronously, so the new address is in place before the next activity or
		// click reads it.
		app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("ad", s.getBaseUrl()).commit();
		return s;
	}

	@Before
	public void setUp() throws Exception {
		server = serve();
	}

	@After
	public void tearDown() {
		for (StandInAdServer s : servers)
			s.stop();
	}

	// A finger moving over the list from fromY to toY.
	private static void drag(View v, float fromY, float toY) {
		// A down and an up 100 ms apart with no move events in between; idling the main looper
		// then runs whatever the list posted in response, such as starting a page load.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void scrollTo(MainActivity a, int row) {
		// setSelection only takes effect after the looper runs, so the drag that follows starts
		// from the requested row.
		a.listView.setSelection(row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MainActivity openList() throws InterruptedException {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// The first page is fetched off the main thread, so the list is only ready once it is
		// shown and the adapter exists.
		await(() -> a.listView.getVisibility() == View.VISIBLE && a.adapter != null, 5);
		return a;
	}

	// The detail page of the list's row, started with the intent the row sends.
	private DetailActivity openDetail(MainActivity a, int row) throws InterruptedException {
		// Position and id are both the row index; the intent the row starts is built into a real
		// DetailActivity so it gets the exact extras the row sent.
		a.listView.performItemClick(a.listView, row, row);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), it.getComponent().getClassName());
		DetailActivity d = Robolectric.buildActivity(DetailActivity.class, it).setup().get();
		// smallSV becomes visible only once the detail content has loaded.
		await(() -> d.smallSV.getVisibility() == View.VISIBLE, 5);
		return d;
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void listPagesRefreshErrorPanelAndLinks() throws Exception {
		MainActivity a = openList();
		// The first page holds five of the seven apps.
		assertEquals(5, a.adCreatives.size());
		assertEquals("应用1", a.adCreatives.get(0).getTitle());
		// The h1000dp qualifier gives a screen tall enough that five rows leave room, so no footer
		// is added.
		assertEquals(0, a.listView.getFooterViewsCount()); // five rows fill less than the tall screen

		// Dragging upward from the last row asks for the next page: 5 + 2 = 7 rows.
		scrollTo(a, a.listView.getCount() - 1);
		drag(a.listView, 400, 100);
		await(() -> a.adCreatives.size() == 7, 5);
		assertEquals("应用7", a.adCreatives.get(6).getTitle());

		// Dragging downward from the top refreshes, which replaces the list with the first page
		// again: back to 5.
		scrollTo(a, 0);
		drag(a.listView, 100, 400);
		await(() -> a.adCreatives.size() == 5, 5);

		// With the server down the refresh fails: the error panel appears while the list stays
		// visible with its previous five rows.
		server.stop();
		drag(a.listView, 100, 400);
		await(() -> a.errorLayout.getVisibility() == View.VISIBLE, 5);
		assertEquals(View.VISIBLE, a.listView.getVisibility());
		assertEquals(5, a.adCreatives.size());

		find(a.errorLayout, "设置网络").performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		// The new server listens on a new port, and serve() rewrites the stored address, so the
		// retry reaches it.
		server = serve();
		find(a.errorLayout, "点击刷新").performClick();
		await(() -> a.errorLayout.getVisibility() == View.GONE && a.loadingLayout.getVisibility() == View.GONE, 5);
		assertEquals(5, a.adCreatives.size());

		find(a.getWindow().getDecorView(), " 用户反馈").performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The view with id 1 closes the list screen.
		a.findViewById(1).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void rowOpensDetailThatReportsAndDownloads() throws Exception {
		MainActivity a = openList();
		// Row 1 is the second app.
		a.listView.performItemClick(a.listView, 1, 1);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(a.requestUrl, it.getStringExtra("PhoneInfo"));
		assertEquals(a.adCreativeList.getDId(), it.getStringExtra("Did"));
		assertEquals("应用2", ((AdCreative) it.getSerializableExtra("RecommInfo")).getTitle());

		DetailActivity d = openDetail(a, 1);
		String id1 = DeviceInfo.getDeviceId(app);
		assertEquals("应用2", ((TextView) find(d.getWindow().getDecorView(), "应用2")).getText());
		assertNotNull(find(d.getWindow().getDecorView(), "简介2"));
		// A recorded request is the method, the path and the body; the JSON body of the first
		// traffic report follows the "POST traffic " prefix.
		String traffic = server.requests.stream().filter(r -> r.startsWith("POST traffic ")).findFirst().get();
		JSONObject body = new JSONObject(traffic.substring("POST traffic ".length()));
		assertEquals(a.adCreativeList.getDId(), body.getString("DId"));
		assertEquals(2, body.getInt("ACId"));
		assertEquals(id1, body.getString("id1"));

		// The description starts capped at five of its six lines, and the expand button lifts the
		// cap.
		assertEquals(5, d.appDescribeTV.getMaxLines());
		d.expandDescribeBtn.performClick();
		assertEquals(Integer.MAX_VALUE, d.appDescribeTV.getMaxLines());

		d.appDownBtn.performClick();
		ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, dm.getRequestCount());
		// The download URL is the server base plus dist/<app id>/modpejs, here app 2.
		assertEquals(server.getBaseUrl() + "dist/2/modpejs", shadowOf(dm.getRequest(d.downId)).getUri().toString());
		await(() -> server.requests.contains("POST adclick {\"DId\":\"" + a.adCreativeList.getDId() + "\"}")
				&& server.requests.contains("POST apkstatus/modpejs/" + id1 + "/2 "), 5);

		// Before the app is installed, the trial button only shows a toast and does not queue a
		// second download.
		d.trialBtn.performClick();
		assertEquals("正在为您下载应用应用2", ShadowToast.getTextOfLatestToast());
		assertEquals(1, dm.getRequestCount());

		// The completion broadcast must carry the same download id the page stored, or the page
		// ignores it; it then switches the trial label and starts the package installer.
		d.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, d.downId));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("试玩", d.trialBtn.getText().toString());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void trialOpensInstalledApp() throws Exception {
		// com.example.app3 is installed before its detail page opens, so the page starts in its
		// installed state.
		PackageInfo p = new PackageInfo();
		p.packageName = "com.example.app3";
		shadowOf(app.getPackageManager()).installPackage(p);
		// Row 2 is app 3, the app without an icon.
		DetailActivity d = openDetail(openList(), 2);
		assertEquals("试玩", d.trialBtn.getText().toString());
		assertEquals("马上试玩", d.appDownBtn.getText().toString());
		d.trialBtn.performClick();
		Intent it = shadowOf(d).getNextStartedActivity();
		assertEquals("com.example.app3", it.getComponent().getPackageName());
		assertEquals("com.example.app3.Main", it.getComponent().getClassName());
	}
}
