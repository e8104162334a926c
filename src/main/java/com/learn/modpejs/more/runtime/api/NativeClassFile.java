/*
 * Static file helpers that BaseApi.defineClasses exposes to scripts as functions of the "File"
 * constructor. They act on any path given. Most failures are reported as false or null after
 * printing the stack trace, not thrown.
 */
package com.learn.modpejs.more.runtime.api;

import com.learn.modpejs.Menu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSStaticFunction;

public class NativeClassFile extends ScriptableObject {

	@JSStaticFunction
	public static boolean createNewFile(String path) {
		boolean b;
		try {
			// Returns false if the file already exists or an IOException occurs.
			b = new File(path).createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			b = false;
		}
		return b;
	}

	@JSStaticFunction
	public static boolean deleteFile(String path) {
		// Starts at true and is combined with each delete result through the non-short-circuit &,
		// so every child is still attempted after a failure. The directory itself is deleted last,
		// because File.delete fails on a directory that still has children.
		boolean b = true;
		File file = new File(path);
		if (file.isFile()) {
			b = b & file.delete();
		} else {
			File[] fs = file.listFiles();
			// A path that does not exist is no directory either: nothing is deleted.
			if (fs == null)
				return false;
			for (int i = 0; i < fs.length; ++i) {
				b = b & deleteFile(fs[i].getPath());
			}
			b = b & file.delete();
		}
		return b;
	}

	@JSStaticFunction
	public static String readFile(String path) {
		try {
			// Returns null when reading fails with an IOException.
			return Menu.FileToText(new File(path));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@JSStaticFunction
	public static boolean writeFile(String path, String text) {
		boolean b = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			// Any existing file is overwritten. Text is encoded with the platform default charset,
			// and a null text throws NullPointerException, which is not caught.
			fos.write(text.getBytes());
			fos.close();
			b = true;
		} catch (IOException e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return b;
	}

	@Override
	public String getClassName() {
		return "File";
	}

}
