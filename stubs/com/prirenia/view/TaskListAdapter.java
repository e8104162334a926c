// Stand-in for the ad service client's task list adapter: a row with the app's title, the task's
// name and its points.
package com.prirenia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenia.beans.CampaignAdTask;
import com.prirenia.beans.WallAppUserTaskList;
import com.prirenia.util.view.DensityUtil;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {
	private final Context context;
	private final List<CampaignAdTask> tasks;

	public TaskListAdapter(Context context, WallAppUserTaskList list) {
		this.context = context;
		this.tasks = list.getTaskList();
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return tasks.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CampaignAdTask task = tasks.get(position);
		int pad = DensityUtil.dip2px(context, 8);
		LinearLayout row = new LinearLayout(context);
		row.setPadding(pad, pad, pad, pad);
		TextView name = new TextView(context);
		name.setTextSize(15);
		name.setTextColor(Color.BLACK);
		name.setText((task.getAdCreative() != null ? task.getAdCreative().getTitle() + "：" : "") + task.getTaskName());
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView points = new TextView(context);
		points.setTextColor(Color.parseColor("#FF9900"));
		points.setText("+" + task.getTaskPoint() + "积分");
		row.addView(points);
		return row;
	}
}
