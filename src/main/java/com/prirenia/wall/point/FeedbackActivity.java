/*
 * Feedback form with a title bar, a back icon, and a scrolling form holding description, email and
 * QQ fields and a submit button. onCreate reads the "list" and "type" extras before building the
 * views. Tapping submit runs validateAndSubmit, which checks the fields in order and, if all pass,
 * has submitFeedback POST a single-quoted JSON-like body through FeedbackRequest. If starting the
 * request throws, 1008 is posted to handler, whose FeedbackHandlerCallback shows a failure toast;
 * 1007 thanks the user and closes the screen.
 */
package com.prirenia.wall.point;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.api.ApiUrlHelper;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.WallAppUser;
import com.prirenia.util.Logger;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.ShapeFactory;
import com.prirenia.view.ScrollViewFactory;
import com.prirenia.view.ViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户反馈页面
 */
public class FeedbackActivity extends Activity {

    private LinearLayout rootLayout;
    private RelativeLayout titleBar;
    private EditText emailInput;
    private EditText qqInput;
    private EditText descriptionInput;
    /**
     * Replaced in readIntent from the "list" extra, and null if that extra is absent.
     */
    private List<AdCreative> adCreatives = new ArrayList<>();
    //表单界面
    private ScrollView scrollView;
    private LinearLayout formLayout;
    private String feedbackType;

    /**
     * Created during construction on the main thread, so FeedbackHandlerCallback can show toasts
     * and finish the activity.
     */
    Handler handler = new Handler(new FeedbackHandlerCallback(this));
    // 初始化view
    private void initViews() {
        // 创建跟布局
        rootLayout = ViewFactory.createRootLayout(getApplicationContext());
        titleBar = ViewFactory.createTitleBar(getApplicationContext());
        titleBar.setId(60);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        ImageView closeView = ViewFactory.createCloseButton(getApplicationContext());
        // The close icon is id 40 and the title icon is id 50. createTitleIconParams gets 40 and
        // createTitleTextParams gets 50, so each view is placed relative to the one before it.
        closeView.setId(40);
        closeView.setOnClickListener(new BackClickListener(this));
        RelativeLayout.LayoutParams closeLayoutParams = ViewFactory
                .createCloseButtonParams(getApplicationContext());
        titleBar.addView(closeView, closeLayoutParams);
        View appIconView = ViewFactory.createTitleIcon(getApplicationContext());
        appIconView.setId(50);
        RelativeLayout.LayoutParams appIconLayoutParams = ViewFactory.createTitleIconParams(
                getApplicationContext(), 40);
        titleBar.addView(appIconView, appIconLayoutParams);
        TextView appNameView = ViewFactory.createTitleText(getApplicationContext());
        appNameView.setId(10);
        RelativeLayout.LayoutParams appNameLayoutParams = ViewFactory
                .createTitleTextParams(50);
        appNameView.setText("用户反馈");
        titleBar.addView(appNameView, appNameLayoutParams);
        rootLayout.addView(titleBar);
        initForm();
    }

    /**
     * Hides the keyboard only when the input method reports it is active. With HIDE_NOT_ALWAYS, a
     * keyboard that was shown with SHOW_FORCED stays open.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //得到InputMethodManager的实例

        if (imm.isActive()) {
            //如果开启
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //关闭软键盘

        }
    }


    /**
     * Adds the scroll view to rootLayout and builds the form inside it from top to bottom: label,
     * description box, contact label, email box, QQ box, a spacer, and the submit button.
     */
    private void initForm() {
        scrollView = ScrollViewFactory.createScrollView(getApplicationContext());
        rootLayout.addView(scrollView);
        scrollView.setVisibility(View.VISIBLE);
        formLayout = new LinearLayout(this);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setPadding(30, 30, 30, 30);
        // A focusable, touch-focusable container can take focus itself instead of leaving it to
        // the first text field.
        formLayout.setFocusable(true);
        formLayout.setFocusableInTouchMode(true);
        formLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(formLayout);

        TextView descriptionLabel = new TextView(this);
        descriptionLabel.setText("反馈描述");
        descriptionLabel.setTextSize(18.0F);
        descriptionLabel.setPadding(0, 30, 0, 30);
        descriptionLabel.setTextColor(Color.parseColor("#FFCC03"));
        descriptionLabel.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams descriptionLabelParams = ViewFactory.createLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        formLayout.addView(descriptionLabel, descriptionLabelParams);

        descriptionInput = new EditText(this);
        // Called before the field is attached to a window.
        hideKeyboard(descriptionInput);
        descriptionInput
                .setHint("请描述您遇到的问题或者意见，我们将尽快修复并回复您");
        descriptionInput.setGravity(Gravity.LEFT | Gravity.TOP);
        descriptionInput.setTextSize(16.0F);
        descriptionInput.setBackground(AssetDrawables.fromAsset(getApplicationContext(), "type_line.png"));
        RelativeLayout.LayoutParams descriptionInputParams = ViewFactory
                .createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(getApplicationContext(), 120.0F));
        formLayout.addView(descriptionInput, descriptionInputParams);

        TextView contactText = new TextView(this);
        contactText.setText("联系方式(选填)");
        contactText.setTextSize(18.0F);
        contactText.setPadding(0, 30, 0, 30);
        contactText.setTextColor(Color.parseColor("#FFCC03"));
        contactText.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams labelParams = ViewFactory.createLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        formLayout.addView(contactText, labelParams);

        emailInput = new EditText(this);
        emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput
                .setHint("请君留下您的邮箱好吗 ╭╮_╭╮");
        hideKeyboard(emailInput);
        emailInput.setGravity(Gravity.LEFT | Gravity.TOP);
        emailInput.setTextSize(16.0F);
        emailInput.setBackground(AssetDrawables.fromAsset(getApplicationContext(), "type_line.png"));
        RelativeLayout.LayoutParams emailInputParams = ViewFactory
                .createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        formLayout.addView(emailInput, emailInputParams);

        qqInput = new EditText(this);
        // Numeric input class, so the keyboard offers digits only.
        qqInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        qqInput
                .setHint("还要留下您的QQ哦 ⊙o⊙");
        hideKeyboard(qqInput);
        qqInput.setGravity(Gravity.LEFT | Gravity.TOP);
        qqInput.setTextSize(16.0F);
        qqInput.setBackground(AssetDrawables.fromAsset(getApplicationContext(), "type_line.png"));
        RelativeLayout.LayoutParams qqInputParams = ViewFactory
                .createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        formLayout.addView(qqInput, qqInputParams);

        // Empty text view used as a 30 dp gap above the submit button.
        TextView tissueText = new TextView(this);
        RelativeLayout.LayoutParams tissueParams = ViewFactory.createLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dipToPx(getApplicationContext(), 30.0F));
        formLayout.addView(tissueText, tissueParams);

        // 确认按钮
        TextView btnText = new TextView(this);
        btnText.setText("提交反馈");
        btnText.setClickable(true);
        btnText.setFocusable(true);
        btnText.setGravity(Gravity.CENTER);
        btnText.setTextSize(18.0F);
        // A tap runs validateAndSubmit through SubmitClickListener.
        btnText.setOnClickListener(new SubmitClickListener(this));
        ShapeFactory.roundedRect(Color.parseColor("#FFCC07"), 6.0F);
        // Yellow in the normal state and green when pressed or focused.
        btnText.setBackgroundDrawable(createButtonBackground());
        // 确认按钮布局
        RelativeLayout.LayoutParams nextParams = ViewFactory.createLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(getApplicationContext(), 40.0F));
        formLayout.addView(btnText, nextParams);
    }

    /**
     * The casts are unchecked. Missing extras leave adCreatives and feedbackType null.
     */
    private void readIntent() {
        Intent intent = getIntent();
        adCreatives = (List<AdCreative>) intent.getSerializableExtra("list");
        feedbackType = intent.getStringExtra("type");
    }

    /**
     * StateListDrawable uses the first entry whose states all match. The empty state set matches
     * everything, so it must be added last or it would hide the pressed and focused states.
     */
    private StateListDrawable createButtonBackground() {
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable normalDrawable = ShapeFactory.roundedRect(Color.parseColor("#FFCC07"), 6.0F);
        GradientDrawable pressedDrawable = ShapeFactory.roundedRect(Color.parseColor("#229801"), 6.0F);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused}, pressedDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    /**
     * The first failing check shows its toast and stops there, so the user sees only one message
     * per tap. An empty email also fails the pattern, so an address is required.
     */
    final void validateAndSubmit() {
        if (descriptionInput.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入您要反馈的内容", Toast.LENGTH_SHORT).show();
        } else if (!FeedbackActivity.validateEmail(emailInput.getText().toString())) {
            Toast.makeText(this, "请输入正确的邮箱方便我们给您回复", Toast.LENGTH_SHORT).show();
        } else if (qqInput.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入QQ号码", Toast.LENGTH_SHORT).show();
        } else
            submitFeedback();
    }

    /**
     * 判断Email地址的合法性（简单判断：正则表达式）
     * 只能判断是否符合Email地址的格式，并　不能判断该Email地址是否真实存在。(因为需要连接邮件服务器进行验证)
     */
    public static boolean validateEmail(String email) {
        final String EMAIL_REGEX = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern pattern = Pattern.compile(EMAIL_REGEX);
        Matcher matcher = pattern.matcher(email);
        boolean result = false;
        if (matcher.matches()) {
            result = true;
            System.out.println("这是合法的Email");
        } else {
            System.out.println("这是非法的Email");
        }
        return result;
    }

    /**
     * 转义单引号字符串中的反斜杠和单引号
     */
    private static String escapeJson(String value) {
        // Backslashes are escaped first so that the backslashes added before quotes are not
        // doubled again. For example, it's becomes it\'s and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * 用户反馈
     */
    public void submitFeedback() {
        // Only exceptions thrown while creating or starting the request reach the catch block,
        // which posts 1008. Results of the request itself are handled elsewhere.
        try {
            FeedbackRequest feedbackRequest = new FeedbackRequest(this, WallAppUser.class, "POST");
            Logger.log("用户反馈：" + this.descriptionInput.getText().toString());
            // Fields go in a fixed order: Email, Qq, UserId (always "0"), Content. Each user value
            // is escaped so it stays inside its single quotes.
            feedbackRequest.execute("{'Email':'" + escapeJson(this.emailInput.getText().toString()) + "', " + "'Qq':'" + escapeJson(this.qqInput.getText().toString()) + "', 'UserId':'" + "0" + "', 'Content':'" + escapeJson(this.descriptionInput.getText().toString()) + "'}",
                    new ApiUrlHelper(false).getBaseUrl() + "PointWall/Feedback?hack=1");
        } catch (Exception e) {
            handler.sendEmptyMessage(1008);
        }
    }


    /**
     * readIntent runs before initViews, and requestWindowFeature must run before setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        readIntent();
        initViews();
        setContentView(rootLayout);
    }
}
