/*
 * Implements a search screen that builds its whole view tree in code. With extras in the launching
 * intent, it loads the passed keyword into an embedded web view; without them, it leaves the
 * screen to hot-word recommendations and search history. createLayout fills the view fields, and
 * bindListeners then attaches listener objects, web settings and the initial content, so the two
 * must run in that order inside onCreate. reportSearchKeyword and reportHistory hand hand-built
 * JSON strings to ApiRequestTask subclasses. The parse methods turn server responses into item
 * lists and post them to messageHandler, whose what code selects the handling. A connectivity
 * receiver is registered in bindListeners and released in onDestroy.
 */
package com.prirenia.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.api.ApiUrlHelper;
import com.prirenia.util.information.AppConfig;
import com.prirenia.util.information.ChannelInfo;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.network.NetworkUtil;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.view.ViewFactory;

/**
 * 搜索页：百度搜索结果、热门推荐与搜索历史。
 */
public class SearchResult extends Activity {
	/**
	 * The view fields below are assigned only in createLayout and stay null until onCreate has
	 * called it.
	 */
	ListView suggestList;
	ListView historyList;
	GridView hotGrid;
	EditText searchInput;
	Button cancelButton,refreshButton;
	LinearLayout webContainer,loadingLayout,networkErrorBanner,recommendLayout,errorLayout;
	RelativeLayout cancelLayout;
	ImageButton clearButton,clearHistoryButton,goBackButton,forwardButton,reloadButton,shareButton;
	SuggestAdapter suggestAdapter;
	FoundWebView webView;
	/**
	 * keyword holds the text read from the launching intent, and searchUrl holds the address built
	 * from it and loaded in bindListeners.
	 */
	String keyword,searchUrl;
	List<ResultItem> resultItems;
	List<SuggestItem> suggestItems ;
	List<SuggestItem> historyItems;
	HotWordLoader hotWordLoader ;
	// 监听message用
	Handler messageHandler;


	private final int requestCodeSearch = 1314;
	private final int requestCodeHistory = 888;
	/**
	 * These are the what codes for messages sent to messageHandler; parseAutoSearch and
	 * parseRecommendInfo set them to pick the handling branch, so each kind of message needs its
	 * own value.
	 */
	final int msgAutoSearch = 520;
	final int msgWebLoaded = 444;
	final int msgAutoSearchError = 521;
	final int msgHotWords = 666;
	boolean isLoading = false;
	List<SuggestItem> pendingItems = null;
	boolean isFirstLoad = true;
	/**
	 * Built once in the constructor as a RefreshTask bound to this activity.
	 */
	Runnable refreshTask;
	
	/**
	 * 动态生成布局，可自行修改。
	 */
	private View createLayout() {
		// Views are built with the application context, except the web view, which is given this
		// activity.
		final Context context = getApplicationContext();
		LinearLayout parentLayout = new LinearLayout(getApplicationContext());
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The tree is a vertical column: a 60dp search bar, a 1dp divider, then a FrameLayout
		// whose stacked children share the remaining height.
		parentLayout.setBackgroundColor(Color.parseColor("#efefef"));

			LinearLayout linearLayout = new LinearLayout(getApplicationContext());
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dpToPx(getApplicationContext(), 60)));
			linearLayout.setPadding(DensityUtil.dpToPx(getApplicationContext(), 8), 0, DensityUtil.dpToPx(getApplicationContext(), 8), 0);
			linearLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
				// The 1dp padding over a #c1c1c1 background leaves a 1dp gray rim around the logo,
				// divider and input, which draws the box's border.
				LinearLayout searchLayout = new LinearLayout(context);
				searchLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams searchLayoutLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 42.0F), 1);
				searchLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				searchLayout.setLayoutParams(searchLayoutLayoutParams);
				searchLayout.setPadding(DensityUtil.dpToPx(context, 1F), DensityUtil.dpToPx(context, 1F),
						DensityUtil.dpToPx(context, 1F), DensityUtil.dpToPx(context, 1F));
				searchLayout.setBackgroundColor(Color.parseColor("#c1c1c1"));
					ImageView baiduLogo = new ImageView(context);
					baiduLogo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					baiduLogo.setBackgroundColor(Color.parseColor("#ffffff"));
					baiduLogo.setPadding(DensityUtil.dpToPx(context, 9F), 0, DensityUtil.dpToPx(context, 9F), 0);
					baiduLogo.setImageDrawable(AssetDrawables.loadDrawable(context.getApplicationContext(), "baidu_logo.png"));
					searchLayout.addView(baiduLogo);
					
					ImageView splitLine = new ImageView(context);
					splitLine.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 1F),
							LinearLayout.LayoutParams.MATCH_PARENT));
					splitLine.setBackgroundColor(Color.parseColor("#efefef"));
					searchLayout.addView(splitLine);
					// IME_ACTION_SEARCH turns the keyboard's action key into a search key, whose
					// press goes to the SearchEditorActionListener set in bindListeners.
					searchInput = new EditText(context);
					LinearLayout.LayoutParams searchInputLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 45F), 1);
					searchInputLayoutParams.gravity = Gravity.CENTER_VERTICAL;
					searchInput.setLayoutParams(searchInputLayoutParams);
					searchInput.setHint("百度一下");
					searchInput.setPadding(DensityUtil.dpToPx(context, 8F), 0,
							0, 0);
					searchInput.setHintTextColor(Color.parseColor("#dddddd"));
					searchInput.setBackgroundColor(Color.parseColor("#ffffff"));
					searchInput.setSingleLine();
					searchInput.setTextColor(Color.BLACK);
					searchInput.setCursorVisible(true);
					searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
					// Tinting the cursor depends on reflection; see setCursorDrawableColor.
					setCursorDrawableColor(searchInput, Color.BLACK);
					searchLayout.addView(searchInput);
					clearButton = new ImageButton(context);
					LinearLayout.LayoutParams clearButtonLayoutParams = new LinearLayout.LayoutParams(
							DensityUtil.dpToPx(context, 40.0F), DensityUtil.dpToPx(context, 40.0F));
					clearButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
					clearButton.setLayoutParams(clearButtonLayoutParams);
					clearButton.setBackgroundColor(Color.parseColor("#ffffff"));
					// The clear button starts hidden; its icon and click listener are attached
					// later in bindListeners.
					clearButton.setVisibility(View.GONE);
					searchLayout.addView(clearButton);
				linearLayout.addView(searchLayout);
				// The 62x42dp gray frame holds a 61x40dp button that is vertically centred and
				// left-aligned, so 1dp of gray shows above, below and to its right.
				cancelLayout = new RelativeLayout(context);
				LinearLayout.LayoutParams cancelLayoutLayoutParams = new LinearLayout.LayoutParams(
						DensityUtil.dpToPx(context, 62), DensityUtil.dpToPx(context, 42));
				cancelLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				cancelLayout.setLayoutParams(cancelLayoutLayoutParams);
				cancelLayout.setBackgroundColor(Color.parseColor("#c1c1c1"));
					cancelButton = new Button(context);
					RelativeLayout.LayoutParams cancelButtonLayoutParams = new RelativeLayout.LayoutParams(
							DensityUtil.dpToPx(context, 61), DensityUtil.dpToPx(context, 40));
					cancelButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					cancelButton.setLayoutParams(cancelButtonLayoutParams);
					cancelButton.setText("取消");
					cancelButton.setTextColor(Color.BLACK);
					cancelButton.setBackgroundColor(Color.parseColor("#f7f7f7"));
					cancelLayout.addView(cancelButton);
				linearLayout.addView(cancelLayout);
			parentLayout.addView(linearLayout);
		
			ImageView splitLine2 = new ImageView(context);
			splitLine2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dpToPx(context, 1F)));
			splitLine2.setBackgroundColor(Color.parseColor("#c1c1c1"));
			parentLayout.addView(splitLine2);
			
			// Children are added in this order: recommend scroll, web container, error, loading,
			// suggestions. FrameLayout draws later children on top, so the suggestion list covers
			// everything while visible. Every child except the scroll view starts GONE, and
			// recommendLayout inside the scroll view is GONE too, so the area begins blank.
			FrameLayout frameLayout = new FrameLayout(context);
			frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
				
				ScrollView recommendLayoutScroll = new ScrollView(context);
				recommendLayoutScroll.setVerticalScrollBarEnabled(false);
				recommendLayoutScroll.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					recommendLayout = new LinearLayout(context);
					recommendLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					recommendLayout.setOrientation(LinearLayout.VERTICAL);
					recommendLayout.setVisibility(View.GONE);
					// The banner is a row of icon, message and arrow; the message's weight of 1
					// takes the spare width and pushes the arrow to the right edge. Its clicks go
					// to NetworkBannerClickListener.
					networkErrorBanner = new LinearLayout(context);
					networkErrorBanner.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 30F)));
					networkErrorBanner.setVisibility(View.GONE);
					networkErrorBanner.setGravity(Gravity.CENTER_VERTICAL);
					networkErrorBanner.setOrientation(LinearLayout.HORIZONTAL);
					networkErrorBanner.setBackgroundColor(Color.parseColor("#fff1b4"));
					networkErrorBanner.setPadding(DensityUtil.dpToPx(context, 15F), 0,
							DensityUtil.dpToPx(context, 15F), 0);
						ImageView view = new ImageView(context);
						view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						networkErrorBanner.addView(view);
						
						TextView textView = new TextView(context);					
						textView.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1F));
						textView.setTextColor(Color.BLACK);
						textView.setPadding(DensityUtil.dpToPx(context, 5F), 0, 0, 0);
						textView.setText("世界上最遥远的距离就是没网！检查网络设置");
						networkErrorBanner.addView(textView);
						
						ImageView arrowView = new ImageView(context);
						arrowView.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						view.setImageDrawable(AssetDrawables.loadDrawable(getApplicationContext(), "search_neterror.png"));
						arrowView.setImageDrawable(AssetDrawables.loadDrawable(getApplicationContext(), "search_neterror_arrow.png"));
						networkErrorBanner.addView(arrowView);
					recommendLayout.addView(networkErrorBanner);
					TextView hotColumn = new TextView(context);
					hotColumn.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 40.0F)));
					hotColumn.setText("热门推荐");
					hotColumn.setTextSize(20);
					hotColumn.setTextColor(Color.parseColor("#505050"));
					hotColumn.setBackgroundColor(Color.parseColor("#ffffff"));
					hotColumn.setPadding(DensityUtil.dpToPx(context, 20F), DensityUtil.dpToPx(context, 8F), 0,
							DensityUtil.dpToPx(context, 8F));
					recommendLayout.addView(hotColumn);
					
					ImageView hotColumnSplitLine = new ImageView(context);
					hotColumnSplitLine.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 2F)));
					recommendLayout.addView(hotColumnSplitLine);
					
					// Hot words are laid out two per row on white; item clicks go to
					// HotGridClickListener.
					hotGrid = new GridView(context);
					hotGrid.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					hotGrid.setPadding(DensityUtil.dpToPx(context, 20F), DensityUtil.dpToPx(context, 10F),
							DensityUtil.dpToPx(context, 20F), 0);
					hotGrid.setBackgroundColor(Color.parseColor("#ffffff"));					
					hotGrid.setNumColumns(2);					
					recommendLayout.addView(hotGrid);
					
					FrameLayout historyColumn = new FrameLayout(context);
					LinearLayout.LayoutParams historyColumnLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 40.0F));
					historyColumnLayoutParams.topMargin = DensityUtil.dpToPx(context, 10);
					historyColumn.setLayoutParams(historyColumnLayoutParams);
					historyColumn.setPadding(DensityUtil.dpToPx(context, 20), 0, DensityUtil.dpToPx(context, 10), 0);
					historyColumn.setBackgroundColor(Color.parseColor("#ffffff"));
						TextView textView2 = new TextView(context);
						FrameLayout.LayoutParams textView2LayoutParams = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
						textView2LayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
						textView2.setLayoutParams(textView2LayoutParams);
						textView2.setTextSize(20f);
						textView2.setText("搜索历史");
						textView2.setTextColor(Color.parseColor("#505050"));			
						historyColumn.addView(textView2);
						
						clearHistoryButton = new ImageButton(context);
						FrameLayout.LayoutParams clearHistoryButtonLayoutParams = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
						clearHistoryButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
						clearHistoryButton.setLayoutParams(clearHistoryButtonLayoutParams);
						clearHistoryButton.setBackgroundColor(Color.TRANSPARENT);
						clearHistoryButton.setImageDrawable(AssetDrawables.loadDrawable(getApplicationContext(),
								"btn_history_cancel.png"));
						historyColumn.addView(clearHistoryButton);
					recommendLayout.addView(historyColumn);
					
					ImageView historyColumnSplitLine = new ImageView(context);
					historyColumnSplitLine.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 2F)));
					recommendLayout.addView(historyColumnSplitLine);
					
					// The history list has no dividers and no scroll bar, and sits at the bottom
					// of the scrollable recommend column.
					historyList = new ListView(context);
					LinearLayout.LayoutParams historyListLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
					historyList.setLayoutParams(historyListLayoutParams);
					historyList.setPadding(DensityUtil.dpToPx(context, 20F), 0,
							DensityUtil.dpToPx(context, 20F), DensityUtil.dpToPx(context, 10F));
					historyList.setBackgroundColor(Color.parseColor("#ffffff"));
					historyList.setDivider(null);
					historyList.setVerticalScrollBarEnabled(false);
					recommendLayout.addView(historyList);
				recommendLayoutScroll.addView(recommendLayout);
			frameLayout.addView(recommendLayoutScroll);
			
			// The web container starts hidden; bindListeners shows it only when a keyword search
			// is started with the network available.
			webContainer = ViewFactory.createContainer(context);
			webContainer.setVisibility(View.GONE);
				// The web view receives the activity, unlike the other views, which receive the
				// application context.
				webView = new FoundWebView(this);
				LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				webView.setLayoutParams(webViewLayoutParams);
			webContainer.addView(webView);
				ImageView webSplitLine = new ImageView(getApplicationContext());
				webSplitLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
						, 1));
				webSplitLine.setBackgroundColor(Color.parseColor("#c1c1c1"));
			webContainer.addView(webSplitLine);
				// The toolbar row holds share, back, reload and forward in that order; their equal
				// weights of 1 split the row's leftover width evenly among the four.
				LinearLayout webLayout = new LinearLayout(getApplicationContext());
				webLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				webLayout.setOrientation(LinearLayout.HORIZONTAL);
				webLayout.setBackgroundColor(Color.parseColor("#efefef"));
					shareButton = new ImageButton(getApplicationContext());
					shareButton.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));					
						
					shareButton.setPadding(DensityUtil.dpToPx(getBaseContext(), 10.0F)
							, DensityUtil.dpToPx(getBaseContext(), 10.0F)
							, DensityUtil.dpToPx(getBaseContext(), 10.0F)
							, DensityUtil.dpToPx(getBaseContext(), 10.0F));
					shareButton.setImageDrawable(AssetDrawables.loadDrawable(getApplicationContext(),
							"btn_Share1.png"));
					shareButton.setBackgroundColor(Color.TRANSPARENT);
					webLayout.addView(shareButton);
					
					goBackButton = new ImageButton(getApplicationContext());
					goBackButton.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));					
					goBackButton.setPadding(DensityUtil.dpToPx(getBaseContext(), 10.0F)
						, DensityUtil.dpToPx(getBaseContext(), 10.0F)
						, DensityUtil.dpToPx(getBaseContext(), 10.0F)
						, DensityUtil.dpToPx(getBaseContext(), 10.0F));
					goBackButton.setImageDrawable(AssetDrawables.loadDrawable(getApplicationContext(),
							"btn_GoBack2.png"));
					goBackButton.setBackgroundColor(Color.TRANSPARENT);
					webLayout.addView(goBackButton);
					
					reloadButton = new ImageButton(getApplicationContext());
					reloadButton.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));					
						
					reloadButton.setPadding(DensityUtil.dpToPx(getBaseContext(), 10.0F)
						, DensityUtil.dpToPx(getBaseContext(), 10.0F)
						, DensityUtil.dpToPx(getBaseContext(), 10.0F)
						, DensityUtil.dpToPx(getBaseContext(), 10.0F));
					reloadButton.setImageDrawable(AssetDrawables.loadDrawable(getApplicationContext(),
							"btn_Reload1.png"));
					reloadButton.setBackgroundColor(Color.TRANSPARENT);
					webLayout.addView(reloadButton);
					
					forwardButton = new ImageButton(getApplicationContext());
					forwardButton.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));					
						
					forwardButton.setPadding(DensityUtil.dpToPx(getBaseContext(), 10.0F)
						, DensityUtil.dpToPx(getBaseContext(), 10.0F)
						, DensityUtil.dpToPx(getBaseContext(), 10.0F)
						, DensityUtil.dpToPx(getBaseContext(), 10.0F));
					forwardButton.setImageDrawable(AssetDrawables.loadDrawable(getApplicationContext(),
							"btn_Forward2.png"));
					forwardButton.setBackgroundColor(Color.TRANSPARENT);
					webLayout.addView(forwardButton);
				webContainer.addView(webLayout);
			frameLayout.addView(webContainer);
			
			// The centered error panel shows an icon, a title, a hint and a refresh button whose
			// click goes to RetryClickListener.
			errorLayout = new LinearLayout(context);
			FrameLayout.LayoutParams errorLayoutLayoutParams = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			errorLayoutLayoutParams.gravity = Gravity.CENTER;
			errorLayout.setLayoutParams(errorLayoutLayoutParams);
			errorLayout.setOrientation(LinearLayout.VERTICAL);
			errorLayout.setVisibility(View.GONE);
			errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				ImageView errorImage = new ImageView(context);
				errorImage.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				errorImage.setImageDrawable(AssetDrawables.loadDrawable(getApplicationContext(), "search_wifi.png"));
			errorLayout.addView(errorImage);
				TextView errorTitle = new TextView(context);
				LinearLayout.LayoutParams errorTitleLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				errorTitleLayoutParams.topMargin = DensityUtil.dpToPx(context, 8.0F);
				errorTitle.setLayoutParams(errorTitleLayoutParams);
				errorTitle.setText("页面加载失败");
				errorTitle.setTextColor(Color.BLACK);
				errorTitle.setTextSize(20F);
			errorLayout.addView(errorTitle);
				TextView errorHint =  new TextView(context);
				LinearLayout.LayoutParams errorHintLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				errorHintLayoutParams.topMargin = DensityUtil.dpToPx(context, 8.0F);
				errorHint.setLayoutParams(errorHintLayoutParams);
				errorHint.setText("请确认网络连接是否正确！");
				errorHint.setTextColor(Color.parseColor("#505050"));														
			errorLayout.addView(errorHint);
				refreshButton = new Button(context);
				LinearLayout.LayoutParams refreshButtonLayoutParams = new LinearLayout.LayoutParams(
						DensityUtil.dpToPx(context, 130.0F), DensityUtil.dpToPx(context, 40.0F));
				refreshButtonLayoutParams.topMargin = DensityUtil.dpToPx(context, 10.0F);
				refreshButton.setLayoutParams(refreshButtonLayoutParams);
				refreshButton.setTextColor(Color.WHITE);
				refreshButton.setText("刷新");
				refreshButton.setBackgroundColor(Color.parseColor("#4482ff"));
			errorLayout.addView(refreshButton);
			frameLayout.addView(errorLayout);
			
			// This is a centered spinner with a text label, hidden until something makes it
			// visible.
			loadingLayout = new LinearLayout(getApplicationContext());
			FrameLayout.LayoutParams loadingLayoutLayoutParams = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			loadingLayoutLayoutParams.gravity = Gravity.CENTER;
			loadingLayout.setLayoutParams(loadingLayoutLayoutParams);
			loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
			loadingLayout.setGravity(Gravity.CENTER);
			loadingLayout.addView(new ProgressBar(getApplicationContext()));
			loadingLayout.addView(ViewFactory.createTextView(getApplicationContext(), "加载中"));
			loadingLayout.setVisibility(View.GONE);
			frameLayout.addView(loadingLayout);
			
			// The suggestion list fills the whole frame and, being added last, sits above every
			// other child when shown.
			suggestList = new ListView(context);
			FrameLayout.LayoutParams suggestListLayoutParams = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			suggestList.setLayoutParams(suggestListLayoutParams);
			suggestList.setPadding(DensityUtil.dpToPx(context, 30F), DensityUtil.dpToPx(context, 10F),
					DensityUtil.dpToPx(context, 30F), 0);
			suggestList.setBackgroundColor(Color.parseColor("#ffffff"));
			suggestList.setDivider(null);
			suggestList.setVerticalScrollBarEnabled(false);
			suggestList.setVisibility(View.GONE);
			suggestList.setCacheColorHint(Color.parseColor("#00000000"));
			frameLayout.addView(suggestList);
		parentLayout.addView(frameLayout);
		
		return parentLayout;
	}


	/**
	 * 上报用户的搜索关键字
	 *
	 * @param searchKey
	 */
	void reportSearchKeyword(String searchKey) {
		// The body is built by string concatenation with single-quoted keys and values. Only the
		// keyword passes through escapeJsonValue; the app key, channel and device id are inserted
		// as they are. PushOn takes currentTimestamp(). For example, the keyword it's becomes
		// 'KeyWorld':'it\'s'.
		ApiRequestTask task = new SearchPostTask(this, "POST");
		String jsonStr = "{'AppId':'" + AppConfig.getInstance(getApplicationContext()).getAppKey()
				+ "','Channel':'"+ChannelInfo.channel+"', 'DeviceId':'"+ DeviceInfo.getDeviceId(getApplicationContext())
				+ "'"
				+ ",'LogList': [{'KeyWorld':'"+escapeJsonValue(searchKey)+"', 'PushOn':'"+currentTimestamp()+"'}]}";
		// The body and URL are passed to execute in that order. The ts query carries the current
		// time in milliseconds, so each request URL differs.
		task.execute(jsonStr, new ApiUrlHelper(false).getBaseUrl() + "Search?ts=" + System.currentTimeMillis());
	}
	
	/**
	 * 将历史搜索数据传到服务端
	 * @param items
	 */
	private void reportHistory(List<SuggestItem> items){
		ApiRequestTask task = new HistoryPostTask(this, "POST");
		
		String logStr = "";
		// Each item becomes one object, with a comma after every item but the last; two items give
		// {...},{...}. An empty list leaves logStr empty and sends 'LogList': []. PushOn uses each
		// item's stored time, not the current time.
		for (int i = 0; i < items.size(); i++) {
			if(i == items.size()-1){
				logStr = logStr + "{'KeyWorld':'"+escapeJsonValue(items.get(i).getText())+"', 'PushOn':'"+items.get(i).getPushTime()+"'}";
			}else{
				logStr = logStr + "{'KeyWorld':'"+escapeJsonValue(items.get(i).getText())+"', 'PushOn':'"+items.get(i).getPushTime()+"'},";
			}	
		}
		String jsonStr = "{'AppId':'" + AppConfig.getInstance(getApplicationContext()).getAppKey()
				+ "','Channel':'"+ChannelInfo.channel+"', 'DeviceId':'"+ DeviceInfo.getDeviceId(getApplicationContext())+"',"
				+ "'LogList': ["+logStr+"]}";

		// This posts to the same Search endpoint as reportSearchKeyword, with the same body layout
		// and more log entries.
		task.execute(jsonStr, new ApiUrlHelper(false).getBaseUrl() + "Search?ts=" + System.currentTimeMillis());
	}
	
	// 转义反斜杠和单引号，避免关键字破坏上报的JSON结构
	private static String escapeJsonValue(String value) {
		// A null value returns null, and the string concatenation in the callers then writes the
		// text null.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so that the backslashes added before quotes are not
		// doubled again: a\b'c becomes a\\b'c and then a\\b\'c.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	// 绑定事件监听
	private void bindListeners() {
		// JavaScript is enabled, pages are laid out in a single column at overview width, and the
		// HTTP cache is bypassed on every load.
		webView.setWebViewClient(new SearchWebViewClient(this));
		// web设置
		webView.getSettings().setJavaScriptEnabled(true); 
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));
		
		goBackButton.setOnClickListener(new GoBackClickListener(this));
		
		forwardButton.setOnClickListener(new GoForwardClickListener(this));
		
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		
		shareButton.setOnClickListener(new ShareClickListener(this));
				
		// Transparent selectors remove the default pressed highlight from the suggestion, hot word
		// and history items.
		suggestList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		hotGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		historyList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		suggestList.setOnItemClickListener(new SuggestItemClickListener(this));
		
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
		
		hotGrid.setOnItemClickListener(new HotGridClickListener(this));
		
		networkErrorBanner.setOnClickListener(new NetworkBannerClickListener(this));
		
		// 点搜索按钮时
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		// 刷新
		refreshButton.setOnClickListener(new RetryClickListener(this));
		
		// 监听输入框文字变化
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		
		clearButton.setImageDrawable(AssetDrawables.loadDrawable(getApplicationContext(), "search_cancel.png"));
		
		// 清空输入框文字
		clearButton.setOnClickListener(new ClearInputClickListener(this));
		
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		webView.setWebViewClient(new ErrorWebViewClient(this));
		
		searchInput.setOnClickListener(new InputClickListener(this));
		
		// 如果有搜索内容
		if (getIntent().getExtras() != null) {
			// This branch runs only when the intent carries extras. The screen then skips
			// recommendations and searches the string stored under searchInfo directly.
			keyword = getIntent().getExtras().getString("searchInfo");
			searchInput.setText(keyword);
			suggestList.setVisibility(View.GONE);
			// 清除数据
			suggestList.setAdapter(null);
			recommendLayout.setVisibility(View.GONE);
			// Focus moves from the search input onto the cancel button, which must first be made
			// focusable, including in touch mode.
			cancelButton.setFocusable(true);
			cancelButton.setFocusableInTouchMode(true);
			cancelButton.requestFocus();
			cancelButton.requestFocusFromTouch();
			// Without a network connection, the page is not loaded, the keyword is not reported,
			// and only the error panel is shown.
			if (NetworkUtil.isNetworkAvailable(this)) {
				webContainer.setVisibility(View.VISIBLE);
				try {
					// The URL is the base URL plus s?from=<channel>&word=<keyword>&uid=<md5 of app
					// key>. For example, the keyword a b is encoded as a+b. If encoding throws,
					// the fallback inserts the raw keyword.
					searchUrl = new ApiUrlHelper(false).getBaseUrl() + "s?from="+ChannelInfo.channel+"&word="+URLEncoder.encode(keyword,"utf8")+"&uid="+md5(AppConfig.getInstance(getApplicationContext()).getAppKey());
				} catch (Exception e) {
					searchUrl = new ApiUrlHelper(false).getBaseUrl() + "s?from="+ChannelInfo.channel+"&word="+keyword+"&uid="+md5(AppConfig.getInstance(getApplicationContext()).getAppKey());
				}
				
				webView.loadUrl(searchUrl);
				// The keyword is reported only after the page load has been started.
				reportSearchKeyword(keyword);
			} else {
				errorLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// run() is called directly, not through a Thread, so whatever it does starts
			// synchronously inside onCreate.
			new LoadHotWordsTask(this).run();
		}
		
		// 监听网络变化
		IntentFilter myIntentFilter = new IntentFilter();  
		// Connectivity broadcasts reach networkReceiver from here on; onDestroy unregisters it,
		// and each onCreate registers it exactly once, so the calls stay paired.
		myIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");  
		registerReceiver(networkReceiver, myIntentFilter);
	}
	
	
	/**
	 * The receiver is created with the instance, so it already exists when bindListeners registers
	 * it.
	 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
    
    /**
     * 获取格式化后的当前时间
     */
    String currentTimestamp(){
    	// SSS gives milliseconds and ZZZ gives an RFC 822 zone offset such as +0800. A new
    	// formatter is made per call because SimpleDateFormat is not thread-safe.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ");
    	return sdf.format(new Date(System.currentTimeMillis()));
    }
	
	// http请求
	public static String httpGetRequest(String url){
		// This call blocks until the response is read. It returns the body as UTF-8 text only for
		// status 200 with an entity. Any other status, a missing entity or any exception yields
		// the empty string, the same value an empty body gives. Each call makes a new client and
		// shuts down its connection manager in finally.
		String strResult = "";
		HttpClient httpclient = new DefaultHttpClient();  
		HttpResponse response;
		try { 
			HttpGet httpget = new HttpGet(url);
			response = httpclient.execute(httpget);
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();  
	            if (entity != null) {
	            	strResult = EntityUtils.toString(entity, "utf-8"); 
		        }
			} 
		} catch (Exception e) { 
		} finally{
			httpclient.getConnectionManager().shutdown();
		}
		return strResult;
	}
	
	/**
	 * This has the same contract as httpGetRequest but sends a POST with no body, so any
	 * parameters must travel in the URL.
	 */
	public static String httpPostRequest(String url){
		String strResult = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response;
		try { 
			HttpPost httppost = new HttpPost(url);
			response = httpclient.execute(httppost);
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();  
	            if (entity != null) {
	            	strResult = EntityUtils.toString(entity, "utf-8"); 
		        }
			} 
		} catch (Exception e) { 
		} finally{
			httpclient.getConnectionManager().shutdown();
		}
		return strResult;
	}
	
	// md5
	public static String md5(String s) { 
	    try { 
	        // The UTF-8 bytes of s are digested, and each byte is written as two lowercase hex
	        // digits, 32 characters in all.
	        byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));   
	        StringBuilder hash = new StringBuilder(bytes.length * 2); 
	    
	        for (byte b : bytes) { 
	            // toHexString omits the leading zero, so byte 0x0a alone would give a; the padding
	            // turns it into 0a.
	            if ((b & 0xFF) < 0x10)  
	               hash.append("0"); 
	            hash.append(Integer.toHexString(b & 0xFF));
	        }
	        return hash.toString();
	    }catch (NoSuchAlgorithmException e){
	       // Both checked exceptions are rethrown unchecked, so callers need no try block.
	       throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e){
	       throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	}

	/**
	 * Reflection reads the resource id of TextView's cursor drawable and the editor object behind
	 * the field. That drawable is loaded twice, both copies are tinted with SRC_IN so the color
	 * fills only the drawable's shape, and the pair is stored as the editor's cursor drawables.
	 */
	public void setCursorDrawableColor(EditText editText, int color) {
        // Any failure, such as a field missing on the running platform, is swallowed, and the
        // cursor keeps its default look.
        try {
            Field fCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[1] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView(createLayout()) must come before bindListeners, which dereferences the
		// view fields that createLayout assigns.
		super.onCreate(savedInstanceState);
	
		setContentView(createLayout());

		SearchStats.getInstance().record("search", this);
		
		// An empty app key only raises a long toast; setup continues, and the empty key still goes
		// into reports and the md5 uid.
		if(AppConfig.getInstance(getApplicationContext()).getAppKey().equals("")){
			Toast.makeText(getApplicationContext(), "配置文件中的appkey未配置！", Toast.LENGTH_LONG).show();
		}
		
		// 初始化
		hotWordLoader = new HotWordLoader(getApplicationContext());
		
		// hotWordLoader is created just before this call, so it exists while bindListeners runs
		// and when onDestroy closes it.
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		// This closes the loader and unregisters the receiver added in bindListeners; the null
		// check tests the field, which is set when the instance is constructed.
		super.onDestroy();
		hotWordLoader.close();
		if (networkReceiver != null){
			// 解除网络监听
			this.unregisterReceiver(networkReceiver);  
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The back key first walks back through the web view's history and falls through to the
        // default handling only when no earlier page remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
            webView.goBack();   
            return true;  
        } 
        return super.onKeyDown(keyCode, event);  
    }
	
	/**
	 * Handler(Callback) binds to the looper of the constructing thread, the main thread where the
	 * framework creates activities. Messages posted from the parse methods on any thread are
	 * therefore handled by MessageCallback there.
	 */
	public SearchResult() {
		super();
		// 监听message
		messageHandler = new Handler(new MessageCallback(this));
		refreshTask = new RefreshTask(this);
	}
	
	/**
	 * 搜索联想词
	 * 
	 */
	public void parseAutoSearch(String info) {
		List<SuggestItem> items = new ArrayList<SuggestItem>();
		try {
			// The info string must be a JSON array whose element 1 is itself an array. For
			// example, ["ab",["abc","abd"]] yields two items, each marked as not from history.
			JSONArray jsonArray = new JSONArray(info);
			JSONArray suggArray = jsonArray.getJSONArray(1);
			for (int i = 0; i < suggArray.length(); i++) {
				SuggestItem item = new SuggestItem();
				item.setText(suggArray.getString(i));
				item.setHistory(false);
				items.add(item);
			}
			// The list is sent only after the loop completes. Any exception, such as an element 1
			// that is missing or not an array, sends the empty msgAutoSearchError message instead.
			Message msg = messageHandler.obtainMessage();
			msg.obj = items;
			msg.what = msgAutoSearch;
			msg.sendToTarget();
		} catch (Exception e) {
			messageHandler.sendEmptyMessage(msgAutoSearchError);
		}
	}
	
	/* 搜索推荐词 */
	public void parseRecommendInfo(String info) {
		List<ResultItem> items = new ArrayList<ResultItem>();
		try {
			// The method reads the six entries keyed "1" to "6" under data, each with word and
			// srchs, and copies the top-level updatetime into every item.
			JSONObject jsonObject = new JSONObject(info);
			JSONObject dataObject = jsonObject.getJSONObject("data");

			for (int i = 1; i < 7; i++) {
				ResultItem item = new ResultItem();

				item.setUpdateTime(jsonObject.getString("updatetime"));
				item.setWord(dataObject.getJSONObject(String.valueOf(i)).getString("word"));
				item.setSearchCount(dataObject.getJSONObject(String.valueOf(i)).getInt("srchs"));
				items.add(item);
			}
		} catch (Exception e) {
		}
		
		// Exceptions are swallowed and the message is sent regardless, so the handler gets
		// whatever items were built before the failure. If key "4" is missing, items holds three;
		// if data is absent, it holds none.
		Message msg = messageHandler.obtainMessage();
		msg.obj = items;
		msg.what = msgHotWords;
		msg.sendToTarget();
	}
}
