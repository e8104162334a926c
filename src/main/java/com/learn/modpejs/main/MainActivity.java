/*
 * Builds the app's main menu screen and routes its taps. A static block fills two parallel title
 * lists, three groups holding five, eight and one child, which the ExpandableListView adapter
 * receives in onCreate. onChildClick turns each group and child position into one LookFor call.
 * onStart grants the points returned by Src.checkIn each time the screen starts, onKeyDown turns
 * Back into a two-press exit to the home screen, and four public methods taking a View start other
 * screens by class name.
 */
package com.learn.modpejs.main;

import adrt.ADRTLogCatReader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import com.priledor.ExpAd;
import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.R;
import com.learn.modpejs.Src;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements ExpandableListView.OnChildClickListener{
	private ExpandableListView expandable;//可以点击展开的目录
	private ListView listview;
	/**
	 * Each entry is a map with the single key "title", and its index is the groupPosition that
	 * onChildClick receives. Being static, both lists are filled once per process by the static
	 * block and shared by every instance of this activity.
	 */
	private static final List<Map<String,String>> groupTitles=new ArrayList<Map<String,String>>();
	/**
	 * Entry i lists the children of group i, so this list must keep the same length and order as
	 * groupTitles, and each inner order must match the case numbers in onChildClick.
	 */
	private static final List<List<Map<String,String>>> childTitles=new ArrayList<List<Map<String,String>>>();//ExpandableListView的子项使用List<List<Map<String, String>>>存储，过程比较麻烦
	static {
		Map<String, String> group0 = new HashMap<String, String>();
		group0.put("title", "JavaScript查询");
		groupTitles.add(group0);
		Map<String, String> group1 = new HashMap<String, String>();
		group1.put("title", "ModPE查询");
		groupTitles.add(group1);
		Map<String, String> group2 = new HashMap<String, String>();
		group2.put("title", "Java查询");
		groupTitles.add(group2);

		// Positions 0 to 4 here are cases 0 to 4 of the first switch; inserting a title shifts
		// every later case.
		List<Map<String,String>> child0 = new ArrayList<Map<String,String>>();
		Map<String, String> child00 = new HashMap<String, String>();
		child00.put("title", "预置类");
		child0.add(child00);
		Map<String, String> child01 = new HashMap<String, String>();
		child01.put("title", "全局函数");
		child0.add(child01);
		Map<String, String> child02 = new HashMap<String, String>();
		child02.put("title", "运算符优先级");
		child0.add(child02);
		Map<String, String> child03 = new HashMap<String, String>();
		child03.put("title", "运算符详解");
		child0.add(child03);
		Map<String, String> child04 = new HashMap<String, String>();
		child04.put("title", "关键字详解");
		child0.add(child04);
		childTitles.add(child0);
		List<Map<String,String>> child1 = new ArrayList<Map<String,String>>();
		Map<String, String> child10 = new HashMap<String, String>();
		child10.put("title", "物品ID");
		child1.add(child10);
		Map<String, String> child11 = new HashMap<String, String>();
		child11.put("title", "实体ID");
		child1.add(child11);
		Map<String, String> child12 = new HashMap<String, String>();
		child12.put("title", "物品图标");
		child1.add(child12);
		Map<String, String> child13 = new HashMap<String, String>();
		child13.put("title", "方块图标");
		child1.add(child13);
		Map<String, String> child14 = new HashMap<String, String>();
		child14.put("title", "钩子函数");
		child1.add(child14);
		Map<String, String> child15 = new HashMap<String, String>();
		child15.put("title", "函数表");
		child1.add(child15);
		Map<String, String> child16 = new HashMap<String, String>();
		child16.put("title", "方块模型");
		child1.add(child16);
		Map<String, String> child17 = new HashMap<String, String>();
		child17.put("title", "生态系统ID");
		child1.add(child17);
		childTitles.add(child1);
		List<Map<String,String>> child2 = new ArrayList<Map<String,String>>();
		Map<String, String> child20 = new HashMap<String, String>();
		child20.put("title", "Java查询");
		child2.add(child20);
		childTitles.add(child2);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oldmain);
		expandable=(ExpandableListView)findViewById(R.id.oldmainExpandableListView1);
		expandable.setAdapter(new ExpAd(this,groupTitles,childTitles));//自定义ExpAd.class
		listview=(ListView)findViewById(R.id.oldmainListView1);
		listview.setAdapter(new BAdapter(this, listview));//自定义BAdapter.class
		expandable.setOnChildClickListener(this);//点击事件监听
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
		//Expand组标题的点击事件编号为group排序位置，Expand子标题的点击事件编号为child排序位置
		if(groupPosition==0){
			switch(childPosition){
				case 0:
					LookFor.jsClass(this);
					break;
				case 1:
					LookFor.show(this, "JavaScript函数","jshanshu");
					break;
				case 2:
					LookFor.show(this, "JavaScript运算符优先级","jsf");
					break;
				case 3:
					LookFor.show(this, "JavaScript运算符详解","ysf");
					break;
				case 4:
					LookFor.show(this, "JavaScript关键字详解","keyword");
					break;
			}
		}else if(groupPosition==1){
			switch(childPosition){
				case 0: 
					LookFor.ids(this);
					break;
				case 1:
					LookFor.entity(this);
					break;
				case 2:
					LookFor.icon(this);
					break;
				case 3:
					LookFor.block(this);
					break;
				case 4:
					LookFor.show(this, "钩子函数","gouzi");
					break;
				case 5:
					LookFor.hanshu(this);
					break;
				case 6:
					LookFor.show(this, "方块模型","blockrend");
					break;
				case 7:
					LookFor.show(this, "生态系统ID","eve");
					break;
			}
		}else{
					LookFor.java(this);}
		// Returning true marks the click as handled.
		return true;
	}
	@Override
	protected void onStart(){
		// This runs on every start, including a return from another screen, before
		// super.onStart(). Only a positive count is passed to Src.addPoints and shown.
		int i=Src.checkIn(this);//每次启动更新用户积分数量
		if(i>0){
			Src.addPoints(this, i);
			Toast t=Toast.makeText(this, "获得了"+i+"积分", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
		super.onStart();
	}
	/**
	 * Time of the last Back press that showed the prompt; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){//KeyEvent.ACTION_DOWN表示一次按键
			// Example: a press at time T with exitTime 0 shows the Snackbar and stores T. A press
			// at T+1500 is within 2000 ms and leaves, while one at T+2500 only shows the prompt
			// again.
			if((System.currentTimeMillis()-exitTime) > 2000){
				Snackbar.make(this.findViewById(R.id.oldmainRelativeLayout1),"再按一次退出程序",Snackbar.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();//记录本次按键时间，两次按键间隔超过2s则不退出程序
			}else{
				// The activity is not finished on this path; launching the home screen only sends
				// it to the background.
				Intent intent = new Intent();//准备一个设置Intent
				intent.setAction(Intent.ACTION_MAIN);//假装要做一个主页要执行的工作
				intent.addCategory(Intent.CATEGORY_HOME);//主页执行的工作是跳转到Home
				intent.addCategory(Intent.CATEGORY_DEFAULT);//并且是在默认的桌面
				try {//防止因主页不存在时无法跳转
					startActivity(intent);//发送一个主页的Intent
				} catch (ActivityNotFoundException ex) {
					finish();//如果手机里无主页就只能彻底关闭
				}
			}
			return true;
		}else{
			// Other keys, and Back events that are not key-down, keep the default handling.
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * encrypt, train, make and learn share one shape: look up the target class by name and start
	 * it. A missing class surfaces as NoClassDefFoundError, an Error that nothing here catches.
	 */
	public void encrypt(View v){
		try {
			startActivity(new Intent(this, Class.forName("com.learn.modpejs.Enc")));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	public void train(View v){
		try {
			startActivity(new Intent(this, Class.forName("com.learn.modpejs.Train")));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	public void make(View v){
		try {
			startActivity(new Intent(this, Class.forName("com.learn.modpejs.main.MakeJsIntentActivity")));
			//MakeJsIntentActivity为中转躯壳，只是判断应该启动新版模拟器还是旧版模拟器
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	public void learn(View v){
		try {
			startActivity(new Intent(this, Class.forName("com.learn.modpejs.main.TeachMain")));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	@Override
	protected void showBack() {
		//空，不显示角标			
	}
}
