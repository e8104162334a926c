// Stand-in for the ad service client's image loader: shows the placeholder, fetches the image off
// the main thread and shows it, keeping loaded images in memory.
package com.prirenia.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void loadImage(final ImageView view, final String url, Drawable placeholder) {
		view.setImageDrawable(placeholder);
		view.setTag(url);
		if (cache.containsKey(url)) {
			view.setImageBitmap(cache.get(url));
			return;
		}
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap == null) {
						return;
					}
					handler.post(new Runnable() {
						public void run() {
							cache.put(url, bitmap);
							if (url.equals(view.getTag())) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
