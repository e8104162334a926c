/*
 * Reads resources from the mod's archive, unit.getModMessage().file. It returns res/<name>.png as
 * a drawable, res/<name>.txt as processed text, and data/<path> as a raw stream. Any IOException
 * gives null.
 */
package com.learn.modpejs.more.runtime.api;

import android.graphics.drawable.BitmapDrawable;

import com.quanolia.proj.Encrypt;
import com.learn.modpejs.Menu;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

public class NativeResourcesApi {

	private Unit unit;

	public NativeResourcesApi(Unit unit) {
		this.unit = unit;
	}

	public BitmapDrawable getDrawable(String name) {
		try {
			// The name is given without an extension; getDrawable("icon") reads "res/icon.png".
			return new BitmapDrawable(unit.getModMessage().file
					.getInputStream(new ZipEntry("res/" + name + ".png")));
		} catch (IOException e) {
			return null;
		}
	}

	public String getTxT(String name) {
		try {
			String s = Menu.InputStreamToText(unit.getModMessage().file
					.getInputStream(new ZipEntry("res/" + name + ".txt")));
			// Drops the last two characters before passing the text to Encrypt.enc_res. Text
			// shorter than two characters throws StringIndexOutOfBoundsException, which is not
			// caught.
			s = s.substring(0, s.length() - 2);
			return Encrypt.enc_res(s);
		} catch (IOException e) {
			return null;
		}
	}

	public InputStream getInputStream(String path) {
		try {
			return unit.getModMessage().file.getInputStream(new ZipEntry("data/"
					+ path));
		} catch (IOException e) {
			return null;
		}
	}

}
