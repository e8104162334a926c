/*
 * Shows a paged list of recommended apps under a title bar, along with a loading view, an error
 * view with retry and network-settings buttons, and a footer holding a logo and a feedback link.
 * onCreate builds the views and calls loadData. When NetworkUtil.isConnected reports false,
 * loadData shows the error view; otherwise it hands off to FallbackAdLoader or posts a request
 * through CreativesRequest. Messages 1007 and 1008 on handler reach MainCallback, which stores the
 * page and calls populateList and then showList, or shows the error view. pageIndex, adCreatives,
 * adCreativeList, requestUrl and the two status layouts are package-private, and the listeners in
 * this package read and change them.
 */
package com.prirenia.wall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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

import com.prirenia.api.ApiUrlHelper;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeList;
import com.prirenia.util.FallbackAdLoader;
import com.prirenia.util.Logger;
import com.prirenia.util.cache.CacheDebug;
import com.prirenia.util.information.ChannelInfo;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.network.NetworkUtil;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.view.AdCreativeAdapter;
import com.prirenia.view.RefreshListView;
import com.prirenia.view.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    private LinearLayout rootLayout;

    private RelativeLayout titleBar;

    private Button refreshButton;
    private Button settingsButton;
    /**
     * Package-private so that RefreshClickListener can switch back to the loading view before a
     * retry.
     */
    LinearLayout loadingLayout;
    LinearLayout errorLayout;

    RefreshListView listView;
    private LinearLayout footerLayout;
    /**
     * A new adapter is built on each page-1 load in populateList, and later pages only notify it.
     * For that reason page 1 must have loaded before pageIndex goes above 1.
     */
    AdCreativeAdapter adapter;

    /**
     * The adapter shares this list. It is cleared on page 1 and appended to on later pages, so
     * this same instance must be kept.
     */
    List<AdCreative> adCreatives = new ArrayList<AdCreative>();
    /**
     * One-based page number sent in the request. RefreshListener resets it to 1 or increments it,
     * and RefreshClickListener resets it to 1.
     */
    int pageIndex = 1;
    /**
     * The page most recently received. MainCallback sets it before calling populateList, and it
     * stays null until the first page arrives.
     */
    AdCreativeList adCreativeList = null;
    /**
     * Request body from DeviceInfo.buildAdRequest. It is also given to the adapter and to
     * DetailActivity, and it stays empty until loadData runs.
     */
    String requestUrl = "";
    /**
     * Display height in pixels, read in onCreate. populateList compares it with the estimated
     * content height.
     */
    private int screenHeight;
    /**
     * True after loadData handed off to FallbackAdLoader, false after it started a network
     * request.
     */
    boolean usingCache = false;

    /**
     * This handler is created while the activity is being constructed, so it runs MainCallback on
     * the main thread, where the views may be touched.
     */
    Handler handler = new Handler(new MainCallback(this));

    // 初始化view
    private void initViews() {
        rootLayout = ViewFactory.createRootLayout(getApplicationContext());

        titleBar = ViewFactory.createTitleBar(getApplicationContext());
        ImageView closeView = ViewFactory.createCloseButton(getApplicationContext());
        // These ids tie the layout together: createTitleIconParams gets 1 to place the icon
        // relative to the close button, and createTitleTextParams gets 2 to place the text
        // relative to the icon.
        closeView.setId(1);
        closeView.setOnClickListener(new CloseClickListener(this));
        RelativeLayout.LayoutParams closeLayoutParams = ViewFactory.createCloseButtonParams(getApplicationContext());
        titleBar.addView(closeView, closeLayoutParams);

        View appIconView = ViewFactory.createTitleIcon(getApplicationContext());
        appIconView.setId(2);
        RelativeLayout.LayoutParams appIconLayoutParams = ViewFactory.createTitleIconParams(
                getApplicationContext(), 1);
        titleBar.addView(appIconView, appIconLayoutParams);

        TextView appNameView = ViewFactory.createTitleText(getApplicationContext());
        RelativeLayout.LayoutParams appNameLayoutParams = ViewFactory.createTitleTextParams(
                2);
        appNameView.setText("应用推荐");
        titleBar.addView(appNameView, appNameLayoutParams);

        rootLayout.addView(titleBar);

        loadingLayout = ViewFactory.createLoadingLayout(getApplicationContext());
        rootLayout.addView(loadingLayout);

        errorLayout = ViewFactory.createErrorLayout(getApplicationContext());
        refreshButton = ViewFactory.createButton(getApplicationContext(), "点击刷新");
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        settingsButton = ViewFactory.createButton(getApplicationContext(),
                "设置网络");
        settingsButton.setOnClickListener(new NetworkSettingsClickListener(
                this));
        RelativeLayout.LayoutParams params = ViewFactory
                .createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtil.dipToPx(getApplicationContext(), 50.0F));
        // Both buttons share one params object, with wrap-content width and a height of 50 dp.
        errorLayout.addView(refreshButton, params);
        errorLayout.addView(settingsButton, params);
        rootLayout.addView(errorLayout);

        listView = ViewFactory.createListView(getApplicationContext());
        // This first footer is the one stored in the field, which populateList may remove from the
        // list.
        footerLayout = createFooter();
        listView.addFooterView(footerLayout);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout
                .setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
        // The footerLayout field stays on the list's footer, which populateList removes; this
        // second footer stays inside frameLayout.
        LinearLayout linearLayout = createFooter();
        frameLayout.addView(linearLayout);

        rootLayout.addView(listView, ViewFactory.createLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(frameLayout);

    }

    /**
     * 是否显示列表数据
     *
     * @param showList 是否显示
     */
    final void showList(boolean showList) {
        // Both branches hide the loading view. The false branch leaves the list's visibility
        // unchanged, so a failed later load shows the error view without hiding rows that are
        // already shown.
        if (showList) {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);

            listView.setVisibility(View.VISIBLE);
            // adapter must already exist, which means populateList has run once for page 1 before
            // this branch is used.
            adapter.notifyDataSetChanged();
        } else {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the list from adCreativeList: page 1 replaces the items and installs a new adapter,
     * while later pages append items and notify the existing adapter. adCreativeList must be set
     * first.
     */
    final void populateList() {
        if (pageIndex == 1) {
            adCreatives.clear();
            adCreatives.addAll(adCreativeList.getAdCreativeList());
            adapter = new AdCreativeAdapter(
                    MainActivity.this, adCreatives, requestUrl, adCreativeList.getDId());
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            if (adapter == null) {
                return;
            } else {
                // Measures the first row with unspecified size constraints, and the total content
                // height is estimated as the row count times this row's height.
                View listItem = adapter.getView(0, null, listView);
                listItem.measure(0, 0);
                // For example, 5 rows of 150 px give 750 px. With a 1920 px screen and a 120 px
                // title bar there is 1800 px of space, so the footer is removed.
                int itemHeight = listItem.getMeasuredHeight();
                Logger.log("高度：" + adapter.getCount() * itemHeight + "," + (screenHeight - titleBar.getHeight()));
                // 列表内容不足一屏时去掉列表底部的footer
                if ((adapter.getCount() * itemHeight) < (screenHeight - titleBar.getHeight())) {
                    listView.removeFooterView(footerLayout);
                }
            }
        } else {
            // Later pages go into the same list that the adapter holds, so notifying the adapter
            // is enough to show them.
            adCreatives.addAll(adCreativeList.getAdCreativeList());
            adapter.notifyDataSetChanged();
        }
        // The listeners are set again on every call. ItemClickListener reads adCreatives at tap
        // time, so it sees rows appended later.
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));
        Logger.log("listview高度：" + listView.getHeight() + ",height:" + screenHeight);
    }

    final void loadData() {
        if (!NetworkUtil.isConnected(this)) {
            showList(false);
        } else {
            // Builds the request for the current pageIndex, with "" and 5 passed through
            // unchanged. A null or empty result means no request could be built.
            requestUrl = DeviceInfo.buildAdRequest(this, "", 5, pageIndex);
            if (requestUrl == null || requestUrl.length() == 0) {
                // FallbackAdLoader gets handler, so its result reaches MainCallback the same way a
                // network page does.
                new FallbackAdLoader(this, handler).load();
                usingCache = true;
            } else {
                CreativesRequest creativesRequest = new CreativesRequest(this,
                        AdCreativeList.class, "POST");
                Logger.log(requestUrl);
                // The first argument is the POST body and the second is the URL. The ts parameter
                // carries the current time in milliseconds, which makes each URL distinct.
                creativesRequest.execute(requestUrl,
                        new ApiUrlHelper(false).getAdListUrl()
                                + "?ts=" + System.currentTimeMillis());
                usingCache = false;
            }
        }
    }

    /**
     * Builds a new footer view on each call, because initViews needs two separate footers. The
     * logo sits on the left, and the feedback icon and clickable text sit on the right.
     */
    private LinearLayout createFooter() {
        LinearLayout footerLayout = new LinearLayout(this);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Views added as ListView footers take AbsListView.LayoutParams.
        footerLayout.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));// 设置控件的布局，定位
        // 产品及建议
        LinearLayout sugLayout = new LinearLayout(this);
        sugLayout.setGravity(Gravity.CENTER_VERTICAL);
        sugLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.TRUE);
        footerLayout.addView(sugLayout, params);

        ImageView imageView = new ImageView(this);
        // The logo is fixed at 80 × 20 dp.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                DensityUtil.dipToPx(getApplicationContext(), 80.0F),
                DensityUtil.dipToPx(getApplicationContext(), 20.0F));
        imageView.setLayoutParams(imageParams);
        imageView.setImageDrawable(AssetDrawables.fromAsset(this, "logo.png"));
        // This padding is in raw pixels, unlike the dp sizes used around it.
        imageView.setPadding(5, 0, 0, 5);
        sugLayout.addView(imageView);

        LinearLayout rightLayout = new LinearLayout(this);
        rightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setPadding(0, 0, 10, 0);
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                DensityUtil.dipToPx(getApplicationContext(), 25.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.TRUE);
        footerLayout.addView(rightLayout, params);

        ImageView instructionsIcon = new ImageView(this);
        RelativeLayout.LayoutParams instructionsIconParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        instructionsIcon.setLayoutParams(instructionsIconParams);
        instructionsIcon
                .setImageDrawable(AssetDrawables.fromAsset(this, "instructions.png"));
        TextView instructionsText = new TextView(this);
        instructionsText.setText(" 赚取说明  |  ");
        instructionsText.setTextSize(14.0F);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                DensityUtil.dipToPx(getApplicationContext(), 60.0F),
                DensityUtil.dipToPx(getApplicationContext(), 20.0F));
        textParams.gravity = Gravity.CENTER_VERTICAL;

        ImageView feedBackImageView = new ImageView(this);
        RelativeLayout.LayoutParams feedBackImageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        feedBackImageView.setLayoutParams(feedBackImageParams);
        feedBackImageView
                .setImageDrawable(AssetDrawables.fromAsset(this, "feedback.png"));
        feedBackImageView.setPadding(DensityUtil.dipToPx(getApplicationContext(), 3.0F), 0, 0, 0);
        rightLayout.addView(feedBackImageView);
        TextView feedbackText = new TextView(this);
        feedbackText.setText(" 用户反馈");
        feedbackText.setTextSize(14.0F);
        feedbackText.setFocusable(true);
        // Tapping this text opens FeedbackActivity through FeedbackClickListener.
        feedbackText.setOnClickListener(new FeedbackClickListener(this));
        textParams = new LinearLayout.LayoutParams(
                DensityUtil.dipToPx(getApplicationContext(), 60.0F),
                DensityUtil.dipToPx(getApplicationContext(), 20.0F));
        textParams.gravity = Gravity.CENTER_VERTICAL;
        rightLayout.addView(feedbackText, textParams);
        //设置底部固定显示
        footerLayout.setPadding(0, 0, 0, 0);
        footerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        return footerLayout;
    }


    /**
     * requestWindowFeature must run before setContentView. Debug mode is copied into ChannelInfo
     * before the first load starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Height of the default display in pixels.
        this.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        initViews();
        setContentView(rootLayout);
        ChannelInfo.debugMode = CacheDebug.readDebugMode();
        loadData();
    }
}
