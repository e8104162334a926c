package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.learn.modpejs.data.JsEncrypt;
import com.utils.ChooseFile;

import java.io.File;
import java.io.FileOutputStream;

public class Enc extends BaseActivity{

	private int mode;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.encrypt);

		
		// Holds the "data" flag toggled from the menu and the "fhz" flag that EncryptTask reads.
		sp = getSharedPreferences("encrypt",MODE_PRIVATE);

	}
    /**
     * XORs each character of text with the first code point of key. For key "A" (65), 'a' (97)
     * gives 97^65=32. Applying it twice restores the input. An empty key throws.
     */
    public static String Decode(String text,String key)
	{
		StringBuffer result = new StringBuffer();
		int l = text.length();
		int k = key.codePointAt(0);
		for (int i = 0;i < l;i++)
		{
			int f = k^(text.codePointAt(i));
			result.append(new String(new int[]{f},0,1));
		}
		return result.toString();
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		//添加菜单
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.encrypt, menu);
		// Restores the checkbox from the stored flag, unchecked by default.
		menu.findItem(R.id.dataenc).setChecked(sp.getBoolean("data",false));
		
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		switch(item.getItemId()){
			case R.id.one:
					// mode is set before enc() because EncryptTask reads it later on its own
					// thread.
					mode = 1;
					enc();
				break;
			case R.id.two:
					mode = 2;
					enc();
				break;
			case R.id.three:
					mode = 3;
					enc();
					break;
			case R.id.dataenc:
				boolean ch = item.isChecked();
				// Flips the check state and stores the new value; commit writes it synchronously.
				item.setChecked(!ch);
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("data",!ch);
				edit.commit();
				break;
		}
		return true;
	}
	private void enc()
	{
		ChooseFile.open(Enc.this,new EncryptFileListener(),new String[]{".js"});
	}
	class EncryptFileListener implements ChooseFile.OnFileChooseListener{

		@Override
		public void onFileChoose(File file)
		{
			// The dialog cannot be cancelled, so it stays open until ResultHandler dismisses it.
			ProgressDialog dialog = ProgressDialog.show(Enc.this,"","正在加密…",false,false);
			// Created here on the UI thread, so the no-argument Handler constructor binds it to
			// this thread's looper and handleMessage runs where UI calls are allowed.
			ResultHandler handle = new ResultHandler(dialog);
			new Thread(new EncryptTask(file,handle)).start();
		}

		class ResultHandler extends Handler{
			private final ProgressDialog dialog;

			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				dialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(Enc.this);
				// what is 0 with the saved File as obj on success, or 1 with the thrown exception
				// as obj.
				if(msg.what==0){
					builder.setTitle("加密完成");
					builder.setMessage("加密后的内容已保存在"+msg.obj+"\n\n提示：加密功能并不是适合所有JS，请在发布前进行测试");
				}else{
					builder.setTitle("构建错误");
					builder.setMessage(msg.obj+"");
				}
				builder.setPositiveButton("确定",null).show();
			}
			ResultHandler(ProgressDialog dialog){
				this.dialog=dialog;
			}
		}
		class EncryptTask implements Runnable{

			private final Handler handler;
			private final File chooseFile;

			@Override
			public void run()
			{
				try
				{
					// Depending on the preferences, appends a check that exits unless the host
					// package name contains the launcher package, and wrappers that Base64-encode
					// values given to ModPE.saveData and decode them in readData; a final newline
					// ends the script.
					String script = Menu.FileToText(chooseFile)+(sp.getBoolean("fhz",false)?"\nif(com.mojang.minecraftpe.MainActivity.currentMainActivity.get().getPackageName().indexOf('net.zhuoweizhang.mcpelauncher')==-1)java.lang.System.exit(0);":"")+(sp.getBoolean("data",false)?"\nModPE['JsIDE_saveData']=ModPE['saveData'];ModPE['JsIDE_readData']=ModPE['readData'];ModPE['saveData']=function(key,value){ModPE.JsIDE_saveData(key,android.util.Base64.encodeToString(java.lang.String(\"\"+value).getBytes(),0))};ModPE['readData']=function(key){var value=ModPE.JsIDE_readData(key);if(value){return org.apache.http.util.EncodingUtils.getString(android.util.Base64.decode(value,0),'UTF-8')}else{return value}}":"")+"\n";
					String content=null;
					switch(mode){
						case 1:
							content=JsEncrypt.enc_1(script);
							break;
						case 2:
							content=JsEncrypt.enc_2(script);
							break;
						case 3:
							content=JsEncrypt.enc_3(script);
							break;
					}
					// The output sits beside the input with the suffix added after the full name,
					// so "a.js" becomes "a.js_encrypt.js".
					File save = new File(chooseFile.getParent(),chooseFile.getName()+"_encrypt.js");
					FileOutputStream out = new FileOutputStream(save);
					// getBytes uses the platform default charset.
					out.write(content.getBytes());
					out.close();
					Message message = new Message();
					message.what=0;
					message.obj=save;
					handler.sendMessage(message);
				}
				catch (Exception e)
				{
					// Any exception, including one from reading the file or from JsEncrypt, is
					// sent as what 1 so the progress dialog is dismissed on failure too.
					e.printStackTrace();
					Message message = new Message();
					message.what=1;
					message.obj=e;
					handler.sendMessage(message);
				}
			}
			EncryptTask(File file,Handler handler){
				this.chooseFile=file;
				this.handler=handler;
			}
		}

	
	}
}
