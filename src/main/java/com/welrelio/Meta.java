/*
 * Cuts a sprite sheet into named frames described by a JSON array. Each entry has a "name" and
 * "uvs", and each uv array gives normalized corners u1,v1,u2,v2. The JSON text is fixed at
 * construction, from an asset or a file. setBitmap must supply the sheet before init, which
 * returns one NAB per entry with one BitmapDrawable per uv, in JSON order.
 */
package com.welrelio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.learn.modpejs.Menu;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class Meta {
	
	/**
	 * One named frame group, holding its drawables in the order of its "uvs" list.
	 */
	public static class NAB {
		public String name;
		public BitmapDrawable[] bitmap;
	}

	/**
	 * Raw JSON text, read once and parsed again on every call to init.
	 */
	private final String json;
	private Bitmap bmp;
	private InputStream bitmapStream;

	public Meta(Context ctx,String name) throws IOException {
		json = Menu.readAssetsFile(ctx,name);
	}
	public Meta(File metaFile) throws IOException {
		json = Menu.FileToText(metaFile);
	}

	public void setBitmap(InputStream bitmapStream) {
		this.bitmapStream = bitmapStream;
	}
	public void setBitmap(Bitmap bmp) {
		this.bmp = bmp;
	}

	public NAB[] init() throws Exception {
		Bitmap bitmap = getBitmap();
		int totalW = bitmap.getWidth();
		int totalH = bitmap.getHeight();

		JSONArray jsonArray = new JSONArray(json);
		int length = jsonArray.length();
		NAB[] frames = new NAB[length];
		// createBitmap hands back the immutable sheet itself for a frame that spans all of it.
		boolean sheetIsFrame = false;
		for (int c = 0; c < length; c++) {
			JSONObject jsonObject = jsonArray.getJSONObject(c);
			NAB f = new NAB();
			f.name = jsonObject.getString("name");

			JSONArray uvs = jsonObject.getJSONArray("uvs");
			int len = uvs.length();
			BitmapDrawable[] bitmaps = new BitmapDrawable[len];
			for (int i = 0; i < len; i++) {
				JSONArray uv = uvs.getJSONArray(i);

				double u1 = uv.getDouble(0);
				double v1 = uv.getDouble(1);
				double u2 = uv.getDouble(2);
				double v2 = uv.getDouble(3);
				// Each uv array must hold at least six numbers, or getDouble throws JSONException
				// and init fails.
				double u3 = uv.getDouble(4);
				double v3 = uv.getDouble(5);

				// On a 256x128 sheet, uv [0.25,0.5,0.5,1.0,...] gives x=64, y=64,
				// width=256*0.25=64 and height=128*0.5=64. createBitmap throws when the rectangle
				// leaves the sheet or has zero size.
				Bitmap bmp = Bitmap.createBitmap(bitmap,
						(int) Math.round(totalW * u1),
						(int) Math.round(totalH * v1),
						(int) Math.round(totalW * (u2 - u1)),
						(int) Math.round(totalH * (v2 - v1)));
				sheetIsFrame |= bmp == bitmap;
				BitmapDrawable dw = new BitmapDrawable(bmp);
				bitmaps[i] = dw;
			}
			f.bitmap = bitmaps;
			frames[c] = f;
		}
		// The sheet is recycled after slicing, even a Bitmap supplied through setBitmap, so the
		// caller must not use it afterwards; a sheet that is itself a frame is kept.
		if (!sheetIsFrame)
			bitmap.recycle();
		// Frames keep the order of the JSON array, so index c matches the c-th entry.
		return frames;
	}

	private Bitmap getBitmap() {
		// A Bitmap given through setBitmap takes precedence over a stream, and the stream is
		// decoded only when no Bitmap is set.
		return bmp != null ? bmp
			: new BitmapDrawable(bitmapStream).getBitmap();
	}
}
