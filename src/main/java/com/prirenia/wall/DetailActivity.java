/*
 * Shows a detail page for one advertised app passed in through the launching intent, lets the user
 * download or open it, and posts traffic, click and download-start reports. onCreate reads the
 * "config" preferences and display metrics, and regResource pulls the phone-info JSON, device id
 * and AdCreative from the intent and sends the traffic report. createLayout then builds a
 * FrameLayout that stacks the main content, the bottom download bar, a loading view and an error
 * view. showContent switches between content and error and fills in texts and images. downApp
 * keeps a per-title preference string that decides whether a tap starts a download, shows a toast,
 * or hands the stored value to the downloader's resume. Both action buttons start in download or
 * play mode depending on whether the package is already installed.
 */
package com.prirenia.wall;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.api.AdRequestTask;
import com.prirenia.api.ApiUrlHelper;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.ImageInfor;
import com.prirenia.beans.WallApkStatus;
import com.prirenia.util.Logger;
import com.prirenia.util.cache.CacheDebug;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.information.InstalledPackages;
import com.prirenia.util.network.NetworkDownloader;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.ShapeFactory;
import com.prirenia.view.IconFactory;
import com.prirenia.view.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app详情页面
 * 
 */
public class DetailActivity extends Activity {

	/**
	 * 与正在下载数据相关的标识key
	 */
	SharedPreferences prefs;

	/**
	 * 跟详情页面相关的窗口、视图等变量
	 */
	private FrameLayout rootLayout = null;
	/**
	 * Holds all scrolled detail content; starts GONE and becomes visible only through
	 * showContent(true).
	 */
	ScrollView smallSV = null;
	// 加载中显示的布局
	LinearLayout loadingLayout = null;
	// 网络请求失败、失败页面按钮布局
	LinearLayout errorLayout = null;
	// 重新请求网络数据
	private Button refreshBtn = null;
	private Button networkSetBtn = null;
	// 粗文字显示的标题
	private TextView titleTV = null;
	private ImageView appHeadIv = null;
	private ImageView appLogoIv = null;
	private TextView appCategoryTV = null;
	// app介绍文字
	TextView appDescribeTV = null;
	// 展示app图片的容器
	private ImageView appImg1 = null;
	/**
	 * The three screenshot views, filled from image-list entries 0, 1 and 2 in writeTextValue.
	 */
	private ImageView appImg2 = null;
	private ImageView appImg3 = null;
	/**
	 * Same three screenshot views in display order, so index i here matches image-list index i.
	 */
	private List<ImageView> appImgList = null;
	/**
	 * Set in onCreate before createLayout runs, because createBigLL sizes the screenshots from
	 * widthPixels.
	 */
	private DisplayMetrics dm = null;
	/**
	 * 与广告业务相关的变量
	 */
	// 广告业务中使用到的设备标识与手机信息
	String did = "";
	String k = "";
	String phoneInfo = "";
	int downClickTime = 0;
	/**
	 * Launching intent, cached by regResource; the extras read from it feed every later report and
	 * the download URL.
	 */
	private Intent intent = null;

	// 总的广告对象,传到该页面,从该页面取出
	AdCreative adCreative = null;
	int isClicked;
	// 图片加载器
	private ImageLoader imageLoader;
	/**
	 * Assigned each time isPackageApp runs.
	 */
	private PackageManager packageManager;
	// 全局下载标识id
	long downId;
	/**
	 * Padded vertically by 7dp and holds an empty RelativeLayout; it is the first child of the
	 * scrolled content.
	 */
	private LinearLayout appParentLL;
	// 滚动区域内的内容容器
	private LinearLayout contentLL;
	// 应用描述下线
	private View lineTwo;
	// 展开描述按钮
	TextView expandDescribeBtn;
	// app大小文字
	private TextView appSizeTV;
	// 底部下载按钮布局
	private RelativeLayout downSumRL;
	/**
	 * Top action strip with id 8; the ScrollView is placed BELOW 8, so it must be added before the
	 * scroll view's rule is resolved at layout.
	 */
	private RelativeLayout actionRL;
	// 实际下载按钮
	TextView appDownBtn;
	// 试玩按钮
	TextView trialBtn;

	/**
	 * Built in the constructor, before onCreate, with a callback that receives this activity.
	 */
	Handler handler;

	/**
	 * 广播接收器 用户注册和接收,有关下载的状态信息
	 */
	BroadcastReceiver downloadReceiver;

	/**
	 * 初始化参数(请求数据的各参数和广告展示的参数)
	 * 
	 */
	private void regResource() {
		// getIntent is non-null for a started activity, but the null check keeps every field at
		// its default when there is none.
		intent = getIntent();
		// 接收前一个页面传过来的各参数
		if (intent != null) {
			phoneInfo = intent.getStringExtra("PhoneInfo");
			did = intent.getStringExtra("Did");
			// The RecommInfo extra is required: reportTraffic, isPackageApp and the layout code
			// all dereference adCreative without a null check.
			adCreative = (AdCreative) intent.getSerializableExtra("RecommInfo");
			Logger.debug("接收上个页面的数据：" + adCreative);

			// 流量上报
			reportTraffic();
		}

	}

	// 整个大显示容器
	private RelativeLayout mainRL;

	/**
	 * 布局整个详情类页面的布局方法
	 * 
	 */
	private void createBigLL() {
		// Top-level content container; the title bar, action strip and scroll view are all
		// children of it.
		mainRL = ViewFactory.createMainLayout(getApplicationContext());

		// 整块详情列表内容
		smallSV = new ScrollView(this);
		RelativeLayout.LayoutParams rlp6 = ViewFactory.createLayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Anchors the scroll view below the action strip (id 8), which itself sits below the title
		// bar (id 9).
		rlp6.addRule(RelativeLayout.BELOW, 8);

		smallSV.setBackgroundColor(getResources().getColor(
				android.R.color.background_light));
		smallSV.setVisibility(View.GONE);
		smallSV.setVerticalScrollBarEnabled(false);

		contentLL = ViewFactory.createLinearLayout(getApplicationContext());

		// 存放标题的布局
		RelativeLayout titleRL = ViewFactory.createTitleLayout(getApplicationContext());
		// Id 9 is the anchor that actionRL's BELOW rule refers to.
		titleRL.setId(9);

		// 标题栏图标
		appHeadIv = ViewFactory.createTitleIcon(getApplicationContext());
		// Id 10 is passed to createDividerParams so the divider is placed relative to this icon.
		appHeadIv.setId(10);
		appHeadIv.setOnClickListener(new HeadIconClickListener(this));
		RelativeLayout.LayoutParams rlpIv3 = ViewFactory
				.createTitleIconParams(getApplicationContext());
		titleRL.addView(appHeadIv, rlpIv3);
		// 中间划分成两块分隔线

		View centerLine = ViewFactory.createDivider(getApplicationContext());
		// Id 11 is the anchor for the title text's params from createAnchoredParams(11).
		centerLine.setId(11);

		titleRL.addView(centerLine, ViewFactory.createDividerParams(getApplicationContext(), 10));

		// 添加粗文字
		titleTV = ViewFactory.createTitleText(getApplicationContext());
		RelativeLayout.LayoutParams rlpTV3 = ViewFactory
				.createAnchoredParams(11);
		titleRL.addView(titleTV, rlpTV3);

		// 将标题布局加入到主布局上
		mainRL.addView(titleRL);

		// 默认占位图片
		Drawable emptyDra = AssetDrawables.load(this,
				"ad_empty_photo.png");

		// 存放第二内容区域的布局,并设置间距
		appParentLL = ViewFactory.createLinearLayout(getApplicationContext());

		// 7dp converted to pixels, reused as vertical padding for appParentLL and actionRL and as
		// left padding of each screenshot.
		int llP = DensityUtil.dip2px(getApplicationContext(), 7);
		appParentLL.setPadding(0, llP, 0, llP);

		// 第一块精确下载区
		actionRL = new RelativeLayout(this);
		actionRL.setVisibility(View.GONE);
		LayoutParams lpp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(lpp);
		rlp4.addRule(RelativeLayout.BELOW, 9);
		actionRL.setPadding(0, llP, 0, llP);
		// Id 8 must match the BELOW rule on the scroll view's params.
		actionRL.setId(8);
		actionRL.setBackgroundColor(Color.parseColor("#ECECEC"));
		mainRL.addView(actionRL, rlp4);
		// 设置应用logo
		appLogoIv = IconFactory.createIcon(getApplicationContext());
		// Id 12 is the anchor for the size text's RIGHT_OF rule.
		appLogoIv.setId(12);
		// 设置图标大小
		int imageHeight = DensityUtil.dip2px(getApplicationContext(),
				48);
		int imageWidth = DensityUtil.dip2px(getApplicationContext(),
				48);
		RelativeLayout.LayoutParams rlpIv2 = new RelativeLayout.LayoutParams(
				imageWidth, imageHeight);
		rlpIv2.addRule(RelativeLayout.CENTER_VERTICAL);
		rlpIv2.leftMargin = DensityUtil.dip2px(getApplicationContext(), 5);
		actionRL.addView(appLogoIv, rlpIv2);

		// app大小文字
		appSizeTV = new TextView(this);
		// Fixes the size text to 13 ems and id 13, which the trial button's RIGHT_OF rule uses, so
		// the button sits to its right.
		appSizeTV.setEms(13);
		appSizeTV.setId(13);
		appSizeTV.setTextSize(14);

		appSizeTV.setTextColor(Color.BLACK);

		RelativeLayout.LayoutParams rlpTV2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlpTV2.addRule(RelativeLayout.RIGHT_OF, 12);
		rlpTV2.leftMargin = DensityUtil.dip2px(getApplicationContext(), 5);
		actionRL.addView(appSizeTV, rlpTV2);

		// 中间试玩按钮
		trialBtn = new TextView(this);
		trialBtn.setId(19);
		trialBtn.setTextSize(13);
		trialBtn.setGravity(Gravity.CENTER);

		GradientDrawable gg = ShapeFactory.createRoundRect(
				Color.parseColor("#FFCC07"), 6);

		// 判断应用程序加载页面显示图标
		if (isPackageApp()) {
			showTrialButton();
		} else {
			trialBtn.setText("下载");
			trialBtn.setTextColor(Color.WHITE);
			// Each button gets its own StateListDrawable from createButtonBackground, so pressed
			// states do not show on both.
			trialBtn.setBackgroundDrawable(createButtonBackground());
			trialBtn.setOnClickListener(new TrialDownloadClickListener(this));
		}
		int buttonWidth = DensityUtil.dip2px(
				getApplicationContext(), 50);
		int buttonHeight = DensityUtil.dip2px(
				getApplicationContext(), 30);
		RelativeLayout.LayoutParams rlpTV4 = new RelativeLayout.LayoutParams(
				buttonWidth, buttonHeight);
		rlpTV4.addRule(RelativeLayout.CENTER_VERTICAL);
		rlpTV4.addRule(RelativeLayout.RIGHT_OF, 13);
		// RIGHT_OF 13 plus ALIGN_PARENT_RIGHT keeps the 50x30dp button between the size text and
		// the right edge.
		rlpTV4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rlpTV4.rightMargin = DensityUtil.dip2px(getApplicationContext(), 5);
		rlpTV4.leftMargin = DensityUtil.dip2px(getApplicationContext(), 5);
		actionRL.addView(trialBtn, rlpTV4);

		lineTwo = new View(this);
		lineTwo.setId(20);

		Drawable lineDrawable = AssetDrawables.load(this,
				"line_2.png");

		lineTwo.setBackgroundDrawable(lineDrawable);
		LayoutParams rlp5 = new LayoutParams(LayoutParams.FILL_PARENT, 2);
		new RelativeLayout.LayoutParams(rlp5).addRule(RelativeLayout.BELOW, 14);

		// 底部下载按钮容器
		downSumRL = new RelativeLayout(this);
		downSumRL.setVisibility(View.GONE);

		LayoutParams lpp3 = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams downSumRlp = new RelativeLayout.LayoutParams(lpp3);

		downSumRL.setPadding(0, 0, 0, 0);
		downSumRL.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		// //////////////大的父容器布局/////////////////////////////////////////////////
		RelativeLayout downRealRL = new RelativeLayout(this);
		LayoutParams realLpp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams realRlp = new RelativeLayout.LayoutParams(
				realLpp);
		// ARGB color with alpha 0x90, so the scrolled content stays partly visible under the bar.
		downRealRL.setBackgroundColor(Color.parseColor("#90ffffff"));
		downRealRL.setPadding(0, 10, 0, 10);
		downRealRL.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		RelativeLayout downBig = new RelativeLayout(this);
		RelativeLayout.LayoutParams bigParamsRL = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		downBig.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		appParentLL.addView(downBig, bigParamsRL);

		appDownBtn = new TextView(this);
		// 设置按钮文字大小
		appDownBtn.setTextSize(17);
		appDownBtn.setClickable(true);
		appDownBtn.setFocusable(true);
		appDownBtn.setGravity(Gravity.CENTER);
		// Runs the installed-package scan a second time, to pick the bottom button's mode the same
		// way the trial button's was picked.
		if (isPackageApp()) {
			showPlayButton();
		} else {
			appDownBtn.setText("点击下载");
			// 设置文字颜色
			appDownBtn.setTextColor(Color.WHITE);
			appDownBtn.setBackgroundDrawable(createButtonBackground());
			appDownBtn.setOnClickListener(new DownloadClickListener(this));
		}
		// Bottom button is fixed at 120x30dp; the width set on downParams overrides WRAP_CONTENT.
		int downWidth = DensityUtil.dip2px(getApplicationContext(), 120);
		int downHeight = DensityUtil.dip2px(getApplicationContext(), 30);
		LinearLayout.LayoutParams downParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, downHeight);

		downParams.width = downWidth;
		downRealRL.addView(appDownBtn, downParams);
		downSumRL.addView(downRealRL, realRlp);

		contentLL.addView(appParentLL);

		View line = new View(this);
		line.setId(11);
		line.setBackgroundDrawable(AssetDrawables.load(this,
				"line_2.png"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 2);

		contentLL.addView(line, lp);

		// 应用截图容器

		HorizontalScrollView screenshotScroll = new HorizontalScrollView(this);
		screenshotScroll.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		screenshotScroll.setHorizontalScrollBarEnabled(false);
		LinearLayout screenshotLayout = new LinearLayout(this);

		screenshotLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Screenshot size from screen width: with widthPixels 1080, width is (int)(1080 / 1.79) =
		// 603 and height is (int)(603 * 1.49) = 898, so about 1.8 screenshots fit across the
		// screen.
		float showWidthHeight = 1.79F;
		int widthChild = (int) (dm.widthPixels / showWidthHeight);
		int heightChild = (int) (widthChild * 1.49F);
		LinearLayout.LayoutParams screenshotParams = new LinearLayout.LayoutParams(
				widthChild, heightChild);
		appImgList = new ArrayList<ImageView>();
		appImg1 = new ImageView(this);
		appImg2 = new ImageView(this);
		appImg3 = new ImageView(this);

		appImgList.add(appImg1);
		appImgList.add(appImg2);
		appImgList.add(appImg3);

		// All three views share one params object and start with the placeholder image until the
		// loader replaces it.
		for (int i = 0; i < appImgList.size(); i++) {

			appImgList.get(i).setPadding(llP, 0, 0, 0);
			appImgList.get(i).setImageDrawable(emptyDra);
			appImgList.get(i).setLayoutParams(screenshotParams);
			screenshotLayout.addView(appImgList.get(i));
		}
		screenshotLayout.setBackgroundColor(Color.parseColor("#ECECEC"));
		screenshotScroll.addView(screenshotLayout);
		contentLL.addView(screenshotScroll);

		// 应用描述父容器
		RelativeLayout appDescribeBigRL = new RelativeLayout(this);
		appDescribeBigRL.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		int bigRLP = DensityUtil.dip2px(getApplicationContext(), 7);
		appDescribeBigRL.setPadding(bigRLP, bigRLP, bigRLP, bigRLP);
		appDescribeBigRL.setBackgroundColor(Color.parseColor("#ECECEC"));

		// A 1px rounded divider, inset 10dp on both sides, between the screenshots and the
		// description.
		View view = ViewFactory.createDivider(this);

		Drawable draDrawableView = ShapeFactory.createRoundRect(
				Color.parseColor("#66666066"), 6);

		view.setBackgroundDrawable(draDrawableView);

		LinearLayout.LayoutParams rlp9 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1);

		int lineLP = DensityUtil.dip2px(getApplicationContext(),
		        10);
		rlp9.setMargins(lineLP, 0, lineLP, 0);
		contentLL.addView(view, rlp9);

		RelativeLayout.LayoutParams rlp7 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		appDescribeTV = new TextView(this);
		// Id 18 is the anchor for the expand button's BELOW rule.
		appDescribeTV.setId(18);

		appDescribeTV.setTextSize(13);
		// Description is capped at five lines with an ellipsis at the end; the expand button below
		// it has a click listener that receives this activity.
		appDescribeTV.setLines(5);
		appDescribeTV.setEllipsize(TextUtils.TruncateAt.END);

		rlp7.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rlp7.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		appDescribeBigRL.addView(appDescribeTV, rlp7);

		expandDescribeBtn = new TextView(this);
		expandDescribeBtn.setText("展开");
		expandDescribeBtn.setTextSize(11);
		expandDescribeBtn.setGravity(Gravity.CENTER);
		GradientDrawable expandBackground = ShapeFactory
				.createRoundRect(Color.parseColor("#90FFCC07"), 6);

		expandDescribeBtn.setBackgroundDrawable(expandBackground);

		expandDescribeBtn.setClickable(true);
		expandDescribeBtn.setOnClickListener(new ExpandClickListener(this));
		int rightButtonWidth = DensityUtil.dip2px(
				getApplicationContext(), 39);
		int rightButtonHeight = DensityUtil.dip2px(getApplicationContext(),
				20);

		RelativeLayout.LayoutParams rlp8 = new RelativeLayout.LayoutParams(
				rightButtonWidth, rightButtonHeight);
		rlp8.addRule(RelativeLayout.BELOW, 18);
		rlp8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		int topMarginRight = DensityUtil.dip2px(getApplicationContext(),
		        5);

		rlp8.topMargin = topMarginRight;
		appDescribeBigRL.addView(expandDescribeBtn, rlp8);
		contentLL.addView(appDescribeBigRL);

		// 末尾空白占位
		TextView end = new TextView(this);
		RelativeLayout.LayoutParams endLP = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dip2px(getApplicationContext(), 40));
		contentLL.addView(end, endLP);

		// Adding mainRL before downSumRL sets the drawing order, so the download bar sits above
		// the scroll view.
		smallSV.addView(contentLL);
		mainRL.addView(smallSV, rlp6);
		rootLayout.addView(mainRL);
		rootLayout.addView(downSumRL, downSumRlp);
	}

	/**
	 * Handler and receiver exist from construction, so registerDownloadReceiver in onCreate and
	 * the non-null check in onDestroy always see a receiver.
	 */
	public DetailActivity() {
		handler = new Handler(new DetailHandlerCallback(this));
		downloadReceiver = new DownloadCompleteReceiver(this);
	}

	/**
	 * 请求得到网络数据后,显示数据
	 * 
	 * @param isOn
	 *            网络数据请求成功为true 失败为false
	 */
	final void showContent(boolean isOn) {
		// Requires createLayout to have run. On success it also reveals the action strip and the
		// bottom bar, which start GONE. On failure it leaves them as they are and only swaps
		// loading for the error view.
		if (isOn) {
			smallSV.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			actionRL.setVisibility(View.VISIBLE);
			downSumRL.setVisibility(View.VISIBLE);
			// 将文字写入应用的各部分内容中
			writeTextValue();
		} else {
			// 请求失败则显示失败页面
			smallSV.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 创建布局(包括加载中界面，重登等等)
	 * 
	 */
	private void createLayout() {
		// Children are added in order (main content and download bar, then loading, then error),
		// so each later view draws over the earlier ones inside the FrameLayout.
		rootLayout = new FrameLayout(this);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		createBigLL();

		createLoadingLayout();

		createFailureLL();
	}

	/**
	 * 网络请求失败后显示的布局
	 */
	private void createFailureLL() {
		// 重新加载页面
		errorLayout = ViewFactory.createErrorLayout(getApplicationContext());
		// Refresh and network-settings buttons share one params object, each WRAP_CONTENT wide and
		// 50dp high.
		refreshBtn = ViewFactory.createButton(getApplicationContext(),
				"点击刷新");

		refreshBtn.setOnClickListener(new RefreshClickListener(this));
		networkSetBtn = ViewFactory.createButton(getApplicationContext(),
				"设置网络");
		networkSetBtn.setOnClickListener(new NetworkSettingsClickListener(this));
		RelativeLayout.LayoutParams lp = ViewFactory
				.createLayoutParams(
						LayoutParams.WRAP_CONTENT,
						DensityUtil.dip2px(
								getApplicationContext(), 50));
		errorLayout.addView(refreshBtn, lp);
		errorLayout.addView(networkSetBtn, lp);
		rootLayout.addView(errorLayout);
	}

	/**
	 * 网络数据传输中显示的布局
	 */
	private void createLoadingLayout() {
		// 加载中page
		loadingLayout = new LinearLayout(this);
		loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// 水平排列
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		// 居中显示
		loadingLayout.setGravity(Gravity.CENTER);
		// Default spinner with a text label, centered horizontally; it covers the content until
		// showContent hides it.
		ProgressBar pb = new ProgressBar(this);
		// 网络数据请求提示tv
		TextView urlGetTips = new TextView(this);
		urlGetTips.setText("加载中...");

		loadingLayout.addView(pb);
		loadingLayout.addView(urlGetTips);
		rootLayout.addView(loadingLayout);
	}

	/**
	 * 判断广告应用是否已安装
	 */
	private boolean isPackageApp() {
		// Linear scan of the installed list; an empty list returns false.
		boolean isIn = false;
		packageManager = getPackageManager();
		List<PackageInfo> installedPackageList = InstalledPackages.getInstalledPackages(this);

		for (int i = 0; i < installedPackageList.size(); i++) {
			PackageInfo pak = installedPackageList.get(i);

			// equals is called on the installed name, so a null package name in adCreative gives
			// false rather than an exception.
			if (pak.applicationInfo.packageName.equals(adCreative
					.getPackageName())) {
				Logger.debug("已安装：" + adCreative.getPackageName()
						+ pak.applicationInfo.packageName);
				isIn = true;
				break;
			}
		}
		return isIn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The "config" file stores the download state per app title that downApp reads and writes.
		prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
		dm = getResources().getDisplayMetrics();

		// Order matters: regResource fills adCreative and phoneInfo, which createLayout needs
		// through isPackageApp.
		regResource();

		createLayout();
		setContentView(rootLayout);
		// Created after the layout; writeTextValue uses it, so showContent(true) must not run
		// before onCreate finishes.
		imageLoader = new ImageLoader();

		// 注册下载广播接收器
		registerDownloadReceiver();

	}

	/**
	 * 与后台交互流量上报
	 */
	void reportTraffic() {
		// 流量上报
		AdRequestTask<AdCreativeDId> responseTraffic = new TrafficReportTask(
				this, AdCreativeDId.class, "POST");
		try {
			// phoneInfo must be a JSON object with an "r" field; on JSONException the report is
			// skipped and only a stack trace is printed.
			JSONObject jsonObject = new JSONObject(phoneInfo);
			String tail = DeviceInfo.getInfoJson(
					getApplicationContext(), jsonObject.getString("r"),
					8, 1);

			// Splices device fields into the body by dropping the first character of tail: with
			// did "abc", id 42 and tail {"x":1}, the body is {"DId":"abc","ACId":42,"x":1}.
			String trafficBody = "{\"DId\":\"" + did + "\",\"ACId\":"
					+ adCreative.getId() + "," + tail.substring(1);
			// 流量上报地址
			String url = new ApiUrlHelper(false)
					.getTrafficReportUrl()
					+ "?ts=" + System.currentTimeMillis();
			Logger.debug("流量上传地址：" + url);
			responseTraffic.execute(trafficBody, url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报应用下载开始的广告流量请求
	 */
	private void reportDownloadStart() {
		AdRequestTask<WallApkStatus> reportDownloadRun = new DownloadStatusTask(
				this, WallApkStatus.class, "POST");
		try {
			JSONObject jsonObject = new JSONObject(phoneInfo);

			Logger.debug("下载上传地址："
					+ (new ApiUrlHelper(false).getDownloadReportUrl())
					+ jsonObject.getString("k")
					+ "/"
					+ jsonObject.getString("id1")
					+ "/"
					+ adCreative.getId());
			// URL is the download-report base followed by k, id1 and the ad id joined by slashes;
			// with k "a", id1 "b" and id 42 it ends in a/b/42. The request body is empty.
			String url = (new ApiUrlHelper(false)
					.getDownloadReportUrl())
					+ jsonObject.getString("k")
					+ "/"
					+ jsonObject.getString("id1") + "/" + adCreative.getId();
			reportDownloadRun.execute("", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启系统下载功能
	 */
	final void downApp() {
		Logger.info("应用名称：" + adCreative.getTitle());
		// A title with no stored entry reads as "First", so the first tap always starts a
		// download.
		String state = prefs.getString(adCreative.getTitle(), "First");

		if (state.equals("First")) {
			if (CacheDebug.isEnabled()) {

			}

			// Marks the title "doing" before starting, so a second tap shows the in-progress toast
			// instead of starting again. apply writes asynchronously.
			prefs.edit()
					.putString(adCreative.getTitle(), "doing")
					.apply();
			state = prefs.getString(adCreative.getTitle(), "First");

			NetworkDownloader download = NetworkDownloader
					.getInstance(this);
			Logger.debug("下载类型" + adCreative.getTargetType());
			// For target type 2 the URL is built as base URL + "dist/" + ad id + "/" + k from
			// phoneInfo; any other type uses the creative's own app URL.
			if (adCreative.getTargetType() == 2) {
				try {
					Logger.debug("TargetType"
							+ adCreative.getTargetType());
					JSONObject jsonObject = new JSONObject(phoneInfo);
					// id值拼装
					if (CacheDebug.isEnabled()) {

						// With CacheDebug enabled the download goes through enqueue and its id is
						// kept in downId; otherwise download() is used and no id is stored.
						downId = download
								.enqueue(
										(new ApiUrlHelper(
												false)
												.getBaseUrl())
												+ "dist/"
												+ adCreative
														.getId()
												+ "/"
												+ jsonObject
														.getString("k"),
										adCreative.getTitle());
						Logger.debug("下载服务器地址1："
								+ (new ApiUrlHelper(
										false)
										.getBaseUrl())
										+ "dist/"
										+ adCreative
												.getId()
										+ "/"
										+ jsonObject
												.getString("k"));
					} else {
						download.download((new ApiUrlHelper(
								false)
								.getBaseUrl())
								+ "dist/"
								+ adCreative.getId()
								+ "/" + jsonObject.getString("k"));
						Logger.debug("下载服务器地址1："
								+ (new ApiUrlHelper(
										false)
										.getBaseUrl())
										+ "dist/"
										+ adCreative
												.getId()
										+ "/"
										+ jsonObject
												.getString("k"));
					}

				} catch (JSONException e) {
					Logger.debug("下载失败");
					// On a JSON error the state goes back to "First", so the next tap can try
					// again.
					prefs.edit().putString(adCreative.getTitle(), "First").apply();
					e.printStackTrace();
				}
			} else {
				if (CacheDebug.isEnabled()) {
					downId = download.enqueue(
							adCreative.getAppUrl(), adCreative.getTitle());
				} else {
					download.download(adCreative.getAppUrl());
				}

			}
			// 上报广告点击和下载开始
			reportAdClick();
			reportDownloadStart();

		} else if (state.equals("doing")) {
			// 正在下载中,提示用户
			Toast.makeText(this,
					"正在为您下载应用" + adCreative.getTitle(), Toast.LENGTH_SHORT)
					.show();
		} else {
			// 其他状态交给下载器处理
			NetworkDownloader
					.getInstance(this).resume(state);
		}

	}

	/**
	 * 存放app名称、对应图标、app描述
	 */
	private void writeTextValue() {
		titleTV.setText(adCreative.getTitle());
		// The logo uses image-list index 3, so it loads only when the list has at least four
		// entries; otherwise the logo keeps its factory image.
		if (adCreative.getImageList() != null && adCreative.getImageList().size() > 3)
			imageLoader.loadImage(appLogoIv, ((ImageInfor) adCreative
					.getImageList().get(3)).getUrl(), AssetDrawables.load(
					this, "ad_empty_photo.png"));

		appSizeTV.setText(adCreative.getSummary());
		appDescribeTV.setText(adCreative.getDescription());

		// 加载应用截图
		try {

			// Screenshots use indexes 0 to 2. A short list throws after the available ones are
			// loaded, and a null list throws at once; the catch leaves the remaining views on
			// their placeholder.
			imageLoader.loadImage(appImg1, ((ImageInfor) adCreative
					.getImageList().get(0)).getUrl(), AssetDrawables.load(
					this, "ad_empty_photo.png"));

			imageLoader.loadImage(appImg2, ((ImageInfor) adCreative
					.getImageList().get(1)).getUrl(), AssetDrawables.load(
					this, "ad_empty_photo.png"));

			imageLoader.loadImage(appImg3, ((ImageInfor) adCreative
					.getImageList().get(2)).getUrl(), AssetDrawables.load(
					this, "ad_empty_photo.png"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册下载完成广播
	 */
	private void registerDownloadReceiver() {
		// Listens for the system DownloadManager completion broadcast for as long as this activity
		// is alive.
		IntentFilter packageFilter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadReceiver, packageFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate; the receiver field is set in the constructor
		// and is never cleared in the code here.
		if (downloadReceiver != null)
			unregisterReceiver(downloadReceiver);

		System.gc();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * 创造一个圆形框
	 */
	private StateListDrawable createButtonBackground() {

		// StateListDrawable uses the first entry whose states match, so the pressed and focused
		// entries come before the empty default: green when pressed or focused, yellow otherwise.
		StateListDrawable background = new StateListDrawable();
		GradientDrawable normalDrawable = ShapeFactory.createRoundRect(
				Color.parseColor("#FFCC07"), 6);
		GradientDrawable pressedDrawable = ShapeFactory
				.createRoundRect(Color.parseColor("#229801"), 6);

		background.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		background.addState(new int[] { android.R.attr.state_focused }, pressedDrawable);
		background.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_focused }, pressedDrawable);
		background.addState(new int[] {}, normalDrawable);

		return background;
	}

	/**
	 * 启动应用程序第三方
	 * 
	 * @param packageName
	 *            应用所在包名
	 * @param componentName
	 *            要启动的Activity类名
	 */
	final void startApplicationFromThirdParty(final String packageName,
			String componentName) {
		// Both names must be non-empty; otherwise a toast is shown and nothing is launched.
		if (TextUtils.isEmpty(componentName) || TextUtils.isEmpty(packageName)) {
			Toast.makeText(getApplicationContext(), "mainActivity错误,运行异常",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 确定启动的Activity实例
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ComponentName cn = new ComponentName(packageName, componentName);

		Logger.debug(adCreative.getPackageName() + ","
				+ adCreative.getMainActivity());
		intent.setComponent(cn);
		startActivity(intent);
		Logger.debug("6");
		// After a launch the bottom button switches to play mode, replacing its download listener.
		showPlayButton();
	}

	/**
	 * 底部按钮展示马上试玩
	 */
	private void showPlayButton() {
		// Green background, black text and a PlayClickListener replace the download look and
		// listener; it is used when the package is installed or has just been launched.
		appDownBtn.setText("马上试玩");
		appDownBtn.setTextColor(Color.BLACK);
		GradientDrawable background = ShapeFactory
				.createRoundRect(Color.parseColor("#00FF00"), 6);
		appDownBtn.setBackgroundDrawable(background);

		appDownBtn.setOnClickListener(new PlayClickListener(this));
	}

	/**
	 * 按钮展示试玩
	 */
	void showTrialButton() {
		// Same switch for the small action-strip button, used when the package is already
		// installed at layout time.
		trialBtn.setText("试玩");
		trialBtn.setTextColor(Color.BLACK);
		GradientDrawable background = ShapeFactory
				.createRoundRect(Color.parseColor("#00FF00"), 6);
		trialBtn.setBackgroundDrawable(background);

		trialBtn.setOnClickListener(new TrialClickListener(this));
	}

	/**
	 * 上报应用程序下载用户的点击通知
	 */
	private void reportAdClick() {
		// 上传,上报给广告点击进行标识
		AdRequestTask<AdCreativeDId> downloadAdRun = new AdClickTask(
				this, AdCreativeDId.class, "POST");
		Logger.debug("{\"DId\":\"" + did + "\"}" + ","
				+ new ApiUrlHelper(false).getBaseUrl() + "adclick" + "?ts="
				+ System.currentTimeMillis());
		// Body is {"DId":"<did>"} and the URL is base URL + "adclick?ts=" plus the current time in
		// milliseconds; the debug log just before builds the same two strings.
		downloadAdRun.execute("{\"DId\":\"" + did + "\"}",
				new ApiUrlHelper(false).getBaseUrl() + "adclick?ts="
						+ System.currentTimeMillis());
	}

}
