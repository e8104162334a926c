/*
 * Settings screen for the private "run" preferences: three toggles saved as beta, pro and root, a
 * typed file path saved as path, and an export that copies the bundled editor/void.xml asset to a
 * file the user picks. onCreate reads each saved value to build the rows, and onItemClick writes
 * values back by list position, so the row order in onCreate and the case numbers must stay in
 * step.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.priledor.NAdapter;
import com.utils.ChooseFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RunSetActivity extends BaseActivity implements AdapterView.OnItemClickListener, ChooseFile.OnFileSaveListener {
	private ListView listview;
	private NAdapter adapter;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle state) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(state);
		prefs = getSharedPreferences("run", MODE_PRIVATE);
		listview = new ListView(this);
		adapter = new NAdapter(this);
		adapter.addViewList("启动器");
		adapter.addCheckList("自动导入Beta版启动器", "模拟运行JS时自动导入到Beta版启动器", prefs.getBoolean("beta", false));
		adapter.addCheckList("自动导入Pro版启动器", "模拟运行JS时自动导入到Pro版启动器", prefs.getBoolean("pro", false));
		adapter.addCheckList("静默导入", "在Root设备上不提示直接导入到启动器", prefs.getBoolean("root", false));
		adapter.addViewList("预置函数");
		adapter.addNativeList("设置预置函数", "指定预置函数文件");
		adapter.addNativeList("导出预置函数", "导出预置函数文件");
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		setContentView(listview);
	}

	//UI
	@Override
	public void onItemClick(AdapterView<?> p1, View p2, int position, long p4) {
		// One editor serves the whole click; for position 5 it is handed to the dialog listener
		// and committed only if the user confirms.
		SharedPreferences.Editor edit=prefs.edit();
		// Positions 0 and 4, the rows added by addViewList, have no case and do nothing.
		switch (position) {
			case 1:
				// The value toggle returns is what gets saved, so the stored flag follows the
				// row's new state.
				boolean beta=adapter.toggle(position);
				edit.putBoolean("beta",beta);
				edit.commit();
				adapter.notifyDataSetChanged();
				break;
			case 2:
				boolean pro=adapter.toggle(position);
				edit.putBoolean("pro",pro);
				edit.commit();
				adapter.notifyDataSetChanged();
				break;
			case 3:
				boolean root=adapter.toggle(position);
				edit.putBoolean("root",root);
				edit.commit();
				adapter.notifyDataSetChanged();
				break;
			case 5:
				final EditText et=new EditText(this);
				// Prefilled with the saved path, or empty when none is stored yet.
				et.setText(prefs.getString("path", ""));
				new AlertDialog.Builder(this)
					.setTitle("预置函数文件完整路径")
					.setView(et)
					.setPositiveButton("确定", new PathSaveListener(edit, et))
					.create()
					.show();
				break;
			case 6://请选择路径
				// This activity is passed as the save listener, so the chosen file arrives in
				// onFileSave below.
				ChooseFile.save(this, this, ".xml");
				//导出预置函数
				break;
		}
	}

	/**设置保存路径*/
	class PathSaveListener implements DialogInterface.OnClickListener {
		
		private final SharedPreferences.Editor editor;
		private final EditText input;

		@Override
		public void onClick(DialogInterface p1, int p2) {
			editor.putString("path", input.getText().toString());
			editor.commit();
		}

		PathSaveListener(SharedPreferences.Editor e, EditText ed) {
			editor = e;
			input = ed;
		}
		
	}

	//选择路径
	@Override
	public void onFileSave(File file) {
		try{
		// If the file already exists createNewFile leaves it alone, and the stream below then
		// truncates and overwrites it.
		file.createNewFile();
		OutputStream out=new FileOutputStream(file);
		InputStream inp=getAssets().open("editor/void.xml");
		byte[] by=new byte[4096];
		int len=0;
		// Copies in 4096-byte chunks and writes only len bytes each time, because the last read is
		// usually shorter than the buffer.
		while((len=inp.read(by))!=-1){
			out.write(by,0,len);
		}
		inp.close();
		out.close();
		Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
		}catch(IOException e){
			e.printStackTrace();
			Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
		}
	}

	
}
