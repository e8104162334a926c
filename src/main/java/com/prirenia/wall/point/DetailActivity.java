/*
 * Shows one advertised app on a screen built entirely in code, and drives its download, install
 * and launch while reporting each step to the ad server. onCreate reads the AdCreative, the
 * phone-info JSON and the device id from the starting intent, and starts the traffic upload and
 * the task request. It then builds the whole view tree. A SharedPreferences file named "config"
 * holds a per-app download state keyed by the ad title; startDownload, showDownloadStatus and
 * buildLayout read and write it to choose which button and status banner to show. Download
 * progress is read from DownloadManager by updateView and passed to the shared handler, while
 * broadcast receivers and a content observer react to download completion and to package installs
 * and removals.
 */
package com.prirenia.wall.point;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.api.AdRequestTask;
import com.prirenia.api.ApiUrlHelper;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.UserTasks;
import com.prirenia.beans.WallApkStatus;
import com.prirenia.util.Logger;
import com.prirenia.util.cache.CacheDebug;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.information.InstalledPackages;
import com.prirenia.util.network.NetworkDownloader;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.CustomToast;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.MyListView;
import com.prirenia.util.view.ShapeFactory;
import com.prirenia.view.ProgressView;
import com.prirenia.view.RecyclingImageView;
import com.prirenia.view.TaskPoster;
import com.prirenia.view.ViewFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends Activity{

	/**
	 * Request callbacks, task posts and progress updates all go through this one handler;
	 * requestTasks sends it what code 1008 when building its request throws.
	 */
	Handler handler = new MessageHandler(this);
	/**
	 * Comes from the "RecommInfo" intent extra; nearly every method dereferences it, so
	 * readIntentExtras must run before any view is built.
	 */
	AdCreative adCreative;

	private  Intent intent;
	ProgressView waiting;
	
	MyListView listView;

	TextView playButton;
	TextView installButton;
	TextView progressText;
	TextView expandButton;
	ProgressBar progressBar;

	String dId="";
	/**
	 * Overwritten from the "PhoneInfo" extra; it must be JSON object text, because several
	 * requests parse it and splice its fields in after its opening brace.
	 */
	String phoneInfo = "";
	private String extra="";
	LinearLayout loadingLayout;
	private LinearLayout listContainer;
	LinearLayout errorLayout;

	private LinearLayout contentLayout;
	private RelativeLayout topContainer;
	private RelativeLayout adCard;
	ScrollView scrollView;
	private RelativeLayout installOverlay;

	private ImageView closeIcon;
	private TextView titleText;

	private View dividerLine;
	private RecyclingImageView iconImage;
	private TextView nameText;
	private TextView subtitleText;
	private TextView statusText;

	private  ImageLoader imageLoader;

	private PackageManager packageManager;

	private DisplayMetrics displayMetrics;

	int retryCount=0;
	private DownloadManager downloadManager;

	SharedPreferences prefs;

	BroadcastReceiver packageReceiver=new PackageReceiver(this);
	BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
	private FrameLayout rootLayout;


	private Button refreshButton;
	private Button settingsButton;
	/**
	 * Assigned only on the DownloadManager enqueue path of startDownload; a direct download leaves
	 * the earlier value, which starts as 0.
	 */
	long downloadId;

	private List<ImageView> screenshots;
	private ImageView screenshot0, screenshot1, screenshot2;
	TextView descriptionText;
	UserTasks userTasks;
	TaskStatusHelper taskStatusHelper;
	private DownloadObserver downloadObserver;

	int updateCount=0;


	/**
	 * Scans every task in userTasks and posts a completion for each one whose type equals
	 * taskType, so two tasks of the same type produce two posts. It returns silently until
	 * userTasks and its task list are set. launchApp passes type 2.
	 */
	final void reportTask(int taskType) {
		Logger.log("任务完成："+"!"+userTasks);
		if(userTasks==null || userTasks.getTasks()==null){
			return;
		}
		Logger.log("任务完成："+"");
		for(int i=0;i<userTasks.getTasks().size();i++){
			Logger.log("任务完成："+userTasks.getTasks().get(i).getTaskType()+"1");
			if(userTasks.getTasks().get(i).getTaskType()==taskType){
					Logger.log("任务完成："+userTasks.getTasks().get(i).getTaskType());
					new TaskPoster(getApplicationContext(), handler).postTaskComplete(adCreative.getId(),
							userTasks.getTasks().get(i).getId());
			}
		}
	}



	/**
	 * Compares the ad's package name with the package name of each installed package and stops at
	 * the first match; adCreative must already be set.
	 */
	final boolean isAppInstalled(){
		boolean result = false;
		packageManager=getPackageManager();
		List<PackageInfo> list=InstalledPackages.getInstalledPackages(this);
		for(int i=0;i<list.size();i++){
			if(list.get(i).applicationInfo.packageName.equals(adCreative.getPackageName())){
				result=true;
				break;
			}
		}
		return result;
	}

	/**
	 * Starts the named activity of the target app as a launcher MAIN intent. If either name is
	 * empty, only an error toast is shown.
	 */
	final void launchApp(String packageName,String activity) {
		if(!TextUtils.isEmpty(activity) && !TextUtils.isEmpty(packageName)) {
			try {
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.LAUNCHER");
				// NEW_TASK puts the launched app in its own task rather than stacking it on this
				// activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ComponentName cn = new ComponentName(packageName, activity);
				Logger.log(adCreative.getPackageName()+","+adCreative.getMainActivity());
				intent.setComponent(cn);
				startActivity(intent);
				// Reached only if startActivity did not throw, so a failed launch shows the toast
				// and posts no completion.
				reportTask(2);
			} catch (Exception e) {
				CustomToast.show(this, "还没完成任务呢，怎么就卸载了呢::>_<::", 80);
				e.printStackTrace();
			}
			// Runs after the catch, so the service starts and both buttons switch to play mode
			// whether or not the launch succeeded; startDetailService needs userTasks to be
			// non-null.
			startDetailService();
			Logger.log("6");
			setupInstallPlayButton();
			setupTryPlayButton();
		} else
			Toast.makeText(getApplicationContext(),"mainActivity错误,运行异常",Toast.LENGTH_SHORT).show();
	}

	/**
	 * true reveals the content views, hides the loading and error layouts and fills the views from
	 * adCreative; false hides the scroll and loading views and shows the error layout. The
	 * imageLoader used by bindAdData is created in onCreate after the views, so it must exist
	 * before this is called with true.
	 */
	void setContentVisible(boolean visible)
	{
		if(visible)
		{
			topContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			adCard.setVisibility(View.VISIBLE);
			installOverlay.setVisibility(View.VISIBLE);

			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);

			bindAdData();
		} else {
			scrollView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);

			errorLayout.setVisibility(View.VISIBLE);
		}
	}



	private void registerReceivers(){

		// Receives DownloadManager completion broadcasts.
		registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package added and removed broadcasts carry a package: data URI, so the filter must
		// declare that scheme or it matches none of them.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);

	}


	/**
	 * Children are added to the FrameLayout in this order: the content and install overlay from
	 * buildLayout, then the loading layout, then the error layout, so each later one draws over
	 * the earlier ones.
	 */
	private void initViews() {
		rootLayout = new FrameLayout(this);
		rootLayout.setLayoutParams(ViewFactory.createRelativeParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		buildLayout();

		setupLoadingView();

		initBottomButtons();

		// Only constructed here; onResume registers it and onPause removes it.
		downloadObserver = new DownloadObserver(this);

	}

	/**
	 * The refresh and network-settings buttons share one params object with a height of 50
	 * converted by dp2px.
	 */
	private void initBottomButtons() {

		errorLayout = ViewFactory.createErrorLayout(getApplicationContext());

		refreshButton = ViewFactory.createButton(getApplicationContext(), "点击刷新");
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		settingsButton = ViewFactory.createButton(getApplicationContext(), "设置网络");
		settingsButton.setOnClickListener(new SettingsClickListener(this));

		RelativeLayout.LayoutParams layoutParams = ViewFactory.createRelativeParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(getApplicationContext(), 50f));


		errorLayout.addView(refreshButton,layoutParams);
		errorLayout.addView(settingsButton,layoutParams);

		rootLayout.addView(errorLayout);

	}

	/**
	 * Uses fixed integer ids as RelativeLayout anchors: title bar 9, ad card 8 below it, scroll
	 * view below 8, icon 12, name 13 to the right of 12, subtitle 14 below 13, play button 19 to
	 * the right of 13. It reads prefs, adCreative and displayMetrics, so onCreate must set all
	 * three before calling initViews.
	 */
	private void buildLayout(){

		topContainer = ViewFactory.createTopContainer(getApplicationContext());

		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
		RelativeLayout.LayoutParams layoutParams = ViewFactory.createRelativeParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The anchor id 8 is given to the ad card later in this method; RelativeLayout resolves
		// rules at layout time, so that order is fine.
		layoutParams.addRule(RelativeLayout.BELOW, 8);

		scrollView.setVisibility(View.GONE);
		scrollView.setVerticalScrollBarEnabled(false);

		contentLayout = ViewFactory.createLinearLayout(getApplicationContext());



		RelativeLayout titleBar = ViewFactory.createTitleBar(getApplicationContext());
		// Id 9 is what the ad card is placed below.
		titleBar.setId(9);

		closeIcon = ViewFactory.createBackIcon(getApplicationContext());
		closeIcon.setId(10);
		closeIcon.setOnClickListener(new BackClickListener(this));
		RelativeLayout.LayoutParams lpTitleCloseIcon = ViewFactory.createBackIconParams(getApplicationContext());
		titleBar.addView(closeIcon, lpTitleCloseIcon);

		View titleDivider = ViewFactory.createDividerLine(getApplicationContext());
		titleDivider.setId(11);
		titleBar.addView(titleDivider, ViewFactory.createDividerParams(getApplicationContext(), 10));

		titleText = ViewFactory.createTitleText(getApplicationContext());
		RelativeLayout.LayoutParams lpTipsText = ViewFactory.createTitleTextParams(11);
		titleBar.addView(titleText, lpTipsText);

		topContainer.addView(titleBar);


		Drawable defaultBitmap = AssetDrawables.fromAsset(this, "ad_empty_photo.png");



		listContainer = ViewFactory.createLinearLayout(getApplicationContext());
		listContainer.setVisibility(View.GONE);
		// This one padding value is reused for the list container, the ad card, the icon's top
		// margin, the subtitle's bottom padding and each screenshot's left padding.
		int padding=DensityUtil.dp2px(getApplicationContext(), 7f);
		listContainer.setPadding(0,padding, 0, padding);//为上下辅助设上了边距


		adCard = new RelativeLayout(this);
		adCard.setVisibility(View.GONE);
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams adCardLayout = new RelativeLayout.LayoutParams(layout);
		adCardLayout.addRule(RelativeLayout.BELOW, 9);
		adCard.setPadding(padding, padding, padding, 0);

		adCard.setId(8);
		adCard.setGravity(Gravity.CENTER_VERTICAL);
		adCard.setBackgroundColor(Color.parseColor("#ECECEC"));


		topContainer.addView(adCard, adCardLayout);

		Context context = getApplicationContext();
		iconImage = new RecyclingImageView(context);
		iconImage.setId(12);
		int app_icon_size = DensityUtil.dp2px(getApplicationContext(), 48f);
		iconImage.setImageDrawable(AssetDrawables.fromAsset(getApplicationContext(), "ad_empty_photo.png" ));
		adCardLayout = new RelativeLayout.LayoutParams(app_icon_size, app_icon_size);
		adCardLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		adCardLayout.topMargin = padding;
		adCard.addView(iconImage, adCardLayout);

		nameText = new TextView(this);
		nameText.setEms(13);
		nameText.setId(13);
		nameText.setTextSize(14f);
		nameText.setTextColor(Color.BLACK);
		layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adCardLayout = new RelativeLayout.LayoutParams(layout);
		adCardLayout.addRule(RelativeLayout.RIGHT_OF, 12);
		adCardLayout.leftMargin = DensityUtil.dp2px(getApplicationContext(), 5f);
		adCard.addView(nameText, adCardLayout);

		subtitleText = new TextView(this);
		subtitleText.setSingleLine();
		subtitleText.setId(14);
		subtitleText.setTextSize(12f);
		subtitleText.setPadding(0, 0, 0, padding);
		layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adCardLayout = new RelativeLayout.LayoutParams(layout);
		adCardLayout.addRule(RelativeLayout.BELOW, 13);
		adCardLayout.addRule(RelativeLayout.RIGHT_OF, 12);
		adCardLayout.leftMargin = DensityUtil.dp2px(getApplicationContext(), 5f);
		adCardLayout.topMargin = DensityUtil.dp2px(getApplicationContext(), 3f);
		adCard.addView(subtitleText, adCardLayout);

		playButton = new TextView(this);
		playButton.setId(19);
		playButton.setTextSize(13f);
		playButton.setGravity(Gravity.CENTER);
		ShapeFactory.createRoundedRect(Color.parseColor("#FFCC07"), 6f);
		int width = DensityUtil.dp2px(getApplicationContext(), 50f);
		int height = DensityUtil.dp2px(getApplicationContext(), 30f);
		layout = new LayoutParams(width, height);
		adCardLayout = new RelativeLayout.LayoutParams(layout);
		adCardLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		adCardLayout.addRule(RelativeLayout.RIGHT_OF, 13);
		adCardLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		adCardLayout.rightMargin = 5;
		adCard.addView(playButton, adCardLayout);

		dividerLine = new View(this);
		dividerLine.setId(7);
		dividerLine.setBackgroundDrawable(AssetDrawables.fromAsset(this, "line_2.png"));
		layout = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
		RelativeLayout.LayoutParams lineLayout = new RelativeLayout.LayoutParams(layout);
		lineLayout.addRule(RelativeLayout.BELOW, 14);

		// Picks the small card button: an installed app gets the try-play button, any other app
		// gets a download button wired to InstallClickListener.
		if (isAppInstalled()) {
			setupTryPlayButton();
		} else {

			playButton.setText("下载");
			playButton.setTextColor(Color.WHITE);
			playButton.setBackgroundDrawable(createButtonBackground());
			playButton.setOnClickListener(new InstallClickListener(this));
		}
		setupListView();
		// The overlay fills the root and pins its content to the bottom center, so the install
		// button floats over the scrolling content.
		installOverlay = new RelativeLayout(this);
		installOverlay.setVisibility(View.GONE);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params = new RelativeLayout.LayoutParams(params);
		installOverlay.setPadding(0, 0, 0, 0);
		installOverlay.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);

		RelativeLayout installLayout=new RelativeLayout(this);
		layout=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams installParams=new RelativeLayout.LayoutParams(layout);
		installLayout.setBackgroundColor(Color.parseColor("#90ffffff"));
		installLayout.setPadding(0, 10, 0, 10);
		installLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);


		// setupListView has already added the list to listContainer, so the progress block, and
		// after it the status text, appear below the list.
		RelativeLayout progressLayout=new RelativeLayout(this);
		RelativeLayout.LayoutParams progressParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		progressLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		listContainer.addView(progressLayout, progressParams);

		// Determinate horizontal bar with a maximum of 100 and an initial value of 10; it starts
		// hidden.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setId(6);
		progressBar.setIndeterminate(false);
		progressBar.setProgress(10);
		progressBar.setMax(100);
		Drawable progressDrawable = ShapeFactory.createRoundedRect(Color.parseColor("#336D5567"), 6f);
		progressBar.setBackgroundDrawable(progressDrawable);
		// The progress layer is a clip drawable, so only the fraction of its width that matches
		// the current progress is drawn.
		progressBar.setProgressDrawable(getProgressBarLayerDrawable());
		progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		progressBar.setVisibility(View.GONE);
		height = DensityUtil.dp2px(getApplicationContext(), 13);
		RelativeLayout.LayoutParams progressBarParm=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,height);
		progressBarParm.topMargin = DensityUtil.dp2px(getApplicationContext(), 8);
		progressLayout.addView(progressBar, progressBarParm);

		progressText = new TextView(this);
		progressText.setTextSize(10);
		int progressTextParam = DensityUtil.dp2px(getApplicationContext(), 140);
		// The left padding starts the progress text 140 converted units from the left edge.
		progressText.setPadding(progressTextParam, 0, 0, 0);
		progressText.setVisibility(View.GONE);


		RelativeLayout.LayoutParams progressTextParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		progressTextParams.addRule(RelativeLayout.BELOW, 6);
		progressTextParams.topMargin=DensityUtil.dp2px(getApplicationContext(), 2);
		progressLayout.addView(progressText, progressTextParams);


		statusText = new TextView(this);
		statusText.setTextSize(13);
		statusText.setGravity(android.view.Gravity.CENTER_VERTICAL);
		statusText.setPadding(DensityUtil.dp2px(getApplicationContext(),16), 0, 0, 0);
		statusText.setVisibility(View.GONE);
		height = DensityUtil.dp2px(getApplicationContext(), 40);
		LayoutParams statusParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		LinearLayout.LayoutParams statusLayout = new LinearLayout.LayoutParams(statusParams);
		statusLayout.topMargin=DensityUtil.dp2px(getApplicationContext(), 8);
		listContainer.addView(statusText, statusLayout);


		installButton=new TextView(this);
		installButton.setTextSize(17);
		installButton.setClickable(true);
		installButton.setFocusable(true);
		installButton.setGravity(Gravity.CENTER);

		// When the app is not installed, a title key other than "First" means a download was
		// started. If the title+"boolean" key is still "First", the app was never recorded as
		// installed, so status 10 is shown. Otherwise it was installed and is now gone, so status
		// 20 is shown, and that also resets the title key to "First". Example: prefs {"X":"doing"}
		// with no "Xboolean" key gives status 10.
		if (isAppInstalled()) {
			setupInstallPlayButton();
			setupTryPlayButton();
		} else {
			if(!prefs.getString(adCreative.getTitle(), "First").equals("First")){
				if(prefs.getString(adCreative.getTitle()+"boolean", "First").equals("First")) {
					showDownloadStatus(10);
				}else {
					showDownloadStatus(20);
				}
			}
			installButton.setText("马上安装");
			installButton.setTextColor(Color.WHITE);
			installButton.setBackgroundDrawable(createButtonBackground());
			installButton.setOnClickListener(new InstallButtonClickListener(this));
		}


		width = DensityUtil.dp2px(getApplicationContext(), 120);
		height = DensityUtil.dp2px(getApplicationContext(), 30);
		layout = new LayoutParams(width, height);
		LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(layout);
		installLayout.addView(installButton, buttonLayout);
		installOverlay.addView(installLayout, installParams);
		contentLayout.addView(listContainer);

		View infoDivider = new View(this);
		infoDivider.setId(11);
		infoDivider.setBackgroundDrawable(AssetDrawables.fromAsset(this, "line_2.png"));
		layout = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
		LinearLayout.LayoutParams layoutLineInfo = new LinearLayout.LayoutParams(layout);
		contentLayout.addView(infoDivider, layoutLineInfo);

		HorizontalScrollView hsv_surface = new HorizontalScrollView(this);
		RelativeLayout.LayoutParams rllp_hsv = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		hsv_surface.setLayoutParams(rllp_hsv);
		hsv_surface.setHorizontalScrollBarEnabled(false);
		LinearLayout ll_surface = new LinearLayout(this);
		RelativeLayout.LayoutParams rllp_screenshot = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		ll_surface.setLayoutParams(rllp_screenshot);

// 根据截图大小定义参数。layoutparam
		int width_ss = (int) (displayMetrics.widthPixels / 1.79f);
		// Width is the screen width divided by 1.79 and truncated, and height is that width times
		// 1.49. A 1080-pixel-wide screen gives 603 by 898 pixels. All three screenshots share this
		// params object.
		int height_ss = (int) (width_ss * 1.49f);
		LinearLayout.LayoutParams lp_ss = new LinearLayout.LayoutParams(
				width_ss, height_ss);

		// Three fixed image views that start with the placeholder; bindAdData fills them from
		// image list entries 0 to 2.
		screenshots=new ArrayList<ImageView>();
		screenshot0=new ImageView(this);
		screenshot1=new ImageView(this);
		screenshot2=new ImageView(this);
		screenshots.add(screenshot0);
		screenshots.add(screenshot1);
		screenshots.add(screenshot2);

		for (int i = 0; i < screenshots.size(); i++) {
			screenshots.get(i).setPadding(padding, 0, 0, 0);
			screenshots.get(i).setImageDrawable(defaultBitmap);
			screenshots.get(i).setLayoutParams(lp_ss);
			ll_surface.addView(screenshots.get(i));
		}
		ll_surface.setBackgroundColor(Color.parseColor("#ECECEC"));
		hsv_surface.addView(ll_surface);

// 添加到主界面
		contentLayout.addView(hsv_surface);

		RelativeLayout desLayout=new RelativeLayout(this);
		RelativeLayout.LayoutParams desParam=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		desLayout.setLayoutParams(desParam);
		int desLayPadding = DensityUtil.dp2px(getApplicationContext(), 7);
		desLayout.setPadding(desLayPadding, desLayPadding, desLayPadding, desLayPadding);
		desLayout.setBackgroundColor(Color.parseColor("#ECECEC"));

		View descDivider = ViewFactory.createDividerLine(this);
		descDivider.setBackgroundDrawable(ShapeFactory.createRoundedRect(Color.parseColor("#66666066"),6f));

		LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		int padding10 = DensityUtil.dp2px(getApplicationContext(), 10f);
		lineParam.setMargins(padding10, 0, padding10, 0);
		contentLayout.addView(descDivider, lineParam);

// 描述文本
		descriptionText = new TextView(this);
		descriptionText.setId(18);

		descriptionText.setTextSize(13f);
		// The description is limited to five lines and ends with an ellipsis; the expand button is
		// anchored below id 18.
		descriptionText.setLines(5);
		descriptionText.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams rllp_des = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rllp_des.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rllp_des.addRule( RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		desLayout.addView(descriptionText,rllp_des);

// 展开按钮
		expandButton = new TextView(this);
		expandButton.setText("展开");

		expandButton.setTextSize(11f);
		expandButton.setGravity(Gravity.CENTER);
		Drawable drawableExpand=ShapeFactory.createRoundedRect(Color.parseColor("#90FFCC07"), 6f);
		expandButton.setBackgroundDrawable(drawableExpand);
		expandButton.setClickable(true);
		expandButton.setOnClickListener(new ExpandClickListener(this));
		width = DensityUtil.dp2px(getApplicationContext(), 39);
		height = DensityUtil.dp2px(getApplicationContext(), 20);
		layout = new LayoutParams(width, height);
		RelativeLayout.LayoutParams expandLayout = new RelativeLayout.LayoutParams(layout);
		expandLayout.addRule(RelativeLayout.BELOW, 18);
		expandLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		expandLayout.topMargin = DensityUtil.dp2px(getApplicationContext(), 5);
		desLayout.addView(expandButton, expandLayout);
		contentLayout.addView(desLayout);

		TextView tv_space = new TextView(this);
		height = DensityUtil.dp2px(getApplicationContext(), 40);
		layout = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		RelativeLayout.LayoutParams lp_shoot_desc = new RelativeLayout.LayoutParams(
				layout);
		contentLayout.addView(tv_space, lp_shoot_desc);

		// ScrollView allows only one direct child, so all content is first collected in
		// contentLayout.
		scrollView.addView(contentLayout);

		topContainer.addView(scrollView, layoutParams);
		rootLayout.addView(topContainer);
		rootLayout.addView(installOverlay, params);

	}

	/**
	 * StateListDrawable uses the first entry whose states match. Pressed or focused therefore
	 * shows the click color, and the empty state set, placed last, is the default; moved to the
	 * top, it would match every time.
	 */
	private StateListDrawable createButtonBackground(){
		StateListDrawable background = new StateListDrawable();
		Drawable themeColor=ShapeFactory.createRoundedRect(Color.parseColor("#FFCC07"), 6f);
		Drawable clickColor=ShapeFactory.createRoundedRect(Color.parseColor("#229801"), 6f);

		background.addState(new int[] { android.R.attr.state_pressed }, clickColor);
		background.addState(new int[] { android.R.attr.state_focused },clickColor);
		background.addState(new int[] { android.R.attr.state_pressed,android.R.attr.state_focused }, clickColor);
		background.addState(new int[] {}, themeColor);
		return background;
	}

	/**
	 * Switches the bottom button to play mode. Its showDownloadStatus(30) call also stores the
	 * title+"boolean" key, which buildLayout later reads to tell a removed app from one that was
	 * only downloaded.
	 */
	void setupInstallPlayButton(){
		showDownloadStatus(30);
		installButton.setText("马上试玩");
		installButton.setTextColor(Color.BLACK);
		Drawable playInstallButtonDrawable=ShapeFactory.createRoundedRect(Color.parseColor("#00FF00"), 6f);
		installButton.setBackgroundDrawable(playInstallButtonDrawable);
		installButton.setOnClickListener(new PlayClickListener(this));
	}

	/**
	 * Switches the small card button to try-play and wires it to TryPlayClickListener.
	 */
	void setupTryPlayButton(){
		playButton.setText("试玩");
		playButton.setTextColor(Color.BLACK);
		Drawable playInstallButtonDrawable=ShapeFactory.createRoundedRect(Color.parseColor("#00FF00"), 6f);
		playButton.setBackgroundDrawable(playInstallButtonDrawable);
		playButton.setOnClickListener(new TryPlayClickListener(this));
	}

	/**
	 * Called before the progress block and status text are added, so the list sits above them
	 * inside listContainer.
	 */
	private void setupListView(){
		listView = new MyListView(this);
		ViewGroup.LayoutParams clayout = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams rlLayout=new LinearLayout.LayoutParams(clayout);
		listContainer.addView(listView,rlLayout);
		listView.setVerticalScrollBarEnabled(false);
		listView.setItemsCanFocus(false);
	}

	/**
	 * Full-size centered spinner with a loading label; initViews adds it to the root after the
	 * content, so it draws over it.
	 */
	private void setupLoadingView(){

		loadingLayout = new LinearLayout(this);
		loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		loadingLayout.setGravity(Gravity.CENTER);

		ProgressBar bar = new ProgressBar(this);
		TextView textView = new TextView(this);
		textView.setText("加载中...");
		loadingLayout.addView(bar);
		loadingLayout.addView(textView);

		rootLayout.addView(loadingLayout);
	}



	/**
	 * Reads the three extras, then starts the traffic upload and the task request, both of which
	 * use them. Logging adCreative.toString() assumes the "RecommInfo" extra is present.
	 */
	private void readIntentExtras(){
		intent =getIntent();
		if(intent!=null) {
			phoneInfo = intent.getStringExtra("PhoneInfo");
			dId = intent.getStringExtra("Did");
			adCreative = (AdCreative) intent.getSerializableExtra("RecommInfo");
			Logger.log(adCreative.toString());
			uploadTraffic();
			requestTasks();
		}
	}



	/**
	 * The icon is loaded from the fourth image only when the list has more than three entries. The
	 * screenshot loads sit in one try block: with a null list or fewer than three images, the
	 * first missing index throws, earlier screenshots keep their loads and later ones keep the
	 * placeholder.
	 */
	private  void bindAdData(){
		titleText.setText(adCreative.getTitle());
		if (adCreative.getImageList() != null && adCreative.getImageList().size() > 3)
			imageLoader.loadImage(iconImage, adCreative.getImageList().get(3)
					.getUrl(), AssetDrawables.fromAsset(this, "ad_empty_photo.png"));
		nameText.setText(adCreative.getSummary());

		descriptionText.setText(adCreative.getDescription());
		subtitleText.setText("[游戏]策略回合");
		// The status view is bound only after taskStatusHelper has been set.
		if (taskStatusHelper != null) {
				taskStatusHelper.bindStatusView(statusText);
		}
		try {
		imageLoader.loadImage(screenshot0,adCreative.getImageList().get(0)
				.getUrl(),AssetDrawables.fromAsset(this,"ad_empty_photo.png"));
		imageLoader.loadImage(screenshot1,adCreative.getImageList().get(1)
				.getUrl(),AssetDrawables.fromAsset(this,"ad_empty_photo.png"));
		imageLoader.loadImage(screenshot2,adCreative.getImageList().get(2)
				.getUrl(),AssetDrawables.fromAsset(this,"ad_empty_photo.png"));
		}catch (Exception e){
			e.printStackTrace();

		}
	}

	/**
	 * The body is DId and ACId followed by phoneInfo minus its first character, so phoneInfo's
	 * fields join the same JSON object. Example: dId "d1", ad id 5 and phoneInfo
	 * {"k":"a","id1":"b"} give {"DId":"d1","ACId":5,"k":"a","id1":"b"}, sent to the task URL plus
	 * "a/b/5". Any exception, including a null phoneInfo or a missing key, sends what code 1008 to
	 * the handler instead.
	 */
	void requestTasks(){
		String urlPartTaskInfo=null;

		try {
			urlPartTaskInfo="{\"DId\":\""+dId+"\",\"ACId\":"+adCreative.getId()+","+phoneInfo.substring(1);
			Logger.log("wo:"+urlPartTaskInfo);
			AdRequestTask<UserTasks> recommendTasks=new TasksRequest(this, UserTasks.class, "GET");
			JSONObject jb=new JSONObject(phoneInfo);
			Logger.log(new ApiUrlHelper(false).getTaskUrl()+jb.getString("k")+"/"+jb.getString("id1")+"/"+adCreative.getId());
			recommendTasks.execute(urlPartTaskInfo, new ApiUrlHelper(false).getTaskUrl()+jb.getString("k")+"/"+jb.getString("id1")+"/"+adCreative.getId());
		} catch (Exception e) {
			handler.sendEmptyMessage(1008);
		}
	}

	/**
	 * Passes the task list, finishing info, app id, package name and main activity, plus the
	 * original three extras, to DetailService. It calls userTasks.getTasks without a check, so
	 * userTasks must be non-null.
	 */
	private  void startDetailService(){
		Logger.logWithTag("!","不运行中");
		Intent intent=new Intent(DetailActivity.this,DetailService.class);
		intent.putExtra("tasks",(Serializable) userTasks.getTasks());
		Logger.log("tasks:"+userTasks.getTasks());
		intent.putExtra("isFinish",(Serializable) userTasks.getFinishing());
		Logger.log("isFinish:"+userTasks.getFinishing());
		intent.putExtra("appId", adCreative.getId());
		Logger.log("appId"+adCreative.getId());
		intent.putExtra("packageName", adCreative.getPackageName());
		Logger.log("packageName:" + adCreative.getPackageName());
		intent.putExtra("Activity",adCreative.getMainActivity());
		Logger.log("Activity:"+adCreative.getMainActivity());
		intent.putExtra("PhoneInfo",phoneInfo);
		intent.putExtra("Did",dId);
		intent.putExtra("RecommInfo",adCreative);
		startService(intent);
	}

	/**
	 * Codes 10, 20, 30 and 40 each show a banner; any other code changes nothing. Code 20 resets
	 * the title key to "First" so the next tap downloads again, and code 30 stores the
	 * title+"boolean" key that marks the app as installed once.
	 */
	void showDownloadStatus(int status) {
		Drawable backgroundDrawable;
		switch (status) {
			case 10:
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("好厉害啊，您已经下载完成了，就差安装了！");
				backgroundDrawable=ShapeFactory.createRoundedRect(Color.parseColor("#3983B7D8"), 6f);
				statusText.setBackgroundDrawable(backgroundDrawable);
				break;
			case 20:
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("任务应用被不小心卸载了");
				prefs.edit().putString(adCreative.getTitle(), "First").apply();
				backgroundDrawable=ShapeFactory.createRoundedRect(Color.parseColor("#25DD4BDD"), 6f);
				statusText.setBackgroundDrawable(backgroundDrawable);
				break;
			case 30:
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("恭喜您，应用安装成功！");
				backgroundDrawable=ShapeFactory.createRoundedRect(Color.parseColor("#3983B7D8"), 6f);
				statusText.setBackgroundDrawable(backgroundDrawable);
				prefs.edit().putString(adCreative.getTitle() + "boolean", adCreative.getTitle()).apply();
				break;
			case 40:
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("该应用已安装了,赶紧试玩["+ adCreative.getTitle()+"]看看吧！");
				backgroundDrawable=ShapeFactory.createRoundedRect(Color.parseColor("#3983B7D8"), 6f);
				statusText.setBackgroundDrawable(backgroundDrawable);
				break;
		}
	}




	/**
	 * The title key acts as a state: "First" starts a download, "doing" only shows a toast, and
	 * any other stored value is passed as-is to installApk. "doing" is written before the download
	 * starts. Type 2 builds base URL + "dist/" + id + "/" + k; for example, id 5 and k "a" give
	 * base + "dist/5/a". Other types use the app URL.
	 */
	final void startDownload(){
		String title = prefs.getString(adCreative.getTitle(), "First");
		if(title.equals("First")) {
			// With CacheDebug on, the download is enqueued and its id kept for progress queries;
			// otherwise downloadDirectly is used and downloadId is left as it was.
			if(CacheDebug.isEnabled()){
				Toast.makeText(DetailActivity.this,"开始为您下载应用"+adCreative.getTitle(),Toast.LENGTH_SHORT).show();
			}
			prefs.edit().putString(adCreative.getTitle(),"doing").apply();
			prefs.getString(adCreative.getTitle(), "First");
			NetworkDownloader downloader = NetworkDownloader.getInstance(DetailActivity.this);
			if(adCreative.getTargetType()==2){
				try {
					Logger.log("TargetType"+adCreative.getTargetType());
					JSONObject jb=new JSONObject(phoneInfo);
					if(CacheDebug.isEnabled()){
					downloadId=	downloader.enqueueDownload(new ApiUrlHelper(false).getBaseUrl()+"dist/"+adCreative.getId()+"/"+jb.getString("k"), adCreative.getTitle());
					Logger.log("下载downloadId："+downloadId);
						Logger.log("下载服务器地址1："+new ApiUrlHelper(false).getBaseUrl()+"dist/"+adCreative.getId()+"/"+jb.getString("k"));
					} else {
						downloader.downloadDirectly(new ApiUrlHelper(false).getBaseUrl() + "dist/" + adCreative.getId() + "/" + jb.getString("k"));
						Logger.log("下载服务器地址1："+new ApiUrlHelper(false).getBaseUrl()+"dist/"+adCreative.getId()+"/"+jb.getString("k"));
					}
				} catch (JSONException e) {
					Logger.log("下载失败");
					prefs.edit().putString(adCreative.getTitle(),"First").apply();
					e.printStackTrace();
				}

			}else{
				if(CacheDebug.isEnabled()){
					downloadId=downloader.enqueueDownload(adCreative.getAppUrl(), adCreative.getTitle());
				} else
					downloader.downloadDirectly(adCreative.getAppUrl());
			}

			// These two reports run only when a download is started, not for the "doing" or
			// install branches.
			uploadApkStatus();
			reportAdClick();
		}else if(title.equals("doing")){
			Toast.makeText(DetailActivity.this,"正在为您下载应用"+adCreative.getTitle(), Toast.LENGTH_SHORT).show();
		}else{
			NetworkDownloader.getInstance(getApplicationContext()).installApk(title);
			}
	}

	/**
	 * POSTs an empty body to the APK status URL plus k, id1 and the ad id, separated by slashes;
	 * malformed phoneInfo skips the request.
	 */
	private void uploadApkStatus(){
		AdRequestTask<WallApkStatus> apkAdRequestTask = new ApkStatusRequest(this, WallApkStatus.class, "POST");
		try {
			JSONObject jb=new JSONObject(phoneInfo);
			Logger.log("下载上传地址："+new ApiUrlHelper(false).getApkStatusUrl()+jb.getString("k")+"/"+jb.getString("id1")+"/"+adCreative.getId());
			apkAdRequestTask.execute("", new ApiUrlHelper(false).getApkStatusUrl()+jb.getString("k")+"/"+jb.getString("id1")+"/"+adCreative.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void reportAdClick(){
		/***
		 * POST的数据样式：{"DId":"..."}
		 */
		AdRequestTask<AdCreativeDId> adCreativeDIdAdRequestTask = new AdClickRequest(this, AdCreativeDId.class, "POST");
		// The POST body carries only the device id.
		String urlPartDid = "{\"DId\":\"" + dId + "\"}";

		// The current time in milliseconds as the ts parameter makes each request URL distinct.
		adCreativeDIdAdRequestTask.execute(urlPartDid, new ApiUrlHelper(false).getBaseUrl() + "adclick?ts=" + System.currentTimeMillis());
	}

	/**
	 * 功能描述:数据流量上传
	 *
	 */
	private  void uploadTraffic(){
		AdRequestTask<AdCreativeDId> trafficInfRequestTask = new TrafficUploadRequest(this, AdCreativeDId.class, "POST");

		try {
			JSONObject jb=new JSONObject(phoneInfo);
			String sign = jb.getString("r");
			// The traffic text minus its first character is appended after DId, ACId and DeviceId,
			// so getTrafficInfo must return JSON object text. The sign comes from key "r" of
			// phoneInfo.
			String traffic = DeviceInfo.getTrafficInfo(getApplicationContext(),sign,8,1).substring(1);
			// DeviceId is inserted without quotes, so whatever getDeviceId returns is written as a
			// raw JSON value.
			String urlPartTrafficInfo ="{\"DId\":\""+dId+"\",\"ACId\":"+adCreative.getId()+",\"DeviceId\":"+DeviceInfo.getDeviceId(getApplicationContext())+","+traffic;
			String trafficUrl=new ApiUrlHelper(false).getTrafficUrl()+"?ts="+System.currentTimeMillis();
			Logger.log("流量上传地址："+trafficUrl);
			trafficInfRequestTask.execute(urlPartTrafficInfo,trafficUrl );
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能描述:根据所有子项的测量高度设置listview的高度
	 */
	public static void  setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Each row is created fresh with no recycled view and measured with no size limit in
		// either direction. For example, three 50-pixel rows with a 2-pixel divider give 150 + 2 ×
		// 2 = 154.
		int totalHeight = 0;
		int mesureWidthSpec =  View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED);
		int mesureHeightSpec =  View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED);
		// 循环获取listview的每条项目的测量高度，并将高度值相加
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(mesureWidthSpec, mesureHeightSpec);
			totalHeight += listItem.getMeasuredHeight();
		}
		// 获取listview的布局参数
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(layoutParams);
	}

	/**
	 * Returns bytes downloaded so far, total bytes and status, in that order; when no row matches,
	 * the values stay -1, -1 and 0. The cursor is closed in finally even if a column lookup
	 * throws. downloadManager is assigned at the end of onCreate.
	 */
	public int[] getBytesAndStatus(long downloadId) {
		int[] bytesAndStatus = new int[]{-1, -1, 0};
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(
						DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(
						DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}

	/**
	 * The rounded rectangle is wrapped in a horizontal ClipDrawable; ProgressBar sets the
	 * drawable's level from its progress, and the clip shows that fraction of the width.
	 */
	public LayerDrawable getProgressBarLayerDrawable() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor("#00FF00"));
		drawable.setCornerRadius(6f);
		ClipDrawable  mClipDrawable = new ClipDrawable(drawable, 2, ClipDrawable.HORIZONTAL);
		return new LayerDrawable(new Drawable[]{mClipDrawable});
	}

	/**
	 * Order matters: prefs, displayMetrics and the intent extras must be ready before initViews,
	 * because buildLayout reads them. imageLoader and downloadManager are created afterwards, so
	 * bindAdData and getBytesAndStatus must not run before onCreate finishes.
	 */
	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which follows initViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		prefs=getSharedPreferences("config",MODE_PRIVATE);

		displayMetrics = getResources().getDisplayMetrics();
		readIntentExtras();

		initViews();
		setContentView(rootLayout);
		imageLoader=new ImageLoader();
		registerReceivers();
		downloadManager =
				(DownloadManager) getSystemService(DOWNLOAD_SERVICE);

	}

 /**
  * Undoes registerReceivers; unregistering a receiver that was never registered throws
  * IllegalArgumentException, so the two must stay paired.
  */
 @Override
	protected void onDestroy() {
		super.onDestroy();

		if(downloadReceiver!=null){
			unregisterReceiver(downloadReceiver);
		}
		if(packageReceiver!=null
		){
			unregisterReceiver(packageReceiver);
		}
		System.gc();
	}

	/**
	 * Removes the observer added in onResume, so download changes are observed only while the
	 * activity is in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ContentResolver contentResolver = getContentResolver();
		contentResolver.unregisterContentObserver(downloadObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ContentResolver resolver = getContentResolver();
		resolver.registerContentObserver(Uri.parse("content://downloads/"), true, downloadObserver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.log("onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Reads the current DownloadManager row for downloadId and sends what code 50 with bytes so
	 * far as arg1, total bytes as arg2 and the status as a boxed obj.
	 */
	public void updateView() {
		int[] bytesAndStatus = getBytesAndStatus(downloadId);
		handler.sendMessage(handler.obtainMessage(50,
				bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
	}
}
