/*
 * Main menu screen with an expandable list of lookup topics and a second list, plus a daily
 * check-in, a double-back exit and four buttons that open other screens by class name. The static
 * group and child title lists feed ExpAd, and onChildClick maps the same group and child positions
 * to LookFor calls, so both must change together. onStart runs the check-in through Src before the
 * base class starts.
 */
package com.learn.modpejs.main;

import android.content.Intent;
import android.os.Bundle;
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

import unnamed.LogCatBroadcaster;

public class OldMainActivity extends BaseActivity implements ExpandableListView.OnChildClickListener
{
	private ExpandableListView expandable;
	private ListView listview;
	/**
	 * Filled once per class load by the static block; each map holds one "title", and
	 * childTitles.get(g) holds the children of group g.
	 */
	private static final List<Map<String,String>> groupTitles = new ArrayList<>();
	private static final List<List<Map<String,String>>> childTitles = new ArrayList<>();
	static
	{
		{
			Map<String,String> m = new HashMap<>();
			m.put("title", "JavaScript查询");
			groupTitles.add(m);

			m = new HashMap<>();
			m.put("title", "ModPE查询");
			groupTitles.add(m);

			m = new HashMap<>();
			m.put("title", "Java查询");
			groupTitles.add(m);

			List<Map<String,String>> t = new ArrayList<>();
			m = new HashMap<>();
			m.put("title", "预置类");
			t.add(m);

			m = new HashMap<>();
			m.put("title", "全局函数");
			t.add(m);

			m = new HashMap<>();
			m.put("title", "运算符优先级");
			t.add(m);

			m = new HashMap<>();
			m.put("title", "运算符详解");
			t.add(m);

			m = new HashMap<>();
			m.put("title", "关键字详解");
			t.add(m);

			childTitles.add(t);

			t = new ArrayList<>();
			m = new HashMap<>();
			m.put("title", "物品ID");
			t.add(m);

			m = new HashMap<>();
			m.put("title", "实体ID");
			t.add(m);

			m = new HashMap<>();
			m.put("title", "物品图标");
			t.add(m);

			m = new HashMap<>();
			m.put("title", "方块图标");
			t.add(m);

			m = new HashMap<>();
			m.put("title", "钩子函数");
			t.add(m);

			m = new HashMap<>();
			m.put("title", "函数表");
			t.add(m);

			m = new HashMap<>();
			m.put("title", "方块模型");
			t.add(m);

			childTitles.add(t);

			t = new ArrayList<>();
			m = new HashMap<>();
			m.put("title", "Java查询");
			t.add(m);

			// Group 0 gets five children, group 1 seven and group 2 one, which are the counts the
			// switches in onChildClick expect.
			childTitles.add(t);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.oldmain);
		
		expandable = (ExpandableListView) findViewById(R.id.oldmainExpandableListView1);
		expandable.setAdapter(new ExpAd(this, groupTitles, childTitles));
		listview = (ListView) findViewById(R.id.oldmainListView1);
		listview.setAdapter(new BAdapter(this, listview));
		expandable.setOnChildClickListener(this);
    }

	/**
	 * Overridden with an empty body, so whatever BaseActivity.showBack does does not run for this
	 * screen.
	 */
	@Override
	protected void showBack() {
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
	{
		// Positions follow the title lists: group 1 child 5 ("函数表") calls LookFor.hanshu, and any
		// child of group 2 opens the Java lookup.
		if(groupPosition == 0)
		{
			switch(childPosition)
			{
				case 0:
					LookFor.jsClass(OldMainActivity.this);
					break;
				case 1:
					LookFor.show(OldMainActivity.this, "JavaScript函数", "jshanshu");
					break;
				case 2:
					LookFor.show(OldMainActivity.this, "JavaScript运算符优先级", "jsf");
					break;
				case 3:
					LookFor.show(OldMainActivity.this, "JavaScript运算符详解", "ysf");
					break;
				case 4:
					LookFor.show(OldMainActivity.this, "JavaScript关键字详解", "keyword");
					break;
			}
		}
		else if(groupPosition == 1)
		{
			switch(childPosition)
			{
				case 0:
					LookFor.ids(OldMainActivity.this);
					break;
				case 1:
					LookFor.entity(OldMainActivity.this);
					break;
				case 2:
					LookFor.icon(OldMainActivity.this);
					break;
				case 3:
					LookFor.block(OldMainActivity.this);
					break;
				case 4:
					LookFor.show(OldMainActivity.this, "钩子函数", "gouzi");
					break;
				case 5:
					LookFor.hanshu(OldMainActivity.this);
					break;
				case 6:
					LookFor.show(OldMainActivity.this, "方块模型", "blockrend");
					break;
			}
		}
		else
		{
			LookFor.java(OldMainActivity.this);
		}
		// Returns true for every position, including ones no case matches, so each click counts as
		// handled.
		return true;
	}
	
	// 每日签到
	@Override
    protected void onStart()
	{
		int p;
		// A positive result from Src.checkIn is treated as today's check-in points: it is passed to
		// Src.addPoints and shown in the toast. Any other result shows nothing.
		if((p = Src.checkIn(OldMainActivity.this)) > 0)
		{
			Src.addPoints(OldMainActivity.this, p);
			Toast t = Toast.makeText(OldMainActivity.this, "每日签到，积分加" + p, Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
        super.onStart();
    }
	
	/**
	 * Starts at 0, so the first back press always shows the hint: the current time minus 0 is far
	 * above 2000.
	 */
	private long exitTime = 0;
    @SuppressWarnings("deprecation")
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        if((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN){
            // A second back press within 2000 ms finishes the activity; a slower one shows the hint
            // again. Returning true skips the default back handling.
            if(System.currentTimeMillis()-exitTime > 2000)
			{
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }
			else
			{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * learn, make, train and encrypt follow one pattern: their public void (View) shape is the one
	 * Android's android:onClick layout attribute requires, and each loads its target activity by
	 * name before starting it.
	 */
	public void learn(View c)
	{
		Class cls;
		try
		{
			cls = Class.forName("com.learn.modpejs.main.TeachMain");
		}
		catch(ClassNotFoundException e)
		{
			// A missing class becomes an Error, so the click ends with an uncaught throwable
			// instead of a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
		startActivity(new Intent(OldMainActivity.this, cls));
	}
	
	public void make(View c)
	{
		Class cls;
		try
		{
			cls = Class.forName("com.learn.modpejs.main.MakeJsIntentActivity");
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		startActivity(new Intent(OldMainActivity.this, cls));
	}
	
	public void train(View c)
	{
		Class cls;
		try
		{
			cls = Class.forName("com.learn.modpejs.Train");
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		startActivity(new Intent(OldMainActivity.this, cls));
	}
	
	public void encrypt(View c)
	{
		Class cls;
		try
		{
			cls = Class.forName("com.learn.modpejs.Enc");
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		startActivity(new Intent(OldMainActivity.this, cls));
	}
}
