/*
 * Shows a refreshing banner ad inside a RelativeLayout. Attaching to a window registers the
 * connectivity receiver and starts a Timer that runs BannerTimerTask at once and then every
 * refreshIntervalMs; detaching cancels it and unregisters the receiver. requestAd hands off to
 * FallbackAdLoader with the shared handler when no request URL can be built, and otherwise starts
 * a BannerRequestTask. showAd builds the WebView and its decorations on first use, then every call
 * loads the HTML through a fresh BannerJsBridge.
 */
package com.prirenia.advertisement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirenia.api.AdRequestTask;
import com.prirenia.api.ApiUrlHelper;
import com.prirenia.beans.AdInfo;
import com.prirenia.util.AdSize;
import com.prirenia.util.FallbackAdLoader;
import com.prirenia.util.Logger;
import com.prirenia.util.WebViewFactory;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.network.NetworkUtil;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.ScreenMetrics;
import com.prirenia.view.AdViewListener;

import java.util.Timer;

/**
 * 对外的广告视图组件
 */
public class AdBannerView extends RelativeLayout {
	private boolean adLoaded;
	private RelativeLayout.LayoutParams layoutParams = null;
	protected AdViewListener listener = null;
	/**
	 * Refresh period of the timer in milliseconds; 30000 is 30 seconds.
	 */
	int refreshIntervalMs = 30000;
	/**
	 * Null until the first showAd call, which creates it once and reuses it afterwards.
	 */
	WebView webView = null;
	int adViewCount = 0;
	private ScreenMetrics screenMetrics = null;

	/**
	 * Created lazily by startTimer and set back to null by stopTimer, because a cancelled Timer
	 * cannot take new tasks.
	 */
	private Timer refreshTimer = null;
	boolean started = false;

	private String requestUrl = "";
	private ImageView iconView = null;
	/**
	 * Both constructors build it around BannerHandlerCallback on the constructing thread's Looper,
	 * and requestAd gives it to FallbackAdLoader.
	 */
	Handler handler;
	Context context;
	private boolean showCloseButton;

	public AdBannerView(Context context) {
		super(context);
		BannerHandlerCallback callback = new BannerHandlerCallback(AdBannerView.this);
		handler = new Handler(callback);
		this.context = context;
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public AdBannerView(Context context, AdSize size, boolean showClose) {
		super(context);
		BannerHandlerCallback callback = new BannerHandlerCallback(AdBannerView.this);
		this.handler = new Handler(callback);
		this.context = context;
		this.showCloseButton = showClose;
		screenMetrics = new ScreenMetrics(context);
		int width = size.reSizeWidth(context);
		int height = size.reSizeHeight(context);
		// A -1 from either resize call means use a default: width becomes the smaller screen side
		// and height follows it, so a 1080 side gives 180, 720 gives 100, and 480 stays at 50
		// because the tests are strict.
		if (width == -1 || height == -1) {
			width = screenMetrics.getWidth();
			height = screenMetrics.getHeight();
			width = width > height ? height : width; // 取较小值
			height = 50;
			// 根据屏幕大小选着图片及宽高
			if (width > 800) {
				height = 180;
			} else if (width > 480) {
				height = 100;
			}
		}
		layoutParams = new LayoutParams(width, height);
	}

	final void requestAd() {
		// Without network, only a log line and a toast appear; neither a request nor the fallback
		// is attempted.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Logger.info("AdView.class", "----------->没有网络");
			Toast.makeText(context, "没有网络", Toast.LENGTH_SHORT).show();
			return;
		}
		requestUrl = DeviceInfo.getRequestUrl(context, "", 0, 1);
		// A null or empty URL switches to the fallback loader, which is given handler.
		if (requestUrl == null || requestUrl.length() == 0) {
			new FallbackAdLoader(context, handler).load();
			adLoaded = true;
		} else {
			Logger.info("第一步" + requestUrl);

			AdRequestTask<AdInfo> requestTask = new BannerRequestTask(
					AdBannerView.this, AdInfo.class, "POST");
			// The task gets the request URL plus the base URL with the current time as a ts query
			// parameter, so each call goes to a distinct address.
			requestTask.execute(requestUrl, new ApiUrlHelper(false).getBaseUrl()
					+ "?ts=" + System.currentTimeMillis());
			Logger.info("获取任务列表：" + new ApiUrlHelper(false).getBaseUrl() + "?ts="
					+ System.currentTimeMillis());
			adLoaded = false;
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	final void showAd(Context context, String adText, String adId) {
		if (webView == null) {
			webView = WebViewFactory.createWebView(context);
			addView(webView, layoutParams);
			setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			webView.setVisibility(VISIBLE);
			// addLogo runs before addCloseButton and both reuse iconView, so that field ends up
			// holding the close button when one is added; neither is added again on later calls.
			addLogo();
			if (this.showCloseButton) {
				addCloseButton();
			}
		}
		loadHtml(context, adText, adId);
	}

	private void startTimer() {
		Logger.debug("AdView.class", "------------------->startTimer="
				+ refreshIntervalMs);
		if (refreshTimer == null)
			refreshTimer = new Timer();
		// A delay of 0 runs the first tick at once, and later ticks follow at the fixed period; a
		// second call while a timer exists adds another schedule to the same Timer.
		refreshTimer.schedule(new BannerTimerTask(this), 0,
				refreshIntervalMs);
	}

	private void loadHtml(Context context, String adText, String adId) {
		// A new bridge is made for every load and initialised with the ad id before the page
		// content is set.
		BannerJsBridge jsBridge = new BannerJsBridge(context, webView, this);
		jsBridge.init(adId);

		// 添加渐显动画
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(600);
		animationSet.addAnimation(alphaAnimation);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f,
				1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(600);
		animationSet.setFillAfter(true);
		animationSet.addAnimation(scaleAnimation);
		webView.startAnimation(animationSet);

		// 低于4.2的系统会把桥对象的全部方法交给页面脚本，只在4.2及以上挂接
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(jsBridge, "AdJSInterface");
		// The HTML text itself is loaded as UTF-8 data rather than fetched from a URL, and the
		// view is reloaded right after.
		webView.loadData(adText, "text/html", "utf-8");
		webView.reload();
	}

	final void stopTimer() {
		Logger.debug("AdView.class", "------------------->stopTimer");
		if (refreshTimer != null) {
			refreshTimer.cancel();
			// cancel stops future ticks, purge drops the cancelled tasks from the queue, and
			// clearing the field lets the next startTimer build a new Timer.
			refreshTimer.purge();
			refreshTimer = null;
		}
	}

	private void addCloseButton() {
		iconView = new ImageView(context);
		iconView.setImageDrawable(AssetDrawables.loadDrawable(
				context.getApplicationContext(), "ad_close_1.png"));
		iconView.setOnClickListener(new BannerCloseClickListener(AdBannerView.this));
		LayoutParams params = new LayoutParams(DensityUtil.dp2px(context, 18),
				DensityUtil.dp2px(context, 18));
		params.addRule(ALIGN_PARENT_LEFT, TRUE);
		params.addRule(ALIGN_PARENT_TOP, TRUE);

		webView.addView(iconView, params);

	}

	private void addLogo() {
		iconView = new ImageView(context);
		iconView.setImageDrawable(AssetDrawables.loadDrawable(
				context.getApplicationContext(), "lerdianlogo.png"));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT, TRUE);
		params.addRule(ALIGN_PARENT_TOP, TRUE);
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				DensityUtil.dp2px(context, 18), DensityUtil.dp2px(context, 18)));
		relativeLayout.setVisibility(View.VISIBLE);
		relativeLayout.addView(iconView, params);
		LayoutParams params1 = new LayoutParams(-1, -1);
		webView.addView(relativeLayout, params1);
	}

	// 当这个view被附加到一个window时被调用。
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach registers the receiver and restarts the timer, so refresh ticks run only
		// while the banner is attached.
		ConnectionChangeReceiver.register(context);
		Logger.info("AdView--------->", "onAttachedToWindow");
		startTimer();
	}

	// 当这个view被从window移除时，被调用。
	@Override
	protected void onDetachedFromWindow() {
		try {
			Logger.info("AdView--------->", "onDetachedFromWindow");
			stopTimer();
			super.onDetachedFromWindow();
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; the catch ignores it, and by then the timer has already been stopped.
			context.unregisterReceiver(ConnectionChangeReceiver.receiver);
		} catch (IllegalArgumentException ie) {
		}
	}

	// 以全零的位置参数交给父类布局
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, 0, 0, 0, 0);
	}

	// 为它的内容确定尺寸
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 设置这个ad view的监听器。
	 * 
	 * @param listener
	 *            发送给这个ad view的监听器
	 */
	public void setAdListener(AdViewListener listener) {
		this.listener = listener;
	}

	// 设置view作用的可视性。
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
}
