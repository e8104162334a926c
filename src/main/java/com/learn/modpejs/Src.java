/*
 * Keeps a points total and a daily check-in streak in the private "s" preferences, under the keys
 * "s" (points), "d" (last check-in day as a year-month-day number) and "l" (streak length). The
 * screen shows the points and the streak. checkIn only works out a check-in's reward and updates
 * the day and streak; adding the reward to the total is a separate call to addPoints.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Time;
import android.widget.ListView;
import android.widget.TextView;

import com.priledor.Command;

public final class Src extends BaseActivity {

	/**
	 * 函数入口
	 */
	@Override
	public void onCreate(Bundle state) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(state);
		setContentView(R.layout.scr);
		final TextView txt=(TextView)findViewById(R.id.scrs);
		ListView list=(ListView)findViewById(R.id.scrget);
		txt.setText(txt.getText().toString()+getPoints(this)+"\n连续签到天数："+getSharedPreferences("s",Context.MODE_PRIVATE).getInt("l",0));
		list.setClickable(false);
		list.setAdapter(new Command(this, getResources().getStringArray(R.array.give_ti), getResources().getStringArray(R.array.give_msg)));
	}
	
	public static void addPoints(Context act,int points) {
		SharedPreferences s = act.getSharedPreferences("s", Context.MODE_PRIVATE);
		SharedPreferences.Editor s1 = s.edit();
		// A missing total counts as 0; a negative argument lowers the total.
		s1.putInt("s", s.getInt("s", 0) + points);
		s1.commit();
	}
	public static int getPoints(Context appc) {
		return appc.getSharedPreferences("s", Context.MODE_PRIVATE).getInt("s", 0);
	}

	//签到
	public static int checkIn(Context act) {
		int points = 2;
		SharedPreferences sp = act.getSharedPreferences("s", Context.MODE_PRIVATE);
		int lastDay = sp.getInt("d", 0);
		int streak = 0;
		Time ti = new Time();
		ti.setToNow();
		String time = ti.year + "";
		// Time.month is zero-based, so the month part runs from 00 to 11; year Y, month index 2
		// and day 5 give Y0205.
		time += padZeros(ti.month + "", 2) + padZeros(ti.monthDay + "", 2);
		SharedPreferences.Editor e = sp.edit();
		// The new day is only staged here and is committed in the branch below; on a repeat the
		// editor is dropped and nothing is stored.
		e.putInt("d", Integer.parseInt(time));
		int today = Integer.parseInt(time);
		// A second check-in on the same day, or a day before the stored one, earns 0. The first
		// ever check-in compares against 0, which is never consecutive, so it earns 2 and starts
		// the streak at 1.
		if (lastDay < today) {
			streak = sp.getInt("l", 0);
			if (!isConsecutiveDay(lastDay, today)) {
				streak = 0;
			}
			// The reward depends on the streak before today: 0 gives 2 points, 1 to 7 gives 3, 8
			// to 30 gives 4, and 31 or more gives 5.
			if (streak >= 1) {
				
				if (streak < 8) {
					points = 3;
				} else if (streak < 31) {
					points = 4;
				} else {
					points = 5;
				}
			}
			streak++;
			e.putInt("l", streak);
			e.commit();
		} else {
			points = 0;//未到签到时间
		}
		return points;
	}
	private static String padZeros(String text, int length) {
		String r = text;
		while (r.length() < length) {
			// Adding int 0 to a String prepends the character 0, so "5" padded to length 2 becomes
			// "05".
			r = 0 + r;
		}
		return r;
	}
	private static boolean isConsecutiveDay(int a, int b) {
		boolean r = false;
		// Splits each number into year, zero-based month and day by dividing by 10000 and then by
		// 100.
		int a1 = a / 10000;
		int a2 = (a - (a1 * 10000)) / 100;
		int a3 = a % 100;
		int b1 = b / 10000;
		int b2 = (b - (b1 * 10000)) / 100;
		int b3 = b % 100;
		if (a1 != b1) {
			// Across years, only month 11 day 31 followed by month 0 day 1 of the next year
			// counts; across months, the earlier day must be the last of its month and the later
			// day the 1st.
			if ((b1 - a1 == 1) && (a2 == 11 && a3 == 31) && b2 == 0 && b3 == 1) {
				r = true;
			}
		} else if (a2 != b2) { 
			if ( (b2 - a2 == 1) && (a3 == daysInMonth(a1, a2)) && b3 == 1) {
				r = true;
			}
		} else if (b3 - a3 == 1){
			r = true;
		}
		return r;
	}
	private static int daysInMonth(int y, int m) {
		int d = 0;
		switch (m + 1) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				d = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				d = 30;
				break;
			default:
				// Only month index 1 reaches here; every year divisible by 4 gets 29 days.
				if (y % 4 == 0) {
					d = 29;
				} else {
					d = 28;
				}
		}
		return d;
	}
	
}
