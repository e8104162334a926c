/*
 * Shows a fixed dialog explaining how points come from trial tasks and follow-up rewards, with a
 * single dismiss button and no other action.
 */
package com.prirenia.wall.point;

import android.app.AlertDialog;
import android.view.View;

/**
 * 赚取说明
 */
public class InstructionsClickListener implements View.OnClickListener {
	private final MainActivity activity;

	InstructionsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("赚取说明")
				.setMessage("1. 在任务列表中下载安装应用，按要求试玩即可获得积分。\n2. 追加奖励是已试玩应用的后续任务，完成后可再得积分。\n3. 积分到账可能有延迟，请以页面上方显示为准。")
				.setPositiveButton("知道了", null).show();
	}
}
