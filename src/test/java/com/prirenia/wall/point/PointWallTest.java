/*
 * Robolectric tests for the point wall: the wall with its points and task tabs, the detail page
 * that downloads an app and starts tracking its tasks, the service that completes a task after
 * play time, and the feedback form. Each test runs against a local ad server created by serve(),
 * whose address is stored under "ad" in the "server" preferences before any activity is built.
 * Every server made is kept in a list so that tearDown stops each one, including a replacement
 * started after a test stopped the first. The requests the server records are used to check what
 * the screens sent, and the points it holds are used to check that a finished task was credited.
 */
package com.prirenia.wall.point;

import static com.learn.modpejs.TestSupport.await;
import static com.learn.modpejs.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenia.beans.AdCreative;
import com.prirenia.beans.CampaignAdTask;
import com.prirenia.beans.WallAppUserTask;
import com.prirenia.server.StandInAdServer;
import com.prirenia.server.StandInAdServer.App;
import com.prirenia.server.StandInAdServer.Task;
import com.prirenia.util.information.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointWallTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<StandInAdServer> servers = new ArrayList<StandInAdServer>();
	private StandInAdServer server;

	/**
	 * Seven apps with ids 1 to 7; only app 1 lacks an icon. Each app has two tasks whose ids are
	 * ten times the app id plus 1 or 2, so app 1 has tasks 11 "打开应用" and 12 "注册账号". Later checks
	 * expect 20 points once the first of these is done.
	 */
	private StandInAdServer serve() throws Exception {
		List<App> apps = new ArrayList<App>();
		for (int i = 1; i <= 7; i++) {
			// the first app has its three screenshots but no icon
			String[] images = i == 1 ? new String[] { "s1.png", "s2.png", "s3.png" } : new String[] { "s1.png", "s2.png", "s3.png", "icon.png" };
			App a = new App(i, "应用" + i, "简介" + i, "介绍" + i, "com.example.app" + i, "com.example.app" + i + ".Main", 50, images);
			a.tasks.add(new Task(i * 10 + 1, "打开应用", 2, 20));
			a.tasks.add(new Task(i * 10 + 2, "注册账号", 4, 30));
			apps.add(a);
		}
		StandInAdServer s = new StandInAdServer(apps);
		servers.add(s);
		// commit is synchronous, so the address is stored before the next activity is built or the
		// next click sends a request.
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

	/**
	 * A down and an up 100 ms apart with no moves; the idle then runs what the list posted in
	 * response, such as a page load.
	 */
	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MainActivity openWall() throws InterruptedException {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// Ready means the ad list and the task list have both loaded and the loading panel is
		// hidden.
		await(() -> a.adAdapter != null && a.taskList != null && a.loadingLayout.getVisibility() == View.GONE, 5);
		return a;
	}

	private DetailActivity openDetail(MainActivity a, int row) throws InterruptedException {
		a.adListView.performItemClick(a.adListView, row, row);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), it.getComponent().getClassName());
		// The row passes its own AdCreative and the list's DId, and the detail activity is built
		// from this same intent.
		assertEquals(a.adCreatives.get(row).getTitle(), ((AdCreative) it.getSerializableExtra("RecommInfo")).getTitle());
		assertEquals(a.adCreativeList.getDId(), it.getStringExtra("Did"));
		DetailActivity d = Robolectric.buildActivity(DetailActivity.class, it).setup().get();
		// The scroll view is shown only after the detail content has loaded.
		await(() -> d.scrollView.getVisibility() == View.VISIBLE, 5);
		return d;
	}

	@Test
	public void wallPointsPagesTabsAndPanels() throws Exception {
		MainActivity a = openWall();
		// A device that has done nothing starts with zero points.
		assertEquals("0", a.pointsView.getText().toString());
		assertEquals(5, a.adCreatives.size());
		// Dragging upward from the last row loads the second page: 5 + 2 = 7.
		a.adListView.setSelection(a.adListView.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(a.adListView, 400, 100);
		await(() -> a.adCreatives.size() == 7, 5);

		// With no task started there is nothing to list, so the reward tab shows a toast and the
		// task list stays hidden.
		a.rewardLabel.performClick();
		assertEquals("没有任务了，哈哈哈！还不去下载o^o", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.taskListView.getVisibility());
		find(a.getWindow().getDecorView(), " 任务列表").performClick();
		assertEquals(View.VISIBLE, a.adListView.getVisibility());

		find(a.getWindow().getDecorView(), " 赚取说明  |  ").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("赚取说明", shadowOf(dialog).getTitle().toString());
		find(a.getWindow().getDecorView(), " 用户反馈").performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Refreshing from the top while the server is down shows the retry panel.
		server.stop();
		a.adListView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(a.adListView, 100, 400);
		await(() -> a.retryLayout.getVisibility() == View.VISIBLE, 5);
		// The new server has a new port, and serve() stores it before the retry is clicked.
		server = serve();
		find(a.retryLayout, "点击刷新").performClick();
		await(() -> a.retryLayout.getVisibility() == View.GONE && a.loadingLayout.getVisibility() == View.GONE, 5);
		assertEquals(5, a.adCreatives.size());
		// The view with id 40 closes the wall.
		a.findViewById(40).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void detailTasksDownloadInstallAndPlay() throws Exception {
		// Row 0 is app 1, the app without an icon.
		DetailActivity d = openDetail(openWall(), 0);
		String id1 = DeviceInfo.getDeviceId(app);
		View root = d.getWindow().getDecorView();
		assertTrue(find(root, "应用1") != null && find(root, "简介1") != null && find(root, "介绍1") != null);
		assertEquals(2, d.listView.getAdapter().getCount());
		assertEquals("打开应用", ((CampaignAdTask) d.listView.getAdapter().getItem(0)).getTaskName());
		// The detail page loads the app's tasks by device id and app id, and reports a traffic
		// view with DId and ACId 1.
		assertTrue(server.requests.contains("GET PointWall/Tasks/modpejs/" + id1 + "/1 "));
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST traffic {\"DId\":\"" + d.dId + "\",\"ACId\":1,")));

		d.installButton.performClick();
		ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(server.getBaseUrl() + "dist/1/modpejs", shadowOf(dm.getRequest(d.downloadId)).getUri().toString());
		await(() -> server.requests.contains("POST adclick {\"DId\":\"" + d.dId + "\"}")
				&& server.requests.contains("POST apkstatus/modpejs/" + id1 + "/1 "), 5);
		// Before the app is installed, play only shows a toast.
		d.playButton.performClick();
		assertEquals("正在为您下载应用应用1", ShadowToast.getTextOfLatestToast());

		// the download's part: half done (Robolectric's download cursor answers getInt only for the
		// status, so the test sends what updateView sends), then finished
		d.handler.obtainMessage(50, 1000, 2000, DownloadManager.STATUS_RUNNING).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, d.progressBar.getVisibility());
		assertEquals(50, d.progressBar.getProgress());
		// The completion broadcast must carry the page's own download id; it then shows the
		// install prompt and starts the installer.
		d.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, d.downloadId));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(find(root, "好厉害啊，您已经下载完成了，就差安装了！") != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());

		// The package is installed first so that the ACTION_PACKAGE_ADDED broadcast finds it and
		// flips both buttons to their play labels.
		PackageInfo p = new PackageInfo();
		p.packageName = "com.example.app1";
		shadowOf(app.getPackageManager()).installPackage(p);
		d.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app1")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("马上试玩", d.installButton.getText().toString());
		assertEquals("试玩", d.playButton.getText().toString());
		// Playing an installed app starts its main activity and DetailService, and the service
		// tracks its tasks for that package; once task 11 is done the server credits 20 points.
		d.installButton.performClick();
		Intent launch = shadowOf(d).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.app1", "com.example.app1.Main"), launch.getComponent());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DetailService.class.getName(), service.getComponent().getClassName());
		assertEquals("com.example.app1", service.getStringExtra("packageName"));
		await(() -> server.getPoints(id1) == 20, 5);

		// A fresh wall reads the credited points, and its reward tab lists only the task that is
		// not yet done.
		MainActivity again = openWall();
		assertEquals("20", again.pointsView.getText().toString());
		again.rewardLabel.performClick();
		assertEquals(View.VISIBLE, again.taskListView.getVisibility());
		assertEquals(1, again.taskList.getTaskList().size());
		assertEquals("注册账号", again.taskList.getTaskList().get(0).getTaskName());
		again.taskListView.performItemClick(again.taskListView, 0, 0);
		assertEquals("应用1", ((AdCreative) shadowOf(again).getNextStartedActivity().getSerializableExtra("RecommInfo")).getTitle());
	}

	@Test
	public void serviceCompletesTaskAfterPlayTime() throws Exception {
		// The service is started directly with the extras the detail page sends: the package, its
		// tasks, the finished tasks (none) and the ad.
		AdCreative ad = new AdCreative();
		ad.setId(2);
		CampaignAdTask task = new CampaignAdTask();
		task.setId(21);
		task.setTaskName("打开应用");
		task.setTaskType(2);
		Intent it = new Intent(app, DetailService.class).putExtra("packageName", "com.example.app2")
				.putExtra("tasks", new ArrayList<CampaignAdTask>(Arrays.asList(task)))
				.putExtra("isFinish", new ArrayList<WallAppUserTask>()).putExtra("RecommInfo", ad);
		ServiceController<DetailService> c = Robolectric.buildService(DetailService.class, it).create().startCommand(0, 1);
		DetailService s = c.get();
		Timer first = s.timer;
		// A second start replaces the timer, and the first one is cancelled: java.util.Timer
		// throws IllegalStateException when a cancelled timer is asked to schedule.
		c.startCommand(0, 2); // played again from the page: the first timer stops
		assertThrows(IllegalStateException.class, () -> first.schedule(new ForegroundCheckTask(s), 0));
		// The current timer is cancelled so that only the checks run by hand below count.
		s.timer.cancel();
		// the system restarts the sticky service with no intent
		Robolectric.buildService(DetailService.class).create().get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName("com.example.app2", "com.example.app2.Main");
		// The package that starts the service's tasks is made the top activity, so each check
		// finds it in the foreground.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(front));
		// the timer's part: a check every 30 s, five times (2.5 minutes) then the sixth
		for (int i = 0; i < 5; i++)
			new ForegroundCheckTask(s).run();
		shadowOf(Looper.getMainLooper()).idle();
		// Five checks are not enough, and no completion has been sent yet.
		assertEquals(0, server.requests.stream().filter(r -> r.startsWith("POST PointWall/TaskComplete")).count());
		// The sixth check completes "打开应用", shows a toast and makes the server credit 20 points.
		new ForegroundCheckTask(s).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("任务“打开应用”完成", ShadowToast.getTextOfLatestToast());
		await(() -> server.getPoints(DeviceInfo.getDeviceId(app)) == 20, 5);
	}

	@Test
	public void feedbackRefusedThenSent() throws Exception {
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View root = f.getWindow().getDecorView();
		View submit = find(root, "提交反馈");
		// The form checks content, then email, then QQ number, and stops at the first field that
		// fails, so each click shows one toast.
		submit.performClick();
		assertEquals("请输入您要反馈的内容", ShadowToast.getTextOfLatestToast());
		((EditText) find(root, "请描述您遇到的问题或者意见，我们将尽快修复并回复您")).setText("下载很慢");
		((EditText) find(root, "请君留下您的邮箱好吗 ╭╮_╭╮")).setText("user@");
		submit.performClick();
		assertEquals("请输入正确的邮箱方便我们给您回复", ShadowToast.getTextOfLatestToast());
		((EditText) find(root, "请君留下您的邮箱好吗 ╭╮_╭╮")).setText("user@example.com");
		submit.performClick();
		assertEquals("请输入QQ号码", ShadowToast.getTextOfLatestToast());
		((EditText) find(root, "还要留下您的QQ哦 ⊙o⊙")).setText("12345");
		// With the server down the send fails and the form stays open; after the server is
		// restarted the same click succeeds and closes it.
		server.stop();
		submit.performClick();
		await(() -> "反馈提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 5);
		server = serve();
		submit.performClick();
		await(f::isFinishing, 5);
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		// UserId is '0' because this device has no user id of its own.
		assertTrue(server.requests.contains("POST PointWall/Feedback {'Email':'user@example.com', 'Qq':'12345', 'UserId':'0', 'Content':'下载很慢'}"));
	}
}
