/*
 * Shows one installed archive, whose path arrives in the pkg extra, with its name, its version and
 * the titles of its permissions; tapping a title opens its description. Each manifest permission
 * id is resolved through JmodDefinePermission, and the resolved list backs both the rows and the
 * click handler. The button handlers copy the archive to a chosen file or start UnstallActivity
 * for its package. The screen closes when that activity returns result code 0 with data, and it
 * finishes at once if the archive cannot be parsed.
 */
package com.learn.modpejs.more;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanolia.JmodDefinePermission;
import com.quanolia.JmodPermission;
import com.priledor.MyArrayAdapter;
import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.R;
import com.utils.ChooseFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModMessageActivity extends BaseActivity
{
	private TextView title;
	private TextView verson;
	private ListView permission;
	private List<ModPermission> resolved;
    private File file;
    private ModMessage modmsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.modmsg);
		this.title = this.findTextViewById(R.id.title);
		this.verson = this.findTextViewById(R.id.verson);
		this.permission = (ListView) this.findViewById(R.id.permission);
		this.file = new File(this.getIntent().getStringExtra("pkg"));
		try{
			this.modmsg = new ModMessage(this.file);
		}catch(Exception err){
			err.printStackTrace();
			// Returning right after finish keeps the view setup below from touching the null
			// modmsg.
			this.finish();
			return;
		}
		this.setTitle(this.modmsg.name);
		this.title.setText(this.modmsg.name);
		this.verson.setText(new StringBuffer().append("版本：").append(this.modmsg.verson).toString());
		this.resolved = new ArrayList<ModPermission>();
		// Called before the loop below reads getPermission and the permission list.
		JmodDefinePermission.init(this);
		// Each id is resolved first as a built-in permission, then among the defined ones. Unknown
		// ids are dropped, so resolved can be shorter than the manifest list, but row i always
		// matches resolved entry i.
		for(ModMessage.ModPermission jp:this.modmsg.permissions){
			ModPermission mmp = new ModPermission();
			JmodPermission jmodp = JmodDefinePermission.getPermission(jp.id);
			if(jmodp==null){
				// not a built-in permission: look it up among the defined ones, skip it if unknown
				boolean unknown = true;
				// Defined permissions are maps with id, name and msg keys, and the first id match
				// wins.
				for(Map<String,String> map:JmodDefinePermission.permission){
					if(map.get("id").equals(jp.id)){
						mmp.title = map.get("name");
						mmp.msg = map.get("msg");
						unknown = false;
						break;
					}
				}
				if(unknown){continue;}
			}else{
				mmp.title = jmodp.getTitle();
				mmp.msg = jmodp.getMessage();
			}
			this.resolved.add(mmp);
		}
		String[] list = new String[this.resolved.size()];
		for(int i=0;i<list.length;i++){
			list[i] = this.resolved.get(i).title;
		}
		this.permission.setAdapter(new MyArrayAdapter(this,android.R.layout.simple_list_item_1,list));
		this.permission.setOnItemClickListener(new PermissionClickListener());
	}
	
	private TextView findTextViewById(int id){
		return (TextView)this.findViewById(id);
	}
	
	class PermissionClickListener implements AdapterView.OnItemClickListener{
		private final ModMessageActivity activity = ModMessageActivity.this;
		@Override
		public void onItemClick(AdapterView<?> p1, View p2, int position, long p4) {
			// The rows were built from resolved in the same order, so position indexes it directly.
			new AlertDialog.Builder(activity).setTitle(activity.resolved.get(position).title).setMessage(activity.resolved.get(position).msg).setPositiveButton("确定",null).show();
		}
	}
	
	/**
	 * Saves a byte-for-byte copy of the archive to a file picked through ChooseFile.save with the
	 * .jmod extension.
	 */
	public void backup(View v){
		ChooseFile.save(this, new BackupSaveListener(), ".jmod");
	}
	
	class BackupSaveListener implements ChooseFile.OnFileSaveListener{
		private final ModMessageActivity activity = ModMessageActivity.this;
		@Override
		public void onFileSave(File backupFile) {
			try{
				// createNewFile only matters when the file is missing; FileOutputStream then
				// truncates any existing content.
				backupFile.createNewFile();
				try(FileInputStream is = new FileInputStream(this.activity.file);
					FileOutputStream os = new FileOutputStream(backupFile)){
					byte[] buf = new byte[4096];
					int i = 0;
					while((i = is.read(buf))!=-1){
						os.write(buf,0,i);
					}
				}
				Toast.makeText(this.activity,"备份成功",Toast.LENGTH_SHORT).show();
			}catch(IOException err){
				err.printStackTrace();
				Toast.makeText(this.activity,"备份失败",Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void remove(View v){
		// The uninstall screen gets the package name, not the path, and onActivityResult does not
		// check request code 0.
		this.startActivityForResult(new Intent(this,UnstallActivity.class).putExtra("pkg",this.modmsg.pkg),0);
	}
	
	@Override
	public void onActivityResult(int request,int result,Intent data){
		// Only a non-null Intent with result code 0 closes this screen; any other outcome leaves
		// it showing.
		if(data!=null && result==0){
			this.finish();
		}
	}
	/**
	 * A display-only pair for one resolved permission, separate from ModMessage.ModPermission,
	 * which holds just the id.
	 */
	static class ModPermission{
		String title;
		String msg;
	}
}
