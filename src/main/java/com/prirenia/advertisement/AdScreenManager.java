/*
 * Shows a full-screen popup ad from a singleton Activity subclass. getInstance stores the context
 * in a static field, creates the single instance on first use and rebuilds the hidden view tree on
 * every call. showFullScreen loads cached HTML from the "WebView" preferences when any exists and
 * starts ScreenFetchThread. It then wraps rootLayout in a PopupWindow and, based on a timestamp
 * kept in the "formatStr" preferences, posts a show, timed-show or hide runnable plus a close
 * runnable, each one second later.
 */
package com.prirenia.advertisement;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.prirenia.api.AdRequestTask;
import com.prirenia.api.ApiUrlHelper;
import com.prirenia.beans.AdInfo;
import com.prirenia.util.FallbackAdLoader;
import com.prirenia.util.Logger;
import com.prirenia.util.WebViewFactory;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.network.NetworkUtil;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.ScreenMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 对外的电子屏广告显示类
 */
public class AdScreenManager extends Activity {

	private int defaultSize = 39;
	private static AdScreenManager instance = null;

	private ScreenMetrics screenHelper = null;
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Root of the popup; it starts GONE and holds contentLayout, with closeLayout drawn above it.
	 */
	FrameLayout rootLayout = null;
	ImageView closeButton = null;
	PopupWindow popup = null;
	RelativeLayout closeLayout = null;
	WebView webView = null;
	private BannerJsBridge jsBridge = null;
	boolean fullScreen = false;
	boolean shown = false;

	String requestUrl = "";
	private RelativeLayout contentLayout = null;
	private boolean adRequestFailed;
	/**
	 * Static and overwritten by every getInstance call; the static helpers read it, so getInstance
	 * must have run before they are used.
	 */
	static Context appContext;
	Handler handler;

	private AdScreenManager() {
		ScreenHandlerCallback callback = new ScreenHandlerCallback(AdScreenManager.this);
		handler = new Handler(callback);
	}

	/**
	 * Needs initViews to have run first, because the WebView is added to contentLayout below the
	 * view with id 1 and the bridge receives rootLayout.
	 */
	final void loadContent(int width, int height, String adText) {
		webView = WebViewFactory.createWebView(appContext);
		jsBridge = new BannerJsBridge(appContext, webView, rootLayout);
		jsBridge.init(adText);
		// 低于4.2的系统会把桥对象的全部方法交给页面脚本，只在4.2及以上挂接
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(jsBridge, "AdJSInterface");
		webView.setOnKeyListener(new ScreenKeyListener(AdScreenManager.this));
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		params1.addRule(RelativeLayout.BELOW, 1);
		contentLayout.addView(webView, params1);
	}

	// 判断距上次记录的时间是否已超过一小时
	private boolean isExpired(String formatStr) {
		// A null stamp gives false, and so does an unparsable one after its stack trace is
		// printed. Now is formatted and parsed again, which drops the milliseconds so both sides
		// compare at second precision. If the stamp is 3,600,000 ms or more in the past, the
		// stored stamp is reset to now, so the next hour counts from this check.
		boolean flag = false;
		if (formatStr != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				// 以当前系统时间为准
				long beginTime = Long.valueOf(sdf.parse(formatStr).getTime());
				long nowTime = sdf.parse(sdf.format(new Date())).getTime();
				long t = Long.valueOf(nowTime);
				// 一小时：3600000
				if (t - beginTime >= 3600000) {
					setConfig(appContext, "formatStr", "key", getData("yyyyMMddHHmmss"));
					flag = true;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

		}
		return flag;
	}

	final void requestAd() {
		// 没网络只显示缓存
		if (NetworkUtil.isNetworkAvailable(appContext)) {
			// Type argument 3 is passed here, where the banner passes 0 and the spot manager
			// passes its adType.
			requestUrl = DeviceInfo.getRequestUrl(appContext, "", 3, 1);
			if (requestUrl == null || requestUrl.length() == 0) {
				new FallbackAdLoader(appContext, handler).load();
				adRequestFailed = true;
			} else {
				Logger.info("第一步" + requestUrl);
				AdRequestTask<AdInfo> requestTask = new ScreenRequestTask(
						AdScreenManager.this, AdInfo.class, "POST");
				requestTask.execute(requestUrl, new ApiUrlHelper(false).getBaseUrl()
						+ "?ts=" + System.currentTimeMillis());
				adRequestFailed = false;
			}
		}
	}

	private void initViews() {
		if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				|| appContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
		}

		screenHelper = new ScreenMetrics(appContext);
		screenWidth = screenHelper.getWidth();
		screenHeight = screenHelper.getHeight();

		// rootLayout starts GONE; in this file only the cached path of showFullScreen makes it
		// visible.
		rootLayout = new FrameLayout(appContext);
		rootLayout.setVisibility(View.GONE);

		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

		contentLayout = new RelativeLayout(appContext);
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

		closeButton = new ImageView(appContext);
		closeButton.setImageDrawable(AssetDrawables.loadDrawable(
				appContext.getApplicationContext(), "ad_close_1.png"));
		closeButton
				.setOnClickListener(new ScreenCloseClickListener(AdScreenManager.this));
		// A 25 dp close button pinned top-right inside its own 25 dp holder; the holder is added
		// after contentLayout, so it draws above the ad.
		android.widget.RelativeLayout.LayoutParams paramClose = new android.widget.RelativeLayout.LayoutParams(
				DensityUtil.dp2px(appContext, 25),
				DensityUtil.dp2px(appContext, 25));
		paramClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		paramClose.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		closeLayout = new RelativeLayout(appContext);
		closeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				DensityUtil.dp2px(appContext, 25),
				DensityUtil.dp2px(appContext, 25)));
		closeLayout.setVisibility(View.VISIBLE);
		closeLayout.addView(closeButton, paramClose);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		rootLayout.addView(contentLayout, params);
		rootLayout.addView(closeLayout, params);

		/** 添加动画效果 **/
		AnimationSet animationSet = new AnimationSet(true);
		// 位移动画效果
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.2f, Animation.RELATIVE_TO_SELF, 0f);
		// The content slides in from one full width to the left and a fifth of its height above
		// over 800 ms, while a 600 ms fade and an 80% to 100% scale run alongside; the shared
		// accelerate interpolator applies to all three.
		translateAnimation.setDuration(800);
		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.addAnimation(translateAnimation);
		// 渐显动画效果
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(600);
		animationSet.addAnimation(alphaAnimation);
		// 缩放动画效果
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(600);
		animationSet.addAnimation(scaleAnimation);
		contentLayout.startAnimation(animationSet);
		animationSet.setAnimationListener(new ScreenAnimationListener(AdScreenManager.this));
	}

	final void downloadCache() {
		// Each call starts a new thread and keeps no handle to it, so calls can overlap.
		Runnable downCache = new ScreenCacheThread(AdScreenManager.this);
		// 开启新线程执行任务
		new Thread(downCache).start();
	}

	private void fetchCache() {
		Runnable fetchCache = new ScreenFetchThread(AdScreenManager.this);
		// 开启新线程执行任务
		new Thread(fetchCache).start();
	}

	static Bitmap loadCachedBitmap() {
		Bitmap bitmap = null;
		// Any exception while opening or decoding is printed and null is returned; decodeStream
		// also returns null for data it cannot decode.
		try {
			String path = appContext.getCacheDir()
					+ "/data/data/com.prirenia.wall.demo/webcache";
			File file = new File(path);
			FileInputStream fis = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 读取
	public static String getConfig(String key, String value) {
		// key names the preferences file and value the entry inside it; a missing entry reads as
		// "First", which showFullScreen treats as never stored.
		SharedPreferences sp = appContext.getSharedPreferences(key,
				MODE_PRIVATE);
		return sp.getString(value, "First");
	}

	// 按给定格式返回当前时间
	public static String getData(String getDa) {
		SimpleDateFormat sdf = new SimpleDateFormat(getDa);
		Date date = new Date();
		String str = sdf.format(date);
		Logger.info("时间" + str);
		return str;
	}

	public static AdScreenManager getInstance(Context context) {
		appContext = context;

		if (instance == null)
			instance = new AdScreenManager();
		instance.initViews();
		return instance;
	}

	// 存储
	public static String setConfig(Context context, String key, String values,
			String times) {
		SharedPreferences sp = null;
		if (context != null) {
			// apply writes to disk in the background but updates the in-memory values at once, so
			// the getString right after returns the new value. A null context skips storage and
			// returns times unchanged.
			sp = context.getSharedPreferences(key, MODE_PRIVATE);
			sp.edit().putString(values, times).apply();
			Logger.info("时间" + sp);
			times = sp.getString(values, times);
			return times;
		}
		return times;
	}

	public void close() {
		if (popup != null)
			popup.dismiss();
	}

	public void showFullScreen(boolean fullScreen, boolean isBack) {
		// 显示：
		this.shown = true;
		this.fullScreen = fullScreen;
		// The "cache" entry holds HTML; its default "isFirst" marks an empty cache, in which case
		// only the fetch thread starts and nothing is loaded now.
		SharedPreferences sp = appContext.getSharedPreferences("WebView",
				MODE_PRIVATE);
		String isFirst = sp.getString("cache", "isFirst");

		if (isFirst.equals("isFirst")) {
			fetchCache();
		} else {
			String id = sp.getString("Did", "0");
			// The stored "Did" value, "0" by default, is passed as the ad text that initialises
			// the bridge.
			loadContent(screenWidth, screenHeight, id);
			// 首次进来显示缓存中的数据
			this.rootLayout.setVisibility(View.VISIBLE);
			Logger.info("缓存：" + sp.getString("cache", "isFirst"));
			webView.loadData(sp.getString("cache", "isFirst"), "text/html",
					"utf-8");
			fetchCache();
		}
		// The popup is match-parent, focusable and closed by an outside touch, and this method
		// creates it without showing it. Each new Handler() below binds to the calling thread's
		// Looper, so this must run on a thread that has one.
		popup = new PopupWindow(rootLayout, -1, -1);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		Logger.info(getConfig("formatStr", "key") + "时间");

		// 通过isExpired方法，判断该时间与之前存储的时间，两个相差一小时以上，返回true，否则返回false
		if (getConfig("formatStr", "key").equals("First")) {

			// On the first run, now is recorded as the reference stamp before the delayed show.
			setConfig(appContext, "formatStr", "key", getData("yyyyMMddHHmmss"));

			// 延迟用于显示图片；
			new Handler().postDelayed(new ScreenDelayedShow(AdScreenManager.this), 1000);

		} else if (isExpired(getConfig("formatStr", "key"))) {
			// 延迟用于显示图片
			new Handler().postDelayed(new ScreenDelayedShowTimed(AdScreenManager.this), 1000);

		} else {
			// With an unexpired stamp, passing isBack as true skips posting the hide runnable.
			if (!isBack) {
				new Handler().postDelayed(new ScreenDelayedHide(AdScreenManager.this), 1000);
			}

		}
		// 隐藏
		new Handler().postDelayed(new ScreenDelayedClose(AdScreenManager.this), 1000);
	}
}
