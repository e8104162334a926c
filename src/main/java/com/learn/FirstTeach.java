/*
 * Walks a first-run user through a four-page guide whose texts come from the native
 * getTeachString, swapping each page into one ScrollView. onCreate binds the title and scroll
 * views before step1 runs, because every step writes into them. Page one offers review or skip
 * buttons. Review leads to step2, and tapping each later page's text moves on through step3 and
 * step4. Skip and the last tap both end in finishTeach, which records that the guide is done and
 * hands over to HostActivity.
 */
package com.learn;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.R;
import com.learn.modpejs.abs.HostActivity;

public class FirstTeach extends BaseActivity {
    private TextView title;
    private ScrollView content;

    @Override
    public void onCreate(Bundle state) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(state);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLUE));
        setContentView(R.layout.first);
        title = (TextView) findViewById(R.id.title);
        content = (ScrollView) findViewById(R.id.content);
        step1();
    }

    /**
     * Implemented in native code; the steps ask for indexes 0 to 3, one per page.
     */
    private native String getTeachString(int index);

    /**
     * The first page keeps the layout's own title and stacks the intro text above the two buttons
     * in one vertical LinearLayout, since the scroll view takes a single child.
     */
    private void step1() {
        TextView con = new TextView(this);
        con.setText(getTeachString(0));
        con.setTextSize(15);
        Button review = new Button(this);
        review.setText("回顾小学知识");
        review.setOnClickListener(new TeachReviewListener());
        Button skip = new Button(this);
        skip.setText("跳过引导");
        skip.setOnClickListener(new TeachSkipListener());
        LinearLayout baseliner = new LinearLayout(this);
        baseliner.setOrientation(LinearLayout.VERTICAL);
        baseliner.addView(con);
        baseliner.addView(review);
        baseliner.addView(skip);
        updateContent(baseliner);
    }

    private void step2() {
        title.setText("数字的运算");
        TextView text = new TextView(this);
        text.setText(getTeachString(1));
        text.setTextSize(15);
        // The whole text is the tap target for moving on; pages after the first have no separate
        // next button.
        text.setOnClickListener(new TeachStep3Listener());
        updateContent(text);
    }

    private void step3() {
        title.setText("逻辑的重要性");
        TextView text = new TextView(this);
        text.setText(getTeachString(2));
        text.setTextSize(15);
        text.setOnClickListener(new TeachStep4Listener());
        updateContent(text);
    }

    private void step4() {
        title.setText("我该怎样选择教程？该怎样学？");
        TextView text = new TextView(this);
        text.setText(getTeachString(3));
        text.setTextSize(15);
        text.setOnClickListener(new TeachFinishListener());
        updateContent(text);
    }

    private void updateContent(View widget) {
        // A ScrollView may hold only one direct child, so the old page is removed first; adding
        // without clearing would throw.
        content.removeAllViews();
        content.addView(widget);
    }

    private class TeachReviewListener implements View.OnClickListener {
        public void onClick(View v) {
            step2();
        }
    }

    private class TeachSkipListener implements View.OnClickListener {
        public void onClick(View v) {
            finishTeach();
        }
    }

    private class TeachStep3Listener implements View.OnClickListener {
        public void onClick(View v) {
            step3();
        }
    }


    private class TeachStep4Listener implements View.OnClickListener {
        public void onClick(View v) {
            step4();
        }
    }

    private class TeachFinishListener implements View.OnClickListener {
        public void onClick(View v) {
            finishTeach();
        }
    }

    /**
     * Writes firstteach=true to the private app_temp preferences with a synchronous commit, so the
     * flag is stored before the next activity starts, then finishes so Back does not return to the
     * guide.
     */
    private void finishTeach() {
        SharedPreferences.Editor edit = getSharedPreferences("app_temp", MODE_PRIVATE).edit();
        edit.putBoolean("firstteach", true);
        edit.commit();
        startActivity(new Intent(this, HostActivity.class));
        finish();
    }
}
