/*
 * Shows an ad page inside the host app. onCreate reads the "URL" extra and builds the whole view
 * tree in code through setupViews, then sets it as the content view. The screen stacks a top bar
 * with a close button and a title, then a frame holding a loading indicator over a hidden WebView,
 * then a one-pixel rule, then a bottom bar of share, back, reload and forward buttons. The WebView
 * and its AdWebViewClient share the loadingLayout field: the client hides the indicator and
 * reveals the page when a load finishes.
 */
package com.prirenia.advertisement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.view.ViewFactory;

/**
 * 集成在开发者app内部的 展示广告的浏览器
 * 
 */
public class AdWebViewActivity extends Activity {

	/**
	 * The bottom-bar buttons and the WebView are created in setupViews and are read later by the
	 * click listeners and by AdWebViewClient.
	 */
	ImageButton goBackButton;
	ImageButton  forwardButton;
	ImageButton reloadButton;
	ImageButton shareButton;
	WebView webView;

	TextView titleView;
	
	private LinearLayout rootLayout;
	
	
	/**
	 * A spinner with a label, stacked over the WebView in the same frame until a page finishes
	 * loading.
	 */
	LinearLayout loadingLayout;

	/**
	 * Address taken from the intent's "URL" extra. It is null when the extra is absent, which
	 * makes setupViews load the fallback address instead.
	 */
	String urlToLoad = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.urlToLoad = getIntent().getStringExtra("URL");
		this.setupViews();
		// rootLayout is only assigned inside setupViews, so that call has to come first.
		this.setContentView(this.rootLayout);
	}
	
	private void setupViews() {
		this.rootLayout = ViewFactory.createRootLayout(this.getApplicationContext());
		
		RelativeLayout topBar = ViewFactory.createTopBar(this.getApplicationContext());
		
		final ImageView closeButton = ViewFactory.createCloseButton(this.getApplicationContext());
		// Ids 1 and 2 are the anchors that the divider and title layout rules refer to, so they
		// must stay distinct within topBar.
		closeButton.setId(1);
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		RelativeLayout.LayoutParams lp =ViewFactory.closeButtonParams(this.getApplicationContext());
		topBar.addView(closeButton, lp);
		
		View verLine = ViewFactory.createDivider(this.getApplicationContext());
		verLine.setId(2);
		// the divider sits to the right of the close button (id 1)
		topBar.addView(verLine, ViewFactory.dividerParams(this.getApplicationContext(), 1));
		
		titleView = ViewFactory.createTitleView(this.getApplicationContext());
		// the title sits to the right of the divider (id 2)
		RelativeLayout.LayoutParams lp3 = ViewFactory.titleParams(2);
		topBar.addView(titleView, lp3);
		rootLayout.addView(topBar);
		
		FrameLayout webViewContainer = new FrameLayout(this.getApplicationContext());
		// Weight 1f gives the container the space the root layout has left along its orientation
		// after the top bar, the rule and the bottom bar.
		webViewContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		
		loadingLayout = new LinearLayout(this.getApplicationContext());
		loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT));
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		loadingLayout.setGravity(Gravity.CENTER);
		ProgressBar probar = new ProgressBar(this.getApplicationContext());
		loadingLayout.addView(probar);
		loadingLayout.addView(ViewFactory.createLabel(this.getApplicationContext(), "加载中"));
		webViewContainer.addView(loadingLayout);
		
		
		webView = new WebView(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// Without a "URL" extra the fallback address is loaded instead.
		if (this.urlToLoad != null) {
			webView.loadUrl(this.urlToLoad);
		}else {
			webView.loadUrl("http://www.adprovider.example");
		}
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				return true;
			}
		});
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// INVISIBLE rather than GONE, so the WebView still takes its full size in the frame while
		// the loading layout shows. AdWebViewClient.onPageFinished makes it visible.
		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new AdWebViewClient());
		
		webViewContainer.addView(webView);
	
		rootLayout.addView(webViewContainer);
		
		ImageView hoLine = new ImageView(this.getApplicationContext());
		LinearLayout.LayoutParams lst = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				1);
		hoLine.setLayoutParams(lst);
		hoLine.setBackgroundColor(Color.parseColor("#c1c1c1"));
		rootLayout.addView(hoLine);
		
		
		LinearLayout bottomBar = new LinearLayout(this.getApplicationContext());
		bottomBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		bottomBar.setOrientation(LinearLayout.HORIZONTAL);
		bottomBar.setBackgroundColor(Color.parseColor("#efefef"));
		shareButton = new ImageButton(this.getApplicationContext());
		shareButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		shareButton.setPadding(DensityUtil.dip2px(this.getBaseContext(),10), DensityUtil.dip2px(this.getBaseContext(), 10), 
				DensityUtil.dip2px(this.getBaseContext(),10), DensityUtil.dip2px(this.getBaseContext(),10));
		
		
		shareButton.setImageDrawable(AssetDrawables.fromAsset(this.getApplicationContext(),"btn_Share1.png"));
		shareButton.setBackgroundColor(Color.TRANSPARENT);
		bottomBar.addView(shareButton);
		
		goBackButton = new ImageButton(this.getApplicationContext());
		goBackButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		goBackButton.setPadding(DensityUtil.dip2px(this.getBaseContext(),10), 
				DensityUtil.dip2px(this.getBaseContext(),10), 
				DensityUtil.dip2px(this.getBaseContext(),10), 
				DensityUtil.dip2px(this.getBaseContext(),10));
		goBackButton.setImageDrawable(AssetDrawables.fromAsset(this.getApplicationContext(),"btn_GoBack2.png"));
		goBackButton.setBackgroundColor(Color.TRANSPARENT);
		
		// Buttons are added in the order share, back, reload, forward, which is their
		// left-to-right order in the bar.
		bottomBar.addView(goBackButton);
		
		reloadButton = new ImageButton(this.getApplicationContext());
		reloadButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		reloadButton.setPadding(DensityUtil.dip2px(this.getBaseContext(),10), DensityUtil.dip2px(this.getBaseContext(), 10), 
				DensityUtil.dip2px(this.getBaseContext(),10), DensityUtil.dip2px(this.getBaseContext(),10));
		
		
		reloadButton.setImageDrawable(AssetDrawables.fromAsset(this.getApplicationContext(),"btn_Reload1.png"));
		reloadButton.setBackgroundColor(Color.TRANSPARENT);
		
		bottomBar.addView(reloadButton);
		
		forwardButton = new ImageButton(this.getApplicationContext());
		forwardButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		forwardButton.setPadding(DensityUtil.dip2px(this.getBaseContext(),10), DensityUtil.dip2px(this.getBaseContext(), 10), 
				DensityUtil.dip2px(this.getBaseContext(),10), DensityUtil.dip2px(this.getBaseContext(),10));
		forwardButton.setImageDrawable(AssetDrawables.fromAsset(this.getApplicationContext(),"btn_Forward2.png"));
		forwardButton.setBackgroundColor(Color.TRANSPARENT);
		
		bottomBar.addView(forwardButton);
		
		goBackButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The canGoBack check means a click on the first page of history does nothing.
				if (webView.canGoBack()){
					webView.goBack();
				}
			}
		});
		
		forwardButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same guard applies at the newest history entry, where forward does nothing.
				if (webView.canGoForward()){
					webView.goForward();
				}
			}
		});
		
		reloadButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reload re-requests the current URL through loadUrl. With the LOAD_NO_CACHE mode
				// set above, the page is fetched again rather than served from cache.
				webView.loadUrl(webView.getUrl());
			}
		});
		
		shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// getOriginalUrl is the address first requested for the current page, before any
				// redirects, so that is the address shared.
				sendIntent.putExtra(Intent.EXTRA_TEXT, webView.getOriginalUrl());
				sendIntent.setType("text/plain");
				// Started with the activity as context, so no new-task flag is needed.
				AdWebViewActivity.this.startActivity(sendIntent);
			}
		});
		
		rootLayout.addView(bottomBar);
	}
	

	class AdWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the link here keeps every followed link inside this
			// WebView instead of handing it to another app.
			webView.loadUrl(url);
			return true;
		}

		// swap the loading indicator for the page once it has loaded
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This runs on every finished page. After the first one the indicator is already gone,
			// so later navigations show no spinner.
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}
		
	}
	
}
