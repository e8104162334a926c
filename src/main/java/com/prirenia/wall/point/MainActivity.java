/*
 * Builds a points-reward list screen entirely in code and fills it from network or local data.
 * onCreate first builds the whole view tree through initHeader, which calls initPointsView,
 * initTabBar, initTabButtons, initEmptyView and createFooterView. It then calls loadData and
 * starts a TaskPoster. loadData either hands the shared handler to a local fallback loader or
 * sends a user request and an ad-list request, whose request classes receive this activity.
 * Package-private members such as populateAdList, populateTaskList, setContentVisible and
 * selectTab can be called by those request, listener and callback classes in this package, with
 * pageIndex, adCreatives, the static configJson and usingLocalConfig as the state the paths share.
 */
package com.prirenia.wall.point;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.api.AdRequestTask;
import com.prirenia.api.ApiUrlHelper;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeList;
import com.prirenia.beans.WallAppUser;
import com.prirenia.beans.WallAppUserTaskList;
import com.prirenia.util.FallbackAdLoader;
import com.prirenia.util.Logger;
import com.prirenia.util.cache.CacheDebug;
import com.prirenia.util.information.ChannelInfo;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.network.NetworkUtil;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.ScreenUtil;
import com.prirenia.view.AdCreativeAdapter;
import com.prirenia.view.RefreshListView;
import com.prirenia.view.TaskListAdapter;
import com.prirenia.view.TaskPoster;
import com.prirenia.view.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One activity holds an ad list and a task list above a shared footer, and switches between them
 * only by changing view visibility.
 */
public class MainActivity extends Activity {
    private LinearLayout rootLayout;
    private TextView taskTab;
    private ImageView backIcon;
    /**
     * Task list; created INVISIBLE in initHeader and made visible in this class only by
     * selectTab(100).
     */
    RefreshListView taskListView;
    /**
     * Ad list; shown by setContentVisible(true), populateAdList and selectTab(101), and hidden by
     * selectTab(100).
     */
    RefreshListView adListView;
    private RelativeLayout headerLayout;
    /**
     * Panel holding the refresh and network-settings buttons; setContentVisible(false) shows it.
     */
    LinearLayout retryLayout;
    /**
     * First child of the content frame; both branches of setContentVisible hide it.
     */
    LinearLayout loadingLayout;
    private LinearLayout tabIndicatorBar;
    private LinearLayout tabBar;
    private LinearLayout taskFooterView;
    private LinearLayout adFooterView;
    private TextView rewardTab;
    private TextView taskLabel;
    TextView rewardLabel;
    /**
     * Assigned in initTabBar and again in initTabButtons, which runs later, so the #C9C9C9
     * drawable is the one selectTab attaches under a tab.
     */
    private GradientDrawable grayIndicator;
    private GradientDrawable yellowIndicator;
    String message;
    
    /**
     * 默认加载第一页数据
     */
    int pageIndex = 1; 
    
    /** 全局参数，显示、更新积分 */
    TextView pointsView;
    
    /**
     * Icon placed in the tab bar just before rewardLabel, with its own click listener.
     */
    ImageView rewardIcon;
    /**
     * Raw display height in pixels, read once in onCreate; both populate methods compare an
     * estimated list height with it minus the header and tab bar heights.
     */
    private int screenHeight;
    
    /**
     * 任务列表
     */
    WallAppUserTaskList taskList;
    
	/**
     * 广告列表
     */
    AdCreativeList adCreativeList = null;
    
    /**
     * 广告数据列表 adapter 
     */
    AdCreativeAdapter adAdapter;
    
    /**
     * 无追加奖励时显示的提示
     */
	private LinearLayout emptyView;
    
    /**
     *  请求参数
     */
    static String configJson = "";

    /**
     * Label text whose final character is drawn as a small oval; built in initTabBar.
     */
    SpannableString rewardSpan;
    
    public MainActivity() {
        // The callback object receives this activity, so messages sent to handler are processed
        // with access to its fields.
        MainHandlerCallback callback = new MainHandlerCallback(this);
        // Handler(Callback) with no Looper binds to the Looper of the constructing thread; the
        // framework constructs activities on the main thread, so handled messages run where views
        // can be touched.
        this.handler = new Handler(callback);
    }


    /**
     * Switches the visible list: 100 shows the task list, 101 the ad list, and any other code
     * returns without changing anything. Both branches recolour the tab rows and move
     * grayIndicator to the bottom of one tab while clearing the other's.
     */
    void selectTab(int tab) {
        switch(tab)
        {
        default:
          return;
        case 100:
        	taskLabel.setTextColor(Color.parseColor("#858585"));
            taskTab.setBackgroundColor(Color.WHITE);
            rewardTab.setBackgroundColor(Color.parseColor("#FDCC06"));
            rewardLabel.setTextColor(Color.parseColor("#FDCC06"));
            taskTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, grayIndicator);
            rewardTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            adListView.setVisibility(View.GONE);
            taskListView.setVisibility(View.VISIBLE);
            // A null taskList and an empty one are treated alike: a short toast appears and
            // emptyView replaces the task list that was just made visible.
            if(taskList == null || taskList.getTaskList().size() == 0){
            	Toast.makeText(MainActivity.this,
                		"没有任务了，哈哈哈！还不去下载o^o", Toast.LENGTH_SHORT).show();
            	emptyView.setVisibility(View.VISIBLE);
            	taskListView.setVisibility(View.GONE);
            }
            // Resets the label to text without the two trailing spaces that initTabBar gave it.
            rewardLabel.setText("  追加奖励");
          return;
        // This branch always hides emptyView, so a no-tasks notice never stays up after switching
        // to the ad list.
        case 101:
        {
        	taskLabel.setTextColor(Color.parseColor("#FDCC06"));
            taskTab.setBackgroundColor(Color.parseColor("#FDCC06"));
            rewardLabel.setTextColor(Color.parseColor("#858585"));
            rewardTab.setBackgroundColor(Color.WHITE);
            rewardTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, grayIndicator);
            taskTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            taskListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            adListView.setVisibility(View.VISIBLE);
            return;
        }
        }
        
    }

    /**
     * On success reveals the ad list, both tab rows and the ad footer; the task list keeps
     * whatever visibility it had. On failure only the loading and retry panels change, so lists
     * already shown stay shown.
     */
    void setContentVisible(boolean success) {
    	if(success){
    		loadingLayout.setVisibility(View.GONE);
        	retryLayout.setVisibility(View.GONE);
        	adListView.setVisibility(View.VISIBLE);
        	tabBar.setVisibility(View.VISIBLE);
        	tabIndicatorBar.setVisibility(View.VISIBLE);
    		// 广告footer
    		adFooterView.setVisibility(View.VISIBLE);
    	}else{
    		// Loading is hidden in both branches, so every finished load, good or bad, ends the
    		// loading state.
    		loadingLayout.setVisibility(View.GONE);
    		retryLayout.setVisibility(View.VISIBLE);
    	}
    }


	/** ******************************************************* */
    /*                 创建列表页头                              */
    /** ******************************************************* */
    private void initHeader() {
        // 根布局与页头
        this.rootLayout = ViewFactory.createRootLayout(getApplicationContext());
        // The numeric ids set on header children (60, 40, 50, 10, 20, 30) are what RelativeLayout
        // rules refer to; changing one means changing every rule that names it.
        this.headerLayout = ViewFactory.createHeaderLayout(getApplicationContext());
        this.headerLayout.setId(60);
        this.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        
        // 返回按钮
        ImageView backImageView = ViewFactory.createBackButton(getApplicationContext());
        backImageView.setId(40);
        backImageView.setOnClickListener(new BackClickListener(this));
        RelativeLayout.LayoutParams backImageViewParams = ViewFactory.createBackButtonParams(getApplicationContext());
        this.headerLayout.addView(backImageView, backImageViewParams);
        // 标题竖线
        View lineBackView = ViewFactory.createLineView(getApplicationContext());
        lineBackView.setId(50);
        // The 40 passed here equals the back button's id set just above.
        RelativeLayout.LayoutParams lineBackView40Params = ViewFactory.createLineParams(getApplicationContext(),40);
        this.headerLayout.addView(lineBackView,lineBackView40Params);
        
        TextView titleView = ViewFactory.createTitleView(getApplicationContext());
        titleView.setId(10);
        titleView.setText("应用推荐");
        // The 50 passed here equals the id given to the vertical line above.
        RelativeLayout.LayoutParams titleViewParams = ViewFactory.createTitleParams(50);
        this.headerLayout.addView(titleView,titleViewParams);
    	// 创建积分显示
        initPointsView();
        // initPointsView must run before this because it adds its views to headerLayout; the
        // header is then the root's first child.
        this.rootLayout.addView(headerLayout);
        // 创建标签页签
        initTabBar();
        // 创建子标签按钮
        initTabButtons();
        // 无追加奖励提示
        initEmptyView();
        // Root children are added in the order header, tabBar, tabIndicatorBar, emptyView, then
        // the content frame. adFooterView is created here so it exists before adListView receives
        // it below.
        adFooterView = createFooterView();
        // 主面板，所有内容的容器
        FrameLayout contentFrame = new FrameLayout(this);
        // Loading panel, retry panel and list container are stacked in this frame; visibility
        // decides which one is seen, and later children draw over earlier ones.
        contentFrame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 列表面板，列表的上层容器
        LinearLayout listContainer = new LinearLayout(getApplicationContext());
        // Vertical container that holds the ad list, the task list and a third footer, in that
        // order.
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 把主面板添加到根布局
        rootLayout.addView(contentFrame);
        // 初始化正在加载面板
        loadingLayout = ViewFactory.createLoadingLayout(this);
        // Added first, so it is the bottom layer of the frame.
        contentFrame.addView(loadingLayout);
        // 初始化加载失败面板，内容不可见
        retryLayout = ViewFactory.createRetryLayout(this);
        
        // Both retry buttons are 46 dp tall, and the settings button gets a 5 dp left margin.
        Button button = ViewFactory.createButton(getApplicationContext(), "点击刷新");
        button.setOnClickListener(new RefreshClickListener(this));
        RelativeLayout.LayoutParams layoutParams1 = ViewFactory.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getApplicationContext(), 46.0F));
        retryLayout.addView(button, layoutParams1);
        
        Button setting = ViewFactory.createButton(getApplicationContext(), "设置网络");
        setting.setOnClickListener(new NetworkSettingsClickListener(this));
        RelativeLayout.LayoutParams layoutParams2 = ViewFactory.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getApplicationContext(), 46.0F));
        layoutParams2.leftMargin = DensityUtil.dip2px(getApplicationContext(), 5.0F);
        retryLayout.addView(setting, layoutParams2);
        contentFrame.addView(retryLayout);
        // 初始化广告列表，内容不可见，父容器是列表面板
        adListView = new RefreshListView(this);
        adListView.setDivider(new ColorDrawable(Color.parseColor("#EDEDED")));
        adListView.setDividerHeight(2);
        // INVISIBLE keeps the list in layout while hidden; setContentVisible(true) or
        // populateAdList reveals it.
        adListView.setVisibility(View.INVISIBLE);
        adListView.setVerticalScrollBarEnabled(false);
        adListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 广告footer
        LinearLayout footer = createFooterView();
        // Footers are attached before any setAdapter call; before Android 4.4,
        // ListView.addFooterView throws once an adapter is set. populateAdList may later remove
        // this same view.
        adListView.addFooterView(adFooterView);
        listContainer.addView(adListView);
        // 初始化任务列表，内容不可见
        taskListView = new RefreshListView(this);
        taskListView.setDivider(new ColorDrawable(Color.parseColor("#EDEDED")));
        taskListView.setDividerHeight(2);
        taskListView.setVisibility(View.INVISIBLE);
        taskListView.setVerticalScrollBarEnabled(false);
        taskListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listContainer.addView(taskListView);
        // 任务列表footer
        taskFooterView = createFooterView();
        // Same ordering requirement: the footer goes on before populateTaskList sets the adapter.
        taskListView.addFooterView(taskFooterView);
        // This third footer sits under both lists inside the container rather than inside either
        // list.
        listContainer.addView(footer);
        // 把列表面板添加到主面板里
        contentFrame.addView(listContainer);
    }


 
    private void initPointsView() {
        // 积分牌竖线
        View changeLineView = ViewFactory.createLineView(getApplicationContext());
        changeLineView.setId(30);
        RelativeLayout.LayoutParams line30Params = ViewFactory.createLayoutParams(DensityUtil.dip2px(getApplicationContext(), 1.0F),
                DensityUtil.dip2px(getApplicationContext(), 50.0F));
        line30Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        line30Params.rightMargin = DensityUtil.dip2px(getApplicationContext(), 45.0F);
        headerLayout.addView(changeLineView, line30Params);
       
        // 积分牌积分数
        this.pointsView = ViewFactory.createTextView(getApplicationContext(), "0");
        // Id 20 is the anchor for the label's BELOW rule further down.
        this.pointsView.setId(20);
        this.pointsView.setTextSize(16.0F);
        this.pointsView.setTextColor(Color.WHITE);
        this.pointsView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams pointsParams = ViewFactory.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pointsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        pointsParams.rightMargin =  DensityUtil.dip2px(getApplicationContext(), 5.0F);
        pointsParams.topMargin = DensityUtil.dip2px(getApplicationContext(), 1.0F);
        headerLayout.addView(pointsView, pointsParams);
        
        // 积分牌积分标签
        TextView pointsLabelView = ViewFactory.createTextView(getApplicationContext(), "积分");
        pointsLabelView.setTextSize(12.0F);
        pointsLabelView.setTextColor(Color.parseColor("#808080"));
        RelativeLayout.LayoutParams textsParams = ViewFactory.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Places the label under pointsView (id 20).
        textsParams.addRule(RelativeLayout.BELOW, 20);
        textsParams.rightMargin =  DensityUtil.dip2px(getApplicationContext(), 3.0F);
        headerLayout.addView(pointsLabelView, textsParams);
    }
    
    /**
     * 显示广告列表数据，第一页时创建adapter，之后追加数据
     */
     final void populateAdList() {
    	// 首次加载需要创建adapter
    	if(pageIndex == 1){
    		// Whenever pageIndex is 1 the list contents are replaced and a new adapter is built,
    		// so earlier pages are dropped rather than kept.
    		adCreatives.clear();
    		adCreatives.addAll(adCreativeList.getAdCreativeList());
    		adAdapter = new AdCreativeAdapter(MainActivity.this, adCreatives,"PointWall");
    		adListView.setVisibility(View.VISIBLE);
    		adListView.setAdapter(adAdapter);
    		
    		//获取listview中item整体高度，如果<屏幕高度-头-尾，就把footer删除
    		if(adAdapter == null){
    	        return;
    	    }
    	    // Estimates the list height from the first row only: getView(0) builds a detached row,
    	    // and measure(0, 0) passes UNSPECIFIED specs, giving its natural height. That height
    	    // times the row count stands in for the full list height.
    	    View listItem = adAdapter.getView(0, null, adListView);
    	    listItem.measure(0, 0);
    	    int totalHeight = listItem.getMeasuredHeight();
    		Logger.log("高度："+adAdapter.getCount() * totalHeight+","+(screenHeight-headerLayout.getHeight()-tabBar.getHeight()));
    	    // Example: 10 rows of 120 px give 1200, and a 1920 px screen minus a 150 px header and
    	    // 144 px tab bar leaves 1626, so the footer is removed. getHeight returns 0 for a view
    	    // not yet laid out, which makes the available space look larger.
    	    if (adAdapter.getCount() * totalHeight < screenHeight-headerLayout.getHeight()-tabBar.getHeight()){
    			Logger.log("高度："+adAdapter.getCount() * totalHeight+","+(screenHeight-headerLayout.getHeight()-tabBar.getHeight()));
    			// Nothing in this class adds the footer back, so once removed it stays off this
    			// list.
    			adListView.removeFooterView(adFooterView);
    		}
    	}else{
    		// Later pages append to the same list and refresh the adapter built on page 1; this
    		// branch needs page 1 to have run first, or adAdapter is null.
    		adCreatives.addAll(adCreativeList.getAdCreativeList());
    		adAdapter.notifyDataSetChanged();
    	}
        
      	// Listeners are rebuilt on every call, each holding this activity.
      	adListView.setOnItemClickListener(new AdItemClickListener(this));
      	adListView.setOnRefreshListener(new AdRefreshListener(this));
    }
    
    /**
     * 创建标签页签
     */
    private void initTabBar() {
        // 48 dp tall and GONE until setContentVisible(true).
        this.tabBar = new LinearLayout(this);
        tabBar.setVisibility(View.GONE);
        this.tabBar.setOrientation(LinearLayout.HORIZONTAL);
        this.tabBar.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 48.0F)));
        this.rootLayout.addView(this.tabBar);
        this.tabBar.setBackgroundColor(Color.parseColor("#ffffff"));

        // A 2 dp gray bar and a 6 dp yellow bar; initTabButtons builds both again and replaces
        // these.
        this.grayIndicator = new GradientDrawable();
        // Each indicator is half the screen wide, one per tab: a 1080 px screen
        // gives 540 px.
        this.grayIndicator.setShape(GradientDrawable.RECTANGLE);
        this.grayIndicator.setColor(Color.parseColor("#3391888A"));
        this.grayIndicator.setSize(ScreenUtil.getScreenWidth(getApplicationContext()) 
        		/ 2, DensityUtil.dip2px(getApplicationContext(), 2.0F));
        this.yellowIndicator = new GradientDrawable();
        this.yellowIndicator.setShape(GradientDrawable.RECTANGLE);
        this.yellowIndicator.setColor(Color.parseColor("#FFCC00"));
        this.yellowIndicator.setSize(ScreenUtil.getScreenWidth(getApplicationContext()) / 2, DensityUtil.dip2px(getApplicationContext(), 6.0F));

        AssetDrawables.loadDrawable(getApplicationContext(), "gold_1.png");
        
        // Children of the tab bar in order: back icon, task label, 1 px split line, reward icon,
        // reward label.
        taskLabel = new TextView(getApplicationContext());
        backIcon =  ViewFactory.createBackIcon(getApplicationContext());
        tabBar.addView(backIcon);
        taskLabel.setText(" 任务列表");
        taskLabel.setClickable(true);
        taskLabel.setFocusable(true);
        taskLabel.setSelected(true);
        taskLabel.setTextSize(16.0F);
        taskLabel.setPadding(0, DensityUtil.dip2px(getApplicationContext(), 15.0F), 0, 0);
        taskLabel.setTextColor(Color.parseColor("#FDCC06"));
        taskLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.parseColor("#66CFCFCF"));
        taskLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        // Width 0 with weight 1 on both labels splits the width left after the icons and the split
        // line equally between them.
        taskLabel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        this.tabBar.addView(taskLabel);
        // Each label and icon gets its own listener holding this activity.
        taskLabel.setOnClickListener(new TaskLabelClickListener(this));
        backIcon.setOnClickListener(new BackIconClickListener(this));
        // 标签之间的分割线
        View splitLine = ViewFactory.createLineView(getApplicationContext());
        splitLine.setBackgroundDrawable(AssetDrawables.loadDrawable(getApplicationContext(), "line_1.png"));
        // 1 px wide and full height; the copy constructor turns plain ViewGroup params into
        // LinearLayout params.
        LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(
            new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        this.tabBar.addView(splitLine, splitParams);
        
        rewardIcon = ViewFactory.createRewardIcon(getApplicationContext());
        tabBar.addView(rewardIcon);

        // 初始化追加奖励
        rewardLabel = new TextView(getApplicationContext());
        
        rewardLabel.setClickable(true);
        rewardLabel.setFocusable(true);
        rewardLabel.setTextSize(16.0F);
        rewardLabel.setTextColor(Color.parseColor("#858585"));
        GradientDrawable gd = new GradientDrawable();  
        gd.setShape(GradientDrawable.OVAL);  
        gd.setColor(Color.parseColor("#CC0099"));  
        // The 16 by 16 px oval gets explicit bounds next, since ImageSpan draws a drawable inside
        // its bounds and a new GradientDrawable starts with empty ones.
        gd.setSize(16, 16);  
        // 设置绘制范围  
        gd.setBounds(0, 0, gd.getIntrinsicWidth(), gd.getIntrinsicHeight());   
        //为ImageSpan创建一个Drawable对象  
        ImageSpan imageSpan = new ImageSpan(gd,ImageSpan.ALIGN_BASELINE);
        
        rewardSpan = new SpannableString("  追加奖励  ");     
        // The string has 8 characters (two spaces, four characters, two spaces), so the span
        // covers index 7 to 8, the last space, which the oval replaces when drawn.
        rewardSpan.setSpan(imageSpan,rewardSpan.length()-1,rewardSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
        rewardLabel.setText("  追加奖励  ");
        rewardLabel.setPadding(0, DensityUtil.dip2px(getApplicationContext(), 15.0F), 0, 0);

        GradientDrawable backgroundDrawable1 = new GradientDrawable();
        backgroundDrawable1.setColor(Color.parseColor("#66CFCFCF"));
        
        rewardLabel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        this.tabBar.addView(rewardLabel);
        rewardLabel.setOnClickListener(new RewardLabelClickListener(this));
        rewardIcon.setOnClickListener(new RewardIconClickListener(this));
    }
   
    /** ******************************************************* */
    /*                 创建任务列表                             */
    /** ******************************************************* */
     final void populateTaskList() {
    	  // A new adapter over the whole taskList is built on every call; unlike populateAdList
    	  // there is no paging.
    	  TaskListAdapter taskAdapter = new TaskListAdapter(MainActivity.this, taskList);
      	taskListView.setAdapter(taskAdapter);
      	if(taskAdapter == null){
	        return;
	    }
    	  // Same first-row estimate as in populateAdList: row count times the natural height of
    	  // row 0, compared with screen height minus header and tab bar.
    	  View listItem = taskAdapter.getView(0, null, taskListView);
  	    listItem.measure(0, 0);
  	    int listHeight = listItem.getMeasuredHeight();
  		Logger.log("list高度:"+taskAdapter.getCount() * listHeight+","+(screenHeight-headerLayout.getHeight()-tabBar.getHeight()));
  	    // As with the ad list, nothing in this class adds the footer back after removal.
  	    if (taskAdapter.getCount() * listHeight < screenHeight-headerLayout.getHeight()-tabBar.getHeight()){
  			taskListView.removeFooterView(taskFooterView);
  		}
      	taskListView.setOnItemClickListener(new TaskItemClickListener(this));
      	taskListView.setOnRefreshListener(new TaskRefreshListener(this));
    }
    
    
    /**
     * 请求数据：先请求用户信息，再请求广告列表
     */
     final void loadData() {
    	// With no network the retry panel replaces the loading panel and no request is made.
    	if (!NetworkUtil.isAvailable(this)) {
    		// 网络不可用
    		 setContentVisible(false);
    	}else{
    		 // The request body depends on pageIndex, so pageIndex must be set before each call;
    		 // the result goes into the static configJson, which requestWallAppUser reads.
    		 configJson = DeviceInfo.buildRequestParams(MainActivity.this,"",8,pageIndex);
    		 if(configJson == null || configJson.length() == 0){
    			 // 本地兜底配置取数据
    			 FallbackAdLoader fallbackLoader = new FallbackAdLoader(MainActivity.this,handler);
     			 // A null or empty body switches to the local fallback, which gets the shared
     			 // handler; usingLocalConfig records which path ran.
     			 fallbackLoader.load();
     			 usingLocalConfig = true;
    		 }else{
    			// 取用户信息
     			 requestWallAppUser();
   	    		 // The user request has already been sent from configJson; the ad-list request
   	    		 // below follows at once, without waiting for the user result.
   	    		 Logger.log("第一步"+configJson);
   	    		// 取任务列表
   	             AdRequestTask<AdCreativeList> adRequestTask = new AdCreativeListRequest(this, AdCreativeList.class,
   	                 "POST");
    	       		 // 配置上述参数至可变参数中
   	    	     adRequestTask.execute(new String[] { configJson,
   	             new ApiUrlHelper(false).getAdListUrl() +"?ts=" + System.currentTimeMillis() });
   	    	     // The ts parameter carries the current time in milliseconds, so successive URLs
   	    	     // differ; this log builds its own URL, so its timestamp may differ from the one
   	    	     // sent.
   	    	     Logger.log("获取任务列表："+new ApiUrlHelper(false).getAdListUrl() +"?ts=" + System.currentTimeMillis());
   	    	     usingLocalConfig = false;
    		 }
    	}
    }
    /**
     * 主要的数据回调接口
     */
    Handler handler;
    /** 是否使用本地兜底配置 */
    boolean usingLocalConfig = false;
    /**
     * Backing list for the ad list: handed to AdCreativeAdapter on page 1 and appended to for
     * later pages.
     */
    List<AdCreative> adCreatives = new ArrayList<AdCreative>();


    
    
    /**
     * 初始化tabbutton
     */
     
    private void initTabButtons() {
        // Second row under the tab bar, 4 dp tall and GONE until setContentVisible(true), holding
        // taskTab and rewardTab split by a 1 px line.
        this.tabIndicatorBar = new LinearLayout(this);
        tabIndicatorBar.setVisibility(View.GONE);
        this.tabIndicatorBar.setOrientation(LinearLayout.HORIZONTAL);
        this.tabIndicatorBar.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 4.0F)));
        this.rootLayout.addView(this.tabIndicatorBar);
        taskTab = new TextView(getApplicationContext());
        backIcon =  ViewFactory.createBackIcon(getApplicationContext());
        taskTab.setClickable(true);
        taskTab.setFocusable(true);
        taskTab.setSelected(true);
        taskTab.setTextSize(16.0F);
        taskTab.setTextColor(Color.parseColor("#262626"));
        taskTab.setGravity(Gravity.CENTER);
        // Starts with the task tab yellow and the reward tab carrying a gray bottom bar; selectTab
        // later swaps these.
        taskTab.setBackgroundColor(Color.parseColor("#FDCC06"));
        taskTab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        this.tabIndicatorBar.addView(taskTab);
        
        // 标签之间的分割线
        View splitLineView = ViewFactory.createLineView(getApplicationContext());
        splitLineView.setBackgroundDrawable(AssetDrawables.loadDrawable(getApplicationContext(), "line_1.png"));
        LinearLayout.LayoutParams splitLinParams = new LinearLayout.LayoutParams(
            new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        this.tabIndicatorBar.addView(splitLineView, splitLinParams);

        // 追加奖励Label
        rewardTab = new TextView(getApplicationContext());
        rewardTab.setClickable(true);
        rewardTab.setFocusable(true);
        rewardTab.setTextSize(16.0F);
        rewardTab.setTextColor(Color.parseColor("#858585"));
        rewardTab.setGravity(Gravity.CENTER);

        // Replaces the indicator built in initTabBar, which ran earlier; this #C9C9C9 version is
        // what selectTab attaches.
        this.grayIndicator = new GradientDrawable();
        this.grayIndicator.setShape(GradientDrawable.RECTANGLE);
        this.grayIndicator.setColor(Color.parseColor("#C9C9C9"));
        this.grayIndicator.setSize(ScreenUtil.getScreenWidth(getApplicationContext())/2, DensityUtil.dip2px(getApplicationContext(), 2.0F));
        this.yellowIndicator = new GradientDrawable();
        this.yellowIndicator.setShape(GradientDrawable.RECTANGLE);
        this.yellowIndicator.setColor(Color.parseColor("#FFCC00"));
        this.yellowIndicator.setSize(ScreenUtil.getScreenWidth(getApplicationContext())/2, DensityUtil.dip2px(getApplicationContext(), 6.0F));
        // Intrinsic bounds make the bar half the screen wide and 2 dp tall under the reward tab.
        rewardTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, grayIndicator);
        rewardTab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        this.tabIndicatorBar.addView(rewardTab);
       
        
    }


    /**
     * Notice that selectTab(100) shows when there are no tasks; it sits in the root between the
     * tab rows and the content frame.
     */
    private void initEmptyView(){
    	emptyView = new LinearLayout(this);
    	emptyView.setOrientation(LinearLayout.VERTICAL);
    	emptyView.setLayoutParams(new AbsListView.LayoutParams( AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    	rootLayout.addView(emptyView);
    	
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        // Centred horizontally with a 10 dp margin on every side.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        int margin = DensityUtil.dip2px(this, 10.0F);
        linearLayoutParams.setMargins(margin, margin, margin, margin);
        
        emptyView.addView(linearLayout, linearLayoutParams);
        
        ImageView imageView = new ImageView(this);
    	imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	imageView.setImageDrawable(AssetDrawables.loadDrawable(this, "expression.png"));
    	imageView.setPadding(0, 0, 0, 0);
    	linearLayout.addView(imageView);
    	
    	TextView textView = new TextView(this);
    	textView.setText("暂无追加奖励");
    	textView.setTextSize(20.0F);
    	LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	linearLayoutParams2.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(textView, linearLayoutParams2);
        // Hidden last, so it takes no space until selectTab shows it.
        emptyView.setVisibility(View.GONE);
        
    }   
    
    
    /** ******************************************************* */
    /*                 创建列表页脚                                */
    /** ******************************************************* */
    private LinearLayout createFooterView()
    {
        // Each call returns a new footer; initHeader calls it three times, one per list and one
        // under both. The local name only shadows the field.
        LinearLayout adFooterView = new LinearLayout(this);
        adFooterView.setOrientation(LinearLayout.HORIZONTAL);
        adFooterView.setLayoutParams(new AbsListView.LayoutParams( AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
        // logo
        LinearLayout logoLayout = new LinearLayout(this);
        logoLayout.setGravity(Gravity.CENTER_VERTICAL);
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adFooterView.addView(logoLayout, logoParams);
        
        ImageView logoImageView = new ImageView(this);
        logoImageView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dip2px(getApplicationContext(), 80.0F), 
        		DensityUtil.dip2px(getApplicationContext(), 20.0F)));
        logoImageView.setImageDrawable(AssetDrawables.loadDrawable(this, "logo.png"));
        // Padding here is in raw pixels, while the sizes around it go through dip2px.
        logoImageView.setPadding(5, 0, 0, 5);
        logoLayout.addView(logoImageView);
        
        LinearLayout rightLayout = new LinearLayout(this);
        rightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setPadding(0, 0, 10, 0);
        // 25 dp tall strip holding the instructions and feedback entries.
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 25.0F));
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adFooterView.addView(rightLayout, rightParams);
        
        // 赚取说明
        ImageView instructionsIcon = new ImageView(this);
        instructionsIcon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        instructionsIcon.setImageDrawable(AssetDrawables.loadDrawable(this, "instructions.png"));
        rightLayout.addView(instructionsIcon);
        TextView instructionsTextView = new TextView(this);
        instructionsTextView.setText(" 赚取说明  |  ");
        instructionsTextView.setTextSize(14.0F);
        // The instructions and feedback texts each get a listener holding this activity, and both
        // are 60 by 20 dp.
        instructionsTextView.setOnClickListener(new InstructionsClickListener(this));
        LinearLayout.LayoutParams instructionsParams = new LinearLayout.LayoutParams(
        		DensityUtil.dip2px(getApplicationContext(), 60.0F),
        		DensityUtil.dip2px(getApplicationContext(), 20.0F));
        instructionsParams.gravity = Gravity.CENTER_VERTICAL;
        rightLayout.addView(instructionsTextView, instructionsParams);
        
        // 意见反馈
        ImageView feedbackIcon = new ImageView(this);
        feedbackIcon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        feedbackIcon.setImageDrawable(AssetDrawables.loadDrawable(this, "feedback.png"));
        feedbackIcon.setPadding(DensityUtil.dip2px(getApplicationContext(), 3.0F), 0, 0, 0);
        rightLayout.addView(feedbackIcon);
        TextView feedbackTextView = new TextView(this);
        feedbackTextView.setText(" 用户反馈");
        feedbackTextView.setTextSize(14.0F);
        feedbackTextView.setFocusable(true);
        feedbackTextView.setOnClickListener(new FeedbackClickListener(this));
        LinearLayout.LayoutParams feedbackParams = new LinearLayout.LayoutParams(
        		DensityUtil.dip2px(getApplicationContext(), 60.0F), 
        		DensityUtil.dip2px(getApplicationContext(), 20.0F));
        feedbackParams.gravity = Gravity.CENTER_VERTICAL;
        rightLayout.addView(feedbackTextView, feedbackParams);

        adFooterView.setPadding(0, 0, 0, 0);
        // Gravity places the footer's contents at the bottom centre.
        adFooterView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		return adFooterView;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取屏幕高度
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        // The view tree must exist before setContentView and before loadData, which reaches
        // loadingLayout and retryLayout through setContentVisible.
        initHeader();
        
        setContentView(this.rootLayout);
            
        // Set before loadData runs.
        ChannelInfo.cache = CacheDebug.load();
        // 获取数据
        loadData();
        // Started after loadData has sent its requests or fallback load; TaskPoster gets the same
        // handler.
        TaskPoster poster = new TaskPoster(getApplicationContext(),this.handler);
        poster.post();
        
    }
    
    /**
     * 请求用户信息
     */
    public void requestWallAppUser(){
    	// Builds the user URL by appending the k and id1 values from configJson, joined by a
    	// slash. Any exception, such as unparsable JSON or a missing key, which getString reports
    	// as JSONException, ends in message 1008 on the handler instead of a request.
    	try {
        	AdRequestTask<WallAppUser> requestTask = new WallAppUserRequest(this, WallAppUser.class,"GET");
        	JSONObject jsonObject = new JSONObject(configJson);
    		requestTask.execute(new String[]{configJson,
    				new ApiUrlHelper(false).getUserUrl()+jsonObject.getString("k")+"/"+jsonObject.getString("id1")});
    		usingLocalConfig = false;
		} catch (Exception e) {
			 handler.sendEmptyMessage(1008);
		}
    }
	
}
