/*
 * Builds an editor settings list whose values are read from and written to the private "edit"
 * preferences, and handles each click by the row's position. Positions 0, 4 and 6 come from
 * addViewList calls and fall to the default branch. Adding or reordering rows in onCreate shifts
 * every later position, so the switch must be changed to match. Dialog rows pass the click's
 * editor to their listeners, which commit only on confirm; the auto-save choice travels between
 * its two listeners through autoSaveChoice.
 */
package com.learn.modpejs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.priledor.NAdapter;

import unnamed.LogCatBroadcaster;

public class EditSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private SharedPreferences sp;
	private ListView listview;
	private NAdapter adapter;
	/**
	 * Shared by the two auto-save listeners; an index into the four options, where 0 means off.
	 */
	private int autoSaveChoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("edit", MODE_PRIVATE);
		listview = new ListView(this);
		adapter = new NAdapter(this);
		adapter.addViewList("字体");
		adapter.addNativeList("编辑器字体大小", "指定编辑器字体大小");
		adapter.addNativeList("代码高亮方案", "设置编辑器代码高亮方案");
		// Each check row starts from its stored flag, which is off when the key has never been
		// written.
		adapter.addCheckList("等宽字体", "启用等宽字体",
				sp.getBoolean("monospace", false));
		adapter.addViewList("保存");
		adapter.addNativeList("自动保存", "自动保存JS文件");
		adapter.addViewList("界面");
		adapter.addCheckList("固定查询入口", "将查询入口放在标题栏",
				sp.getBoolean("find", false));
		adapter.addCheckList("显示行号", "编辑器左侧显示行号",
				sp.getBoolean("lineNumber", false));
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		this.setContentView(listview);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// One editor per click; for dialog rows it is handed to the listener and committed only if
		// the user confirms.
		SharedPreferences.Editor edit = sp.edit();
		switch (position) {
		case 1:
			EditText size = new EditText(this);
			// Shows the stored size, or 14 when none has been saved.
			size.setText(Integer.toString(sp.getInt("font_size", 14)));
			size.setInputType(InputType.TYPE_CLASS_NUMBER);
			new AlertDialog.Builder(this).setTitle("字体大小")
					.setView(size)
					.setPositiveButton("确定", new FontSizeDialogListener(size, edit)).create()
					.show();
			break;
		case 2:
			Class cls = null;
			try {
				cls = Class.forName("com.learn.modpejs.data.HighLightActivity");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			startActivity(new Intent(this, cls));
			break;
		case 3:
			// The boolean returned by toggle for this row is what gets saved, so the stored flag
			// follows the adapter's row state.
			boolean open = adapter.toggle(position);
			adapter.notifyDataSetChanged();
			edit.putBoolean("monospace", open);
			edit.commit();
			break;
		case 5:
			// autoSaveChoice holds the selected index from the click until confirm. Dismissing
			// without confirming leaves "save" unchanged.
			autoSaveChoice = sp.getInt("save", 0);
			new AlertDialog.Builder(this).setTitle("自动保存").setSingleChoiceItems(new String[]{"关闭","15秒后","1分钟后","5分钟后"}, autoSaveChoice, new AutoSaveChoiceListener()).setPositiveButton("确定", new AutoSaveConfirmListener(edit))
			.create().show();
			break;
		case 7:
			boolean find = adapter.toggle(position);
			adapter.notifyDataSetChanged();
			edit.putBoolean("find", find);
			edit.commit();
			break;
		case 8:
			boolean lineNumber = adapter.toggle(position);
			adapter.notifyDataSetChanged();
			edit.putBoolean("lineNumber", lineNumber);
			edit.commit();
			break;
		default:
			break;
		}
	}

	class FontSizeDialogListener implements DialogInterface.OnClickListener {
		private final EditText size;
		private final SharedPreferences.Editor edit;

		FontSizeDialogListener(EditText size, SharedPreferences.Editor edit) {
			this.size = size;
			this.edit = edit;
		}

		@Override
		public void onClick(DialogInterface d, int id) {
			try {
				// The number input type limits typing to digits, but an empty field or a value
				// past int range still fails to parse; the failure is only logged and the stored
				// size stays as it was.
				int i = Integer.parseInt(size.getText().toString());
				edit.putInt("font_size", i);
				edit.commit();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	class AutoSaveChoiceListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the tapped option index, for example 2 for the one-minute option; nothing
			// is stored until the positive button.
			autoSaveChoice = which;
		}

	}

	class AutoSaveConfirmListener implements DialogInterface.OnClickListener {
		private final SharedPreferences.Editor edit;

		AutoSaveConfirmListener(SharedPreferences.Editor edit) {
			this.edit = edit;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Saves the last tapped index, or the value loaded when the dialog opened if no option
			// was tapped.
			edit.putInt("save", autoSaveChoice);
			edit.commit();
		}

	}

}
