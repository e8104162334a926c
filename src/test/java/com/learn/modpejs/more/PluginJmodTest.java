/*
 * Drives the plugin (jmod) screens end to end under Robolectric. The first test compiles a project
 * folder, installs the result, runs it, inspects it, backs it up and removes it. The second covers
 * the help document, ImportActivity, the API list, the older-format runtime and the packing
 * service. Helpers build a project folder in a TemporaryFolder and store a folder in the "files"
 * preferences so the file chooser opens there. Other helpers tap an entry in the latest chooser
 * dialog and build the next started activity from its intent. Assertions read the app's private
 * dirs more_jmod and jmod_data, so later steps in a test depend on earlier ones, such as the list
 * count going from 4 to 5 and back.
 */
package com.learn.modpejs.more;

import static com.learn.modpejs.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.learn.modpejs.More;
import com.learn.modpejs.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginJmodTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Assertions read preferences and private dirs from this application, the same one the
	 * activities under test run in.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	// A project folder as 编译插件 expects it: manifest, src/main.js, res/t.txt, data/d.txt.
	private File project(String name, String manifest, String js) throws Exception {
		// TemporaryFolder.newFolder throws if the name already exists under the root, so each call
		// in a test needs its own name, such as demo, bad and err.
		File dir = tmp.newFolder(name);
		new File(dir, "src").mkdir();
		new File(dir, "res").mkdir();
		new File(dir, "data").mkdir();
		write(new File(dir, "JmodManifest.proj"), manifest);
		write(new File(dir, "src/main.js"), js);
		// The full-width punctuation checks that resource text survives compile and install
		// unchanged; the run step reads it back through getResources().getTxT('t').
		write(new File(dir, "res/t.txt"), "备注：（全角，标点！）");
		write(new File(dir, "data/d.txt"), "数据");
		return dir;
	}

	private static void write(File f, String s) throws Exception {
		// UTF-8 is fixed on both write and read so the Chinese text compares equal whatever the
		// platform default charset is.
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	// Taps the file f in the latest ChooseFile.open dialog.
	private static void pick(File f) {
		// Rows are matched by File.equals against the adapter items and clicked by position;
		// idling the main looper then runs whatever the click posted.
		ListView lv = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (f.equals(lv.getAdapter().getItem(i)))
				lv.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void openIn(String ext, File dir) {
		// Writes dir under both the open_ and save_ keys, each made from More.MD5 of the
		// extension, so the next open or save dialog for that extension lists dir.
		app.getSharedPreferences("files", 0).edit().putString("open_" + More.MD5(ext), dir.getPath()).putString("save_" + More.MD5(ext), dir.getPath()).commit();
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Consumes the next started intent, checks its target class, and runs that activity
		// through setup with the same intent.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static ListView list(Activity a) {
		// populateItems makes the shadow create the rows, so counts and clicks match the current
		// adapter.
		ListView lv = (ListView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(lv).populateItems();
		return lv;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The two uses-permission lines give the install and message screens their permission count of
	 * 2; the block between -begin- and -end- declares unit main with entry MAIN, which a tap in
	 * the list runs.
	 */
	private static final String MANIFEST = "# 示例\njmod-id: demo\nname: Demo\nuses-permission: jside_permission_READ$SYSTEM$SETTING\nuses-permission: jside_permission_WRITE$SYSTEM$SETTING\n-begin-\nuses-js: main\nenter: MAIN\n-end-\n";

	@Test
	public void compileInstallRunInspectBackupRemove() throws Exception {
		File out = new File(tmp.getRoot(), "out.txt");
		// The script pushes each result into r and writes r joined by | to out, so the asserts
		// read by index: 0 resource text, 1 first line of data/d.txt, 2 float flag, 3 the
		// JMOD_MANAGER outcome, 4 the jmod id, 5 deleteFile on a missing path. keyDownHook returns
		// 1 only for key code 24; backPressHook returns false.
		File proj = project("demo", MANIFEST, "var jid=this.getJmodId&&getJmodId();\nfunction main(){\n"
				+ "var r=[];print('计算器启动：！');alert('标题','内容');\n"
				+ "r.push(getResources().getTxT('t'));\n"
				+ "r.push(new java.io.BufferedReader(new java.io.InputStreamReader(open('d.txt'),'UTF-8')).readLine());\n"
				+ "var b=getJsIDEService(Service.APP_BRIDGE);b.setFloat(true);r.push(b.isFloat());\n"
				+ "var box=getJsIDEService(Service.DATA_BOX);box.saveData('k','v');box.commit();\n"
				+ "try{getJsIDEService(Service.JMOD_MANAGER).getAllJmod();r.push('allowed');}catch(e){r.push(e.message);}\n"
				+ "r.push(jid,File.deleteFile('" + new File(tmp.getRoot(), "none") + "'));File.writeFile('" + out.getPath() + "',r.join('|'));}\n"
				+ "function keyDownHook(code,event){return code==24?1:0;}\n"
				+ "function backPressHook(){return false;}\n");
		// "not a key" is a line without a key: value form, which leads to the compile failure
		// dialog.
		File bad = project("bad", "jmod-id: bad\nnot a key\n", "");
		ActivityController<Main> mc = Robolectric.buildActivity(Main.class).setup();
		Main main = mc.get();
		// Before any plugin is installed the list has four fixed entries: item 0 imports, item 1
		// shows how to make a plugin, item 2 compiles.
		assertEquals(4, list(main).getCount());

		// 编译插件 on a bad project, then on the good one
		openIn(".proj", bad);
		list(main).performItemClick(null, 2, 2);
		pick(new File(bad, "JmodManifest.proj"));
		// The result dialog does not appear synchronously, so await polls for it; for the bad
		// project its message begins 插件编译失败.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("插件编译失败"), 20);
		openIn(".proj", proj);
		list(main).performItemClick(null, 2, 2);
		pick(new File(proj, "JmodManifest.proj"));
		// The compiled plugin is written beside the manifest as JMOD.jmod, and the success message
		// names its absolute path.
		File jmod = new File(proj, "JMOD.jmod");
		await(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals("插件编译成功，已保存到" + jmod.getAbsolutePath()), 20);

		// 导入插件: pick the .jmod, see its permissions, install
		openIn(".jmod", proj);
		list(main).performItemClick(null, 0, 0);
		pick(jmod);
		// Picking the .jmod starts InstallActivity, which lists one row per uses-permission line;
		// tapping row 1 opens a dialog titled for the WRITE$SYSTEM$SETTING permission.
		InstallActivity install = next(main, InstallActivity.class);
		assertEquals("Demo", text(install, R.id.name));
		assertTrue(text(install, R.id.msg).startsWith("您要导入此插件吗？该插件将获取"));
		ListView perms = (ListView) install.findViewById(R.id.permission);
		shadowOf(perms).populateItems();
		assertEquals(2, perms.getCount());
		perms.performItemClick(null, 1, 1);
		assertEquals("修改应用设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		install.findViewById(R.id.install).performClick();
		InstallActivity done = install;
		await(() -> "✔插件已导入".equals(text(done, R.id.msg)), 20);
		// Installing creates a data folder named after the jmod-id, which later holds
		// easydata.json.
		assertTrue(new File(app.getDir("jmod_data", 0), "demo").isDirectory());
		// the same file again is an update; a file that is no plugin does not parse
		install = Robolectric.buildActivity(InstallActivity.class, new Intent().setData(Uri.parse(jmod.getPath()))).setup().get();
		assertTrue(text(install, R.id.msg).startsWith("您要导入针对现有插件的更新吗"));
		Robolectric.buildActivity(InstallActivity.class, new Intent().setData(Uri.parse(new File(proj, "src/main.js").getPath()))).setup();
		assertEquals("解析错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// the list shows it; a tap runs its MAIN unit
		mc.pause().resume();
		assertEquals(5, list(main).getCount());
		assertEquals("Demo", list(main).getAdapter().getItem(4));
		list(main).performItemClick(null, 4, 4);
		com.learn.modpejs.more.runtime.ModActivity run = next(main, com.learn.modpejs.more.runtime.ModActivity.class);
		// Idling runs the toast from print and the dialog from alert in main().
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("计算器启动：！", ShadowToast.getTextOfLatestToast());
		assertEquals("内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		String[] r = read(out).split("\\|");
		assertEquals("备注：（全角，标点！）", r[0]);
		assertEquals("数据", r[1]);
		assertEquals("true", r[2]);
		// The manifest does not declare the permission that JMOD_MANAGER needs, so the call throws
		// and its message lands in r[3].
		assertTrue(r[3], r[3].contains("Permission denial."));
		assertEquals("demo|false", r[4] + "|" + r[5]);
		// setFloat(true) is kept as "open" in the "float" preferences, and saveData followed by
		// commit writes a single JSON object to easydata.json in the data folder.
		assertTrue(app.getSharedPreferences("float", 0).getBoolean("open", false));
		assertEquals("{\"k\":\"v\"}", read(new File(app.getDir("jmod_data", 0), "demo/easydata.json")));
		// onKeyDown returns true because the hook returned 1 for key 24; after onBackPressed, with
		// backPressHook returning false, the activity is not finishing.
		assertTrue(run.onKeyDown(24, new KeyEvent(KeyEvent.ACTION_DOWN, 24)));
		run.onBackPressed();
		assertFalse(run.isFinishing());

		// long tap: title, version, permissions; 备份; 移除
		list(main).getOnItemLongClickListener().onItemLongClick(list(main), null, 4, 4);
		ModMessageActivity msg = next(main, ModMessageActivity.class);
		assertEquals("Demo", text(msg, R.id.title));
		// MANIFEST sets no version, yet the screen shows 1.0.
		assertEquals("版本：1.0", text(msg, R.id.verson));
		assertEquals(2, ((ListView) msg.findViewById(R.id.permission)).getAdapter().getCount());
		File backupDir = tmp.newFolder("backup");
		openIn(".jmod", backupDir);
		// backup and remove are click handlers called here with a null View; the save dialog's
		// first child is the file-name field, and "b" produces b.jmod in backupDir as a
		// byte-for-byte copy of the compiled file.
		msg.backup(null);
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((LinearLayout) shadowOf(save).getView()).getChildAt(0)).setText("b");
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(Files.readAllBytes(jmod.toPath()), Files.readAllBytes(new File(backupDir, "b.jmod").toPath()));
		msg.remove(null);
		// remove starts UnstallActivity for a result; building it from that intent and tapping
		// install deletes both the .jmod in more_jmod and the data folder, then finishes.
		Intent ri = shadowOf(msg).getNextStartedActivityForResult().intent;
		UnstallActivity un = Robolectric.buildActivity(UnstallActivity.class, ri).setup().get();
		un.findViewById(R.id.install).performClick();
		await(() -> un.isFinishing(), 20);
		assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(app.getDir("more_jmod", 0), "demo.jmod").exists());
		assertFalse(new File(app.getDir("jmod_data", 0), "demo").exists());
		// a plugin file that no longer parses is removed as well
		write(new File(app.getDir("more_jmod", 0), "x.jmod"), "坏");
		UnstallActivity un2 = Robolectric.buildActivity(UnstallActivity.class, new Intent().putExtra("pkg", "x")).setup().get();
		un2.findViewById(R.id.install).performClick();
		await(() -> un2.isFinishing(), 20);
		assertFalse(new File(app.getDir("more_jmod", 0), "x.jmod").exists());
		mc.pause().resume();
		// After both removals the list is back to its four fixed entries.
		assertEquals(4, list(main).getCount());
	}

	@Test
	public void howToImportOlderRuntimeAllFunctionAndToWell() throws Exception {
		// 如何制作 hands the copied document to a viewer
		ActivityController<Main> mc = Robolectric.buildActivity(Main.class).setup();
		Main main = mc.get();
		// Item 1 copies a document and starts ACTION_VIEW on it; that start happens later, so the
		// test waits for it.
		list(main).performItemClick(null, 1, 1);
		await(() -> shadowOf(main).peekNextStartedActivity() != null, 20);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(read(new File(view.getData().getPath())).startsWith("JsIDE 插件"));

		// ImportActivity stores a plugin as <package>.jmod and refuses a zip that is none; a plugin without a MAIN unit says so
		File proj = project("err", "jmod-id: err\nuses-permission: jside_permission_RECEIVER$ERROR\n-begin-\nuses-js: main\nenter: ERROR\n-end-\n", "function main(e){print('出错了');}\n");
		File jmod = new File(proj, "err.jmod");
		// Compile.start returns the built file, which is copied to err.jmod before import.
		Files.copy(new com.quanolia.proj.Compile(app, proj).start().toPath(), jmod.toPath());
		ImportActivity imp = Robolectric.buildActivity(ImportActivity.class, new Intent().setData(Uri.parse(jmod.getPath()))).setup().get();
		// The screen shows the path it was given.
		assertEquals(jmod.getPath(), text(imp, R.id.imgvTextView2));
		imp.importJmod(null);
		assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
		assertTrue(imp.isFinishing());
		assertTrue(new File(app.getDir("more_jmod", 0), "err.jmod").isFile());
		// a script error in the simulator reaches its ERROR unit, whose print leaves no thread behind
		Activity sim = Robolectric.buildActivity(com.learn.modpejs.Run.class, new Intent(app, com.learn.modpejs.Run.class).putExtra("input_code", "").putExtra("native_code", "")).setup().get();
		app.sendBroadcast(new Intent(com.learn.modpejs.ExceptionHandler.JS_ERROR).putExtra("err", "错"));
		shadowOf(Looper.getMainLooper()).idle();
		sim.finish();
		com.mojang.minecraftpe.MainActivity.currentMainActivity = new java.lang.ref.WeakReference<Activity>(null);
		assertEquals("出错了", ShadowToast.getTextOfLatestToast());
		// Scans every live thread's stack for ShowToastOnLooperTask.
		assertFalse(Thread.getAllStackTraces().values().stream().anyMatch(st -> java.util.Arrays.toString(st).contains("ShowToastOnLooperTask")));
		File notPlugin = new File(proj, "x.jmod");
		// An empty zip has no manifest entry, so the import fails with 发生错误.
		new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(notPlugin)).close();
		Robolectric.buildActivity(ImportActivity.class, new Intent().setData(Uri.parse(notPlugin.getPath()))).setup().get().importJmod(null);
		assertEquals("发生错误", ShadowToast.getTextOfLatestToast());
		// a package name leading out of more_jmod is refused, as InstallActivity refuses it
		File escape = new File(proj, "escape.jmod");
		java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(escape));
		zip.putNextEntry(new java.util.zip.ZipEntry("JmodManifest.proj"));
		// The manifest is a JSON object passed through Encrypt.enc; its package ../out would
		// resolve to out.jmod beside more_jmod, and the assert below checks that no such file
		// appears.
		zip.write(com.quanolia.proj.Encrypt.enc("{\"package\":\"../out\",\"verson\":\"1\",\"minVerson\":1,\"maxVerson\":1,"
				+ "\"uses-permission\":[],\"application\":[]}").getBytes());
		zip.close();
		// Reset so that the 发生错误 toast checked below comes from this import and not the previous
		// one.
		ShadowToast.reset();
		Robolectric.buildActivity(ImportActivity.class, new Intent().setData(Uri.parse(escape.getPath()))).setup().get().importJmod(null);
		assertEquals("发生错误", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(app.getDir("more_jmod", 0).getParentFile(), "out.jmod").exists());
		mc.pause().resume();
		// After resume, the err plugin is item 4; it has no MAIN unit, so the tap only shows a
		// toast.
		list(main).performItemClick(null, 4, 4);
		assertEquals("无法直接启动此插件", ShadowToast.getTextOfLatestToast());

		// AllFunction lists JMOD's API classes and their messages
		AllFunction all = Robolectric.buildActivity(AllFunction.class).setup().get();
		ListView rows = list(all);
		assertEquals("全局函数", rows.getAdapter().getItem(0));
		assertEquals("Data函数", rows.getAdapter().getItem(1));
		assertEquals("File函数", rows.getAdapter().getItem(2));
		// Row 1, Data函数, opens a dialog of two functions; the test does not fix their order, so it
		// finds the saveData row by its text.
		rows.performItemClick(null, 1, 1);
		ListView fns = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(2, fns.getAdapter().getCount());
		int save = "Data.saveData(key, value)".equals(fns.getAdapter().getItem(0)) ? 0 : 1;
		fns.performItemClick(null, save, save);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("以key保存数据value"));

		// more.ModActivity runs an older-format plugin through JMOD
		File out = new File(tmp.getRoot(), "old.txt");
		// This older format is a zip holding JmodManifest.proj and main.rhino, each passed through
		// Enc.Decode with its own key; ModActivity gets the file path in the filepath extra.
		File old = new File(tmp.getRoot(), "old.jmod");
		java.util.zip.ZipOutputStream zo = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(old));
		zo.putNextEntry(new java.util.zip.ZipEntry("JmodManifest.proj"));
		zo.write(com.learn.modpejs.Enc.Decode("{\"package\":\"old\",\"name\":\"旧插件\",\"verson\":\"1\",\"minVerson\":1,\"maxVerson\":9}", "p").getBytes());
		zo.putNextEntry(new java.util.zip.ZipEntry("main.rhino"));
		zo.write(com.learn.modpejs.Enc.Decode("function main(){\nprint('旧');Data.saveData('k','值');\nFile.writeFile('" + out.getPath() + "',Data.readData('k'));}\nfunction menu(){print('菜单');}\n", "`").getBytes());
		zo.close();
		ModActivity oldRun = Robolectric.buildActivity(ModActivity.class, new Intent().putExtra("filepath", old.getPath())).setup().get();
		assertEquals("旧", ShadowToast.getTextOfLatestToast());
		assertEquals("值", read(out));
		// The menu key calls the script's menu() function, whose print becomes the latest toast.
		oldRun.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals("菜单", ShadowToast.getTextOfLatestToast());

		// ToWellService packs ToWel.lastBundle's script into <script>.jmod
		File js = new File(tmp.getRoot(), "a.js");
		File data = new File(tmp.getRoot(), "x.txt");
		// 4095 ASCII characters come before 中, whose three UTF-8 bytes span offsets 4095 to 4097
		// and so cross offset 4096; the round trip below fails if the script is cut mid-character.
		String src = "//" + "x".repeat(4093) + "中\nfunction main(){}\n";
		write(js, src);
		write(data, "数据");
		android.os.Bundle b = new android.os.Bundle();
		b.putString("name", "优化");
		b.putString("developer", "我");
		b.putString("js", js.getPath());
		b.putStringArray("data", new String[]{data.getPath()});
		// ToWellService takes its input from the static ToWel.lastBundle, so the bundle is set
		// before the service is created; running turns false when packing ends.
		ToWel.lastBundle = b;
		Robolectric.buildService(ToWellService.class).create();
		await(() -> !ToWellService.running, 20);
		// The output takes the script's file name with .jmod appended and sits beside it.
		java.util.zip.ZipFile z = new java.util.zip.ZipFile(new File(tmp.getRoot(), "a.js.jmod"));
		assertEquals(src, com.learn.modpejs.Enc.Decode(entry(z, "main.rhino"), "`"));
		assertEquals("优化", new org.json.JSONObject(com.learn.modpejs.Enc.Decode(entry(z, "manifest.json"), "'")).getString("name"));
		assertEquals("数据", entry(z, "data/x.txt"));
		// The notification with id 3 reports where the file was saved.
		android.app.Notification n = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(3);
		assertEquals("已保存至" + new File(tmp.getRoot(), "a.js.jmod"), shadowOf(n).getContentText().toString());
	}

	private static String entry(java.util.zip.ZipFile z, String name) throws Exception {
		// ZipFile.getInputStream throws on the null that getEntry returns for a missing name, so a
		// wrong entry name fails here.
		return new String(z.getInputStream(z.getEntry(name)).readAllBytes());
	}
}
