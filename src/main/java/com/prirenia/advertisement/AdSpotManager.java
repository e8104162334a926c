/*
 * Shows an interstitial ad in a centred PopupWindow from a singleton Activity subclass.
 * getInstance stores the context and display density statically, creates the instance once and
 * rebuilds the hidden view tree on each call. showSpot sets the ad type to 4 and starts
 * SpotFetchThread on a new thread. loadContent puts a WebView with a bridge into webContainer and
 * then, depending on orientation and the size it is given, creates and shows the popup around
 * rootLayout.
 */
package com.prirenia.advertisement;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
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

/**
 * 对外的插屏广告显示类
 */
public class AdSpotManager extends Activity {
	private static AdSpotManager instance = null;
	PopupWindow popup = null;
	ImageView closeButton = null;
	WebView webView = null;
	private RelativeLayout webContainer = null;
	FrameLayout rootLayout = null;
	RelativeLayout closeLayout = null;
	private ScreenMetrics screenHelper = null;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int statusBarHeight = 0;
	/**
	 * Set by initViews to 39 in landscape and 57 in portrait; any other orientation keeps the last
	 * value.
	 */
	private int spotHeight = 39;
	private BannerJsBridge jsBridge = null;
	boolean fullScreen = false;
	boolean shown = false;
	/**
	 * Display density, refreshed by every getInstance call.
	 */
	private static float density;
	/**
	 * Passed to getRequestUrl by requestAd; it stays 0 until showSpot sets it to 4.
	 */
	int adType = 0;

	String requestUrl = "";
	private boolean adRequestFailed;
	static Context appContext;

	Handler handler;

	private AdSpotManager() {
		SpotHandlerCallback callback = new SpotHandlerCallback(AdSpotManager.this);
		handler = new Handler(callback);
	}

	/**
	 * Needs initViews to have run first, because the WebView goes into webContainer and the popup
	 * wraps rootLayout.
	 */
	final void loadContent(int width, int height, String adText) {
		webView = WebViewFactory.createWebView(appContext);
		BannerJsBridge jsBridge = new BannerJsBridge(appContext, webView, rootLayout);
		jsBridge.init(adText);
		// 低于4.2的系统会把桥对象的全部方法交给页面脚本，只在4.2及以上挂接
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(jsBridge, "AdJSInterface");
		webView.setOnKeyListener(new SpotKeyListener(AdSpotManager.this));
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, -1);
		params1.addRule(RelativeLayout.BELOW, 1);
		webContainer.addView(webView, params1);

		// Landscape sizing: a positive width is used as is and 0 means screen width minus 100,
		// while height is always screen height minus the status bar and 100. A negative width, or
		// an orientation that is neither landscape nor portrait, creates no popup.
		if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (width > 0) {
				popup = new PopupWindow(rootLayout, width, screenHeight - (statusBarHeight + 100));
				popup.setFocusable(true);
				popup.setOutsideTouchable(true);
				// Centred with a 25 pixel downward offset.
				popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 25);
				popup.update();
			} else if (width == 0) {
				Logger.info("XXX", screenWidth + "--" + screenHeight);
				popup = new PopupWindow(rootLayout, screenWidth - 100, screenHeight - (statusBarHeight + 100));
				popup.setFocusable(true);
				popup.setOutsideTouchable(true);
				popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 25);
				popup.update();
			}

		}

		// Portrait sizing: width is screen width minus 100, and a positive height is used as is
		// while 0 means screen height minus the status bar and 100. With a 1080 by 1920 screen, a
		// 72 pixel status bar and height 0, the popup is 980 by 1748. A negative height creates no
		// popup.
		if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (height > 0) {

				Logger.info("XXX", screenWidth + "--" + screenHeight);
				popup = new PopupWindow(rootLayout, screenWidth - 100, height);
				popup.setFocusable(true);
				popup.setOutsideTouchable(true);
				popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 25);
				popup.update();
			} else if (height == 0) {
				Logger.info("XXX", screenWidth + "--" + screenHeight);
				popup = new PopupWindow(rootLayout, screenWidth - 100, screenHeight - (statusBarHeight + 100));
				popup.setFocusable(true);
				popup.setOutsideTouchable(true);
				popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 25);
				popup.update();
			}

		}
	}

	final void requestAd() {
		// 没网络就不显示图片
		if (NetworkUtil.isNetworkAvailable(appContext)) {
			requestUrl = DeviceInfo.getRequestUrl(appContext, "", this.adType, 1);
			// A null or empty URL switches to the fallback loader, which is given handler, so any
			// messages it sends there reach SpotHandlerCallback.
			if (requestUrl == null || requestUrl.length() == 0) {
				new FallbackAdLoader(appContext, handler).load();
				adRequestFailed = true;
			} else {
				AdRequestTask<AdInfo> requestTask = new SpotRequestTask(AdSpotManager.this, AdInfo.class, "POST");
				requestTask.execute(requestUrl, new ApiUrlHelper(false).getBaseUrl() + "?ts=" + System.currentTimeMillis());
				adRequestFailed = false;
			}
		}
	}

	private void initViews() {
		if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			spotHeight = 39;
		} else if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			spotHeight = 57;
		}
		screenHelper = new ScreenMetrics(appContext);
		screenWidth = screenHelper.getWidth();
		screenHeight = screenHelper.getHeight();
		statusBarHeight = screenHelper.getStatusBarHeight();

		rootLayout = new FrameLayout(appContext);
		rootLayout.setVisibility(View.GONE);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

		webContainer = new RelativeLayout(appContext);
		webContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

		closeButton = new ImageView(appContext);
		closeButton.setImageDrawable(AssetDrawables.loadDrawable(
				appContext.getApplicationContext(), "ad_close_1.png"));
		closeButton.setOnClickListener(new SpotCloseClickListener(
				AdSpotManager.this));

		RelativeLayout.LayoutParams paramClose = new RelativeLayout.LayoutParams(DensityUtil.dp2px(
				appContext, 25), DensityUtil.dp2px(appContext, 25));
		paramClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		paramClose.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		closeLayout = new RelativeLayout(appContext);
		closeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				DensityUtil.dp2px(appContext, 25),
				DensityUtil.dp2px(appContext, 25)));
		// The close holder starts GONE, so the button stays hidden until something makes the
		// holder visible.
		closeLayout.setVisibility(View.GONE);
		closeLayout.addView(closeButton, paramClose);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		rootLayout.addView(webContainer, params);
		rootLayout.addView(closeLayout, params);

		AnimationSet animationSet = new AnimationSet(true);
		// The container grows from nothing at its centre over 1000 ms with acceleration while it
		// fades in over 800 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		animationSet.addAnimation(scaleAnimation);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(800);
		animationSet.addAnimation(alphaAnimation);
		webContainer.startAnimation(animationSet);
		animationSet.setAnimationListener(new SpotAnimationListener(AdSpotManager.this));
	}

	private void fetchAd() {
		// Each call starts a new thread and keeps no handle to it.
		Runnable fetchAd = new SpotFetchThread(AdSpotManager.this);
		new Thread(fetchAd).start();
	}

	public static AdSpotManager getInstance(Context context) {
		appContext = context;

		if (instance == null)
			instance = new AdSpotManager();
		// Context and density are updated even when the instance already exists, and initViews
		// rebuilds the views on every call.
		density = appContext.getResources().getDisplayMetrics().density;
		instance.initViews();

		return instance;
	}

	public void close() {
		if (popup != null) {
			popup.dismiss();
		}
	}

	public void showSpot(boolean fullScreen) {
		this.shown = true;
		this.fullScreen = fullScreen;
		this.adType = 4;
		fetchAd();
	}
}
