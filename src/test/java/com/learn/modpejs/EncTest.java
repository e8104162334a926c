/*
 * Checks that Enc turns a script into an encrypted copy that still behaves like the source when
 * run in Rhino. pick clicks a menu item, picks the file in the chooser and waits for the dialog
 * that ends the job. run, call and eval then load the output in a fresh interpreted scope with a
 * ModPE object whose saveData and readData keep values in a plain store object. Each of them pairs
 * Context.enter with Context.exit in a finally block, so no thread is left holding a Rhino
 * context.
 */
package com.learn.modpejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EncTest {
	/**
	 * The source has a global var, a function with a string literal and arithmetic, and calls to
	 * saveData and readData; useItem(3) gives the literal followed by 3*2, that is 方块6.
	 */
	static final String SRC = "var n=2;\nfunction useItem(x){return '方块'+x*n}\nfunction save(v){ModPE.saveData('k',v)}\nfunction load(k){return ModPE.readData(k)}\n";

	// Picks name in the ChooseFile dialog that a menu item opens; returns the dialog that ends the job.
	static AlertDialog pick(android.app.Activity a, int item, String name) throws Exception {
		shadowOf(a).clickMenuItem(item);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		ListView lv = (ListView) shadowOf(chooser).getView();
		for (int i = 1; i < lv.getAdapter().getCount(); i++)
			if (((File) lv.getAdapter().getItem(i)).getName().equals(name))
				lv.performItemClick(null, i, i);
		// Polls up to 500 times at 10 ms, idling the main looper so the background job can post
		// its dialog; the chooser and any ProgressDialog are passed over because neither is the
		// result.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != chooser && !(d instanceof ProgressDialog))
				return d;
			Thread.sleep(10);
		}
		throw new AssertionError("no result dialog");
	}

	// Runs script in a global scope as the game does (interpreted), with the game's android package and a ModPE whose data lives in store.
	static Scriptable run(String script) {
		Context cx = Context.enter();
		try {
			// Level -1 makes Rhino interpret the script instead of compiling it to bytecode.
			cx.setOptimizationLevel(-1);
			Scriptable scope = cx.initStandardObjects();
			// saveData stores each value as a string, and readData returns an empty string for a
			// key that was never saved.
			cx.evaluateString(scope, "var android=Packages.android;var store={};var ModPE={saveData:function(k,v){store[k]=''+v},readData:function(k){return store[k]===undefined?'':store[k]}};", "ModPE", 1, null);
			cx.evaluateString(scope, script, "script", 1, null);
			return scope;
		} finally {
			Context.exit();
		}
	}

	static String call(Scriptable scope, String f, Object... args) {
		Context cx = Context.enter();
		try {
			// The named global is cast to Function, so f must exist in scope; the return value is
			// turned into a string with Context.toString.
			return Context.toString(((Function) scope.get(f, scope)).call(cx, scope, scope, args));
		} finally {
			Context.exit();
		}
	}

	static String eval(Scriptable scope, String js) {
		Context cx = Context.enter();
		try {
			return Context.toString(cx.evaluateString(scope, js, "check", 1, null));
		} finally {
			Context.exit();
		}
	}

	@Test
	public void eachStrengthWritesAScriptThatRunsLikeTheSource() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		Files.write(new File(dir, "a.js").toPath(), SRC.getBytes(StandardCharsets.UTF_8));
		Enc a = Robolectric.buildActivity(Enc.class).setup().get();
		File out = new File(dir, "a.js_encrypt.js");
		String last = null;
		// The three strengths run in turn on the same file, and each overwrites a.js_encrypt.js
		// with output that must differ from the previous one.
		for (int item : new int[]{R.id.one, R.id.two, R.id.three}) {
			AlertDialog d = pick(a, item, "a.js");
			assertEquals("加密完成", shadowOf(d).getTitle().toString());
			assertTrue(shadowOf(d).getMessage().toString().contains(out.getPath()));
			String enc = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
			// Neither the function name nor the string literal may appear as plain text.
			assertFalse(enc.contains("useItem") || enc.contains("方块") || enc.equals(last));
			last = enc;
			Scriptable s = run(enc);
			assertEquals("方块6", call(s, "useItem", 3));
			assertEquals("2", eval(s, "n"));
			call(s, "save", "史蒂夫");
			assertEquals("史蒂夫", eval(s, "store.k"));
		}
	}

	@Test
	public void dataOptionWrapsSaveAndReadDataAndUnreadableFileIsABuildError() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		Files.write(new File(dir, "b.js").toPath(), SRC.getBytes(StandardCharsets.UTF_8));
		Enc a = Robolectric.buildActivity(Enc.class).setup().get();
		// The dataenc item is clicked before encrypting; with it on, the stored value no longer
		// holds the plain text, but load still returns it.
		shadowOf(a).clickMenuItem(R.id.dataenc);
		assertEquals("加密完成", shadowOf(pick(a, R.id.two, "b.js")).getTitle().toString());
		Scriptable s = run(new String(Files.readAllBytes(new File(dir, "b.js_encrypt.js").toPath()), StandardCharsets.UTF_8));
		call(s, "save", "史蒂夫");
		assertFalse(eval(s, "store.k").contains("史蒂夫"));
		assertEquals("史蒂夫", call(s, "load", "k"));
		// A missing key still reads as empty.
		assertEquals("", call(s, "load", "none"));

		// A link to a file that does not exist is listed in the chooser by name but cannot be
		// read, and Enc reports this as 构建错误.
		Files.createSymbolicLink(new File(dir, "gone.js").toPath(), new File(dir, "missing").toPath());
		assertEquals("构建错误", shadowOf(pick(a, R.id.one, "gone.js")).getTitle().toString());
	}
}
