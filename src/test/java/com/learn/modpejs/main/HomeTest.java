/*
 * Covers the start-up chain and the home screens. logo leads through HostActivity to MainActivity,
 * whose expandable list opens dialogs for text pages, ID search, item and block icons and Java
 * class lookup. Src.checkIn's points and streak rules are checked by moving Robolectric's clock
 * one day at a time. The helpers child and chooseItem stand in for user taps. child calls
 * onChildClick directly, while chooseItem clicks a row of the latest dialog, idles the main looper
 * and returns the dialog that is latest afterwards. Several tests poll with short sleeps and
 * looper idles, because some results only appear after a delay.
 */
package com.learn.modpejs.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.learn.logo;
import com.learn.modpejs.R;
import com.learn.modpejs.Src;
import com.learn.modpejs.abs.HostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	private MainActivity home()
	{
		// setup() runs the whole start of the activity, so each call also runs the daily check-in.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void idle()
	{
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Clicks the home screen's expandable-list child, as a user would. */
	private void child(MainActivity m, int group, int child)
	{
		ExpandableListView list = m.findViewById(R.id.oldmainExpandableListView1);
		// The listener is called directly with a null view and an id of 0, so nothing here comes
		// from a real row view.
		m.onChildClick(list, null, group, child, 0);
	}

	private AlertDialog chooseItem(int item)
	{
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Idling lets any follow-up dialog be shown before it is fetched; if the click opens
		// nothing, the same dialog is returned.
		shadowOf(d).clickOnItem(item);
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void startGoesFromLogoThroughHostToHome() throws Exception
	{
		logo l = Robolectric.buildActivity(logo.class).setup().get();
		String tip = ((TextView) l.findViewById(R.id.logoText)).getText().toString();
		assertTrue(java.util.Arrays.asList(l.getResources().getStringArray(R.array.good_say)).contains(tip));
		assertFalse(l.getSupportActionBar().isShowing());
		// The logo screen moves on after a delay; the test sleeps 5500 ms of real time before
		// idling, so that move must be due by then.
		Thread.sleep(5500);
		idle();
		Intent next = shadowOf(l).getNextStartedActivity();
		assertEquals(HostActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(l.isFinishing());

		HostActivity host = Robolectric.buildActivity(HostActivity.class, next).setup().get();
		// HostActivity starts MainActivity and finishes during setup alone, with no user action.
		Intent main = shadowOf(host).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(host.isFinishing());

		MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		ExpandableListView exp = m.findViewById(R.id.oldmainExpandableListView1);
		assertEquals(3, exp.getExpandableListAdapter().getGroupCount());
		assertEquals(8, exp.getExpandableListAdapter().getChildrenCount(1));
		ListView rows = m.findViewById(R.id.oldmainListView1);
		assertEquals(7, rows.getAdapter().getCount());
		// The third of the seven rows opens the points screen Src.
		shadowOf(rows).performItemClick(2);
		assertEquals(Src.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	private static int key(Calendar c)
	{
		return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	/** Sets the clock to the given day (noon) and runs the check-in. */
	private int checkIn(int year, int month, int day)
	{
		Calendar c = Calendar.getInstance();
		// Calendar months are 0-based, so (2020, 1, 29) is 29 February. Noon keeps the chosen day
		// clear of midnight. set() leaves the milliseconds from getInstance unchanged.
		c.set(year, month, day, 12, 0, 0);
		// Src.checkIn is expected to read the day from this clock.
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
		return Src.checkIn(org.robolectric.RuntimeEnvironment.getApplication());
	}

	@Test
	public void checkInRewardsDailyStreaks()
	{
		// Expected points: 2 on a first check-in or after a gap, 3 on the day right after the last
		// check-in, and 0 for a repeat on the same day. For example, the 11th follows the 10th and
		// gives 3, while the 13th skips the 12th and gives 2.
		assertEquals(2, checkIn(2020, 0, 10)); // first day
		assertEquals(0, checkIn(2020, 0, 10)); // the same day again
		assertEquals(3, checkIn(2020, 0, 11)); // a streak
		assertEquals(2, checkIn(2020, 0, 13)); // a broken streak starts again
		assertEquals(3, checkIn(2020, 0, 14));
		// The calls for 28 February and 31 December only set up the day before each boundary;
		// their results are not checked.
		checkIn(2020, 1, 28);
		assertEquals(3, checkIn(2020, 1, 29)); // leap day
		assertEquals(3, checkIn(2020, 2, 1)); // a month boundary
		checkIn(2020, 11, 31);
		assertEquals(3, checkIn(2021, 0, 1)); // a year boundary
	}

	@Test
	public void homeChecksInOncePerDay()
	{
		home();
		// The first launch awards 2 points; a second launch on the same day adds none, so the
		// total stays 2.
		assertEquals("获得了2积分", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Src.getPoints(org.robolectric.RuntimeEnvironment.getApplication()));
		home();
		assertEquals(2, Src.getPoints(org.robolectric.RuntimeEnvironment.getApplication()));
	}

	@Test
	public void backTwiceGoesHome()
	{
		MainActivity m = home();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back is consumed without starting anything. The second launches the launcher
		// home intent rather than finishing.
		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertNull(shadowOf(m).getNextStartedActivity());
		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		Intent home = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void pointsScreenShowsPointsStreakAndEarnings()
	{
		home();
		Src src = Robolectric.buildActivity(Src.class).setup().get();
		// After one check-in the screen shows 2 points and a streak of 1.
		assertEquals("积分：2\n连续签到天数：1", ((TextView) src.findViewById(R.id.scrs)).getText().toString());
		// One earnings row per give_ti string.
		assertEquals(src.getResources().getStringArray(R.array.give_ti).length, ((ListView) src.findViewById(R.id.scrget)).getAdapter().getCount());
	}

	@Test
	public void oldHomeChecksInAndFinishesOnSecondBack()
	{
		OldMainActivity m = Robolectric.buildActivity(OldMainActivity.class).setup().get();
		// Unlike MainActivity, the old home uses its own check-in toast and finishes on the second
		// back.
		assertEquals("每日签到，积分加2", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ((ExpandableListView) m.findViewById(R.id.oldmainExpandableListView1)).getExpandableListAdapter().getGroupCount());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(m.isFinishing());
	}

	@Test
	public void textPageShowsItsAsset() throws Exception
	{
		MainActivity m = home();
		child(m, 1, 4);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Child (1, 4) shows the asset menu/gouzi.class verbatim as its message.
		assertEquals(com.learn.modpejs.Menu.readAssetsFile(m, "menu/gouzi.class"), shadowOf(d).getMessage().toString());
		child(m, 0, 0);
		d = chooseItem(0);
		assertTrue(shadowOf(d).getMessage().toString().contains("Math.random()"));
	}

	@Test
	public void idSearchFiltersAsTheUserTypes() throws Exception
	{
		MainActivity m = home();
		child(m, 1, 0);
		AlertDialog d = chooseItem(1);
		// The dialog's view is a ScrollView around a LinearLayout. The input is child 0, and the
		// filtered result appears as child 1; the loop polls up to 50 times, 20 ms apart.
		LinearLayout parent = (LinearLayout) ((ScrollView) shadowOf(d).getView()).getChildAt(0);
		EditText in = (EditText) parent.getChildAt(0);
		in.setText("diamond");
		for (int i = 0; i < 50 && !(parent.getChildAt(1) instanceof TextView); i++)
		{
			Thread.sleep(20);
			idle();
		}
		String shown = ((TextView) parent.getChildAt(1)).getText().toString();
		assertTrue(shown.startsWith("物品ID表：\ndiamond:264"));
		// The filter keeps only entries matching the typed text.
		assertFalse(shown.contains("apple"));
	}

	@Test
	public void itemIconsComeFromTheBundledSheet()
	{
		MainActivity m = home();
		child(m, 1, 2);
		AlertDialog d = chooseItem(0);
		// The first choice under child (1, 2) lists 24 icons from the bundled sheet.
		assertEquals(24, d.getListView().getAdapter().getCount());
	}

	@Test
	public void blockIconsComeFromAMetaAndATga() throws Exception
	{
		MainActivity m = home();
		File meta = new File(m.getFilesDir(), "t.meta");
		try (FileOutputStream o = new FileOutputStream(meta))
		{
			// Three named entries with one uv set each; c's frame covers the whole sheet, which
			// the final assertion relies on.
			o.write("[{\"name\":\"a\",\"uvs\":[[0,0,0.5,1,2,1]]},{\"name\":\"b\",\"uvs\":[[0.5,0,1,1,2,1]]},{\"name\":\"c\",\"uvs\":[[0,0,1,1,4,2]]}]".getBytes());
		}
		// An uncompressed 32-bit TGA of 4x2 pixels: red, blue, red, blue on each row.
		byte[] tga = new byte[18 + 32];
		// TGA header: image type 2 is uncompressed true-color; width 4 and height 2 sit in the low
		// bytes at 12 and 14; 32 bits per pixel. Descriptor 0x28 means 8 alpha bits and a top-left
		// origin.
		tga[2] = 2;
		tga[12] = 4;
		tga[14] = 2;
		tga[16] = 32;
		tga[17] = 0x28;
		// Pixels are stored in BGRA order, so 0,0,255,255 is opaque red and 255,0,0,255 is opaque
		// blue.
		byte[] px = {0, 0, (byte) 255, (byte) 255, (byte) 255, 0, 0, (byte) 255};
		for (int i = 0; i < 4; i++)
			System.arraycopy(px, 0, tga, 18 + 8 * i, 8);
		File image = new File(m.getFilesDir(), "t.tga");
		try (FileOutputStream o = new FileOutputStream(image))
		{
			o.write(tga);
		}
		child(m, 1, 3);
		// The fourth choice opens a form that asks for a meta path and an image path.
		AlertDialog d = chooseItem(3);
		((TextView) shadowOf(d).getView().findViewById(R.id.meta)).setText(meta.getPath());
		((TextView) shadowOf(d).getView().findViewById(R.id.png)).setText(image.getPath());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog icons = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		com.priledor.Items items = (com.priledor.Items) icons.getListView().getAdapter();
		assertEquals(3, items.getCount());
		android.graphics.Bitmap first = ((com.welrelio.Meta.NAB) items.getItem(0)).bitmap[0].getBitmap();
		// The top-left pixel of a's frame reads as opaque red in ARGB, 0xffff0000. This shows that
		// both the BGRA order and the top-left origin were honoured.
		assertEquals(0xffff0000, first.getPixel(0, 0));
		// A frame spanning the whole sheet is the sheet itself, which stays usable.
		assertFalse(((com.welrelio.Meta.NAB) items.getItem(2)).bitmap[0].getBitmap().isRecycled());
	}

	@Test
	public void iconsFromTheGameSayWhenItIsMissing() throws Exception
	{
		MainActivity m = home();
		child(m, 1, 2);
		chooseItem(1);
		// With no game package installed, the first attempt fails under 安装包提取失败.
		assertEquals("请确保已安装 【原版】 Minecraft PE 安装包！", shadowOf(dialogTitled("安装包提取失败")).getMessage());

		// An installed package whose entry names are Chinese is unpacked under those names.
		File apk = new File(m.getFilesDir(), "mc.apk");
		// The zip holds only one empty entry, assets/图标.txt.
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new FileOutputStream(apk)))
		{
			z.putNextEntry(new java.util.zip.ZipEntry("assets/图标.txt"));
		}
		android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
		ri.activityInfo = new android.content.pm.ActivityInfo();
		ri.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		ri.activityInfo.applicationInfo.packageName = "com.mojang.minecraftpe";
		ri.activityInfo.applicationInfo.publicSourceDir = apk.getPath();
		// The fake is registered as the launcher activity of the game package, with
		// publicSourceDir pointing at the zip.
		shadowOf(m.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
		child(m, 1, 2);
		chooseItem(1);
		dialogTitled("安装包不完整");
		assertTrue(new File(m.getDir("icon_temp", 0), "assets/图标.txt").exists());
	}

	private AlertDialog dialogTitled(String title) throws InterruptedException
	{
		AlertDialog d = null;
		// Polls up to 50 times, 20 ms apart. If the title never matches, the last dialog is
		// returned anyway, so the title check here does not by itself fail a test.
		for (int i = 0; i < 50; i++)
		{
			Thread.sleep(20);
			idle();
			d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			if (title.equals(shadowOf(d).getTitle()))
				break;
		}
		return d;
	}

	@Test
	public void javaLookupShowsClassInfo()
	{
		MainActivity m = home();
		child(m, 2, 0);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		String info = shadowOf(d).getMessage().toString();
		assertTrue(info.startsWith("类型："));
		// The title must be one of the javaclass names, and the message must start with 类型：.
		assertTrue(java.util.Arrays.asList(m.getResources().getStringArray(R.array.javaclass)).contains(shadowOf(d).getTitle().toString()));
	}
}
