/*
 * Lists fixed action rows followed by one row per archive in the private more_jmod directory, and
 * rebuilds that list on create and on every resume. The fixed rows install a chosen .jmod, copy
 * the bundled jmod.doc asset out and open it, or compile a chosen .proj. An archive row launches
 * its MAIN unit, and a long press on it opens its details. Background threads report to Handlers
 * created on the UI thread, sending what 0 on success and 1 on failure. mods, jmods and rows stay
 * index-aligned, offset by the fixed row count.
 */
package com.learn.modpejs.more;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.quanolia.proj.Compile;
import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.more.runtime.JmodEntry;
import com.learn.modpejs.more.runtime.UnitNotFoundException;
import com.utils.ChooseFile;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Main extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	private static final String[] list = {"导入插件","如何制作","编译插件",""};
	private File[] mods;
	/**
	 * Parallel to mods: entry i is the parsed manifest of mods[i], or null when parsing failed.
	 */
	private ModMessage[] jmods;
	private ListView listview;
	private String[] rows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		this.listview = new ListView(this);
		this.setContentView(listview);
		this.listview.setOnItemClickListener(this);
		this.listview.setOnItemLongClickListener(this);
		this.updateList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.updateList();
	}
	
	private void updateList(){
		// Every scan replaces mods, jmods and rows together, so their lengths stay consistent.
		this.mods = this.getDir("more_jmod", MODE_PRIVATE).listFiles();
		this.jmods = new ModMessage[this.mods.length];
		String[] result = new String[this.mods.length];
		for(int i=0;i<this.mods.length;i++){
			try{
				this.jmods[i] = new ModMessage(this.mods[i]);
				result[i] = this.jmods[i].name;
			}catch(Exception err){
				err.printStackTrace();
				this.jmods[i] = null;
				result[i] = this.mods[i].getName();
			}
		}
		this.rows = this.join(result);
		this.listview.setAdapter(new LAdapter(this,this.rows));
	}

	/**
	 * Builds the adapter rows with the fixed entries first and the archive labels after them; for
	 * example, two archives give six rows, at positions 4 and 5.
	 */
	private String[] join(String[] str){
		String[] result = new String[str.length+this.list.length];
		for(int i=0;i<this.list.length;i++){
			result[i] = this.list[i];
		}
		for(int j=0;j<str.length;j++){
			result[this.list.length+j] = str[j];
		}
		return result;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores any row with an empty label, which covers the spacer entry in list.
		if(this.rows[position].equals("")){return;}
		if(position==0){
			//导入插件
			ChooseFile.open(this,new InstallFileChooser(parent,view,position,id),new String[]{".jmod"});
		}else if(position==1){
			ProgressDialog dia = ProgressDialog.show(this, "", "请稍后…", false, false);
			// The handler is built here on the UI thread, so handleMessage runs there even though
			// DocCopyTask sends from a worker thread.
			DocExportHandler handler = new DocExportHandler(dia);
			Thread thread = new Thread(new DocCopyTask(handler));
			thread.start();
		}else if(position==2){
			ChooseFile.open(this,new CompileFileListener(),new String[]{".proj"});
		}else{
			// Maps the list position to the archive index; with four fixed rows, position 5
			// selects mods[1] and jmods[1].
			int p = position-this.list.length;
			ModMessage mm = this.jmods[p];
			// A null entry means updateList could not parse this archive.
			if(mm==null){
				Toast.makeText(this,"此插件无法解析",Toast.LENGTH_SHORT).show();
				return;
			}
			JmodEntry jmod  = new JmodEntry(mm);
			try {
				// When MAIN cannot be entered, UnitNotFoundException only produces a toast.
				jmod.enter(this,"MAIN");
			} catch (UnitNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this,"无法直接启动此插件",Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> p1, View p2, int position, long p4) {
		// Only archive rows react, even unparseable ones, since the path comes from mods.
		// Returning true consumes every long press, so no click follows it.
		if(position>=this.list.length){
			this.startActivity(new Intent(this,ModMessageActivity.class).putExtra("pkg",this.mods[position-this.list.length].getAbsolutePath()));
		}
		return true;
	}
	
	
	class DocExportHandler extends Handler{
		private final Main main = Main.this;
		private final ProgressDialog dialog;
		public DocExportHandler(ProgressDialog dialog){
			super();
			this.dialog = dialog;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			this.dialog.dismiss();
			if(msg.what==0){
				try{
					this.main.startActivity(new Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse("file://"+new File(Environment.getExternalStorageDirectory(),"jmod.doc").getPath())));
				}catch(ActivityNotFoundException err){
					err.printStackTrace();
					Toast.makeText(this.main,"没有找到合适的应用查看教程",Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this.main,"解压失败",Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * Copies the jmod.doc asset to the external storage root in 4096-byte chunks, overwriting any
	 * earlier copy, then sends 0, or 1 on IOException.
	 */
	class DocCopyTask implements Runnable{
		private final Main main = Main.this;
		private final Handler handler;
		public DocCopyTask(Handler hand){
			this.handler = hand;
		}
		@Override
		public void run() {
			InputStream is = null;
			OutputStream os = null;
			try{
				is = this.main.getAssets().open("jmod.doc");
				os = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),"jmod.doc"));
				byte[] buf = new byte[4096];
				int i = 0;
				while((i = is.read(buf)) != -1){
					os.write(buf,0,i);
				}
				this.handler.sendEmptyMessage(0);
			}catch(IOException err){
				this.handler.sendEmptyMessage(1);
			}finally{
				this.close(is);
				this.close(os);
			}
		}
		/**
		 * Close errors are only logged, so one failing close doesn't stop the other or change the
		 * message already sent.
		 */
		private void close(Closeable os){
			if(os == null)return;
			try{
				os.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	
	class InstallFileChooser implements ChooseFile.OnFileChooseListener{
		private final Main main = Main.this;
		private final AdapterView parent;
		private final View view;
		private final int position;
		private final long id;
		InstallFileChooser(AdapterView f,View v,int p,long i){
			this.parent = f;
			this.view = v;
			this.position = p;
			this.id = i;
		}
		@Override
		public void onFileChoose(File file) {
			if(file.getName().toLowerCase().endsWith(".jmod")){
				main.startActivity(new Intent(this.main,InstallActivity.class).setData(Uri.parse(file.getAbsolutePath())));
			}else{
				Toast.makeText(this.main,"只能选择JMOD文件",Toast.LENGTH_SHORT).show();
				// Replaying the click at position 0 reopens the chooser, so the user can pick
				// again.
				main.onItemClick(this.parent,this.view,this.position,this.id);
			}
		}
	}
	
	/**
	 * Compiles the chosen project file on a worker thread behind a non-cancelable dialog; the
	 * result handler is built here on the UI thread.
	 */
	class CompileFileListener implements ChooseFile.OnFileChooseListener{
		
		private final Main main = Main.this;
		
		@Override
		public void onFileChoose(File file) {
			ProgressDialog dia = ProgressDialog.show(this.main, "", "正在编译", false, false);
			CompileResultHandler handler = new CompileResultHandler(dia,file);
			Thread thread = new Thread(new CompileTask(file,handler));
			thread.start();
		}
		
		class CompileTask implements Runnable{
			private final CompileFileListener listener = CompileFileListener.this;
			private final File chooseFile;
			private final Handler handler;
			CompileTask(File file,Handler handler){
				this.chooseFile = file;
				this.handler = handler;
			}
			@Override
			public void run(){
				try{
					Thread.sleep(3000);
					// Compile gets the project's directory and returns a cache file, which is
					// copied to JMOD.jmod in that same directory, replacing any earlier one.
					File cache = new Compile(listener.main,this.chooseFile.getParentFile()).start();
					Thread.sleep(7000);
					File result = new File(this.chooseFile.getParentFile(),"JMOD.jmod");
					result.createNewFile();
					try(FileInputStream fis = new FileInputStream(cache);
						FileOutputStream fos = new FileOutputStream(result)){
						byte[] buf = new byte[4096];
						int i = 0;
						while((i = fis.read(buf)) != -1){
							fos.write(buf,0,i);
						}
					}
					this.handler.sendEmptyMessage(0);
				}catch(Exception err){
					err.printStackTrace();
					this.handler.sendEmptyMessage(1);
				}
			}
		}
		
		/**
		 * Dismisses the dialog, then shows either the saved path, rebuilt from the project
		 * directory, or a generic list of failure causes.
		 */
		class CompileResultHandler extends Handler{
			private final CompileFileListener listener = CompileFileListener.this;
			private final ProgressDialog dialog;
			private final File chooseFile;
			CompileResultHandler(ProgressDialog dialog,File chooseFile){
				this.dialog = dialog;
				this.chooseFile = chooseFile;
			}
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				this.dialog.dismiss();
				if(msg.what==0){
					new AlertDialog.Builder(this.listener.main).setTitle("编译插件").setMessage("插件编译成功，已保存到"+new File(this.chooseFile.getParentFile(),"JMOD.jmod").getAbsolutePath()).setPositiveButton("确定",null).show();
				}else{
					new AlertDialog.Builder(this.listener.main).setTitle("编译插件").setMessage("插件编译失败，可能的原因：\n插件语法不正确\n插件目录不可读/不可写\n内部程序异常\n发生了其他错误").setPositiveButton("确定",null).show();
				}
			}
		}
	}
	
}
