/*
 * Hosts a plugin. onCreate loads ModInfo from the filepath extra, builds and initializes a JMOD,
 * then runs its main. The back and menu keys are passed on to it.
 */
package com.learn.modpejs.more;

import android.os.Bundle;
import android.view.KeyEvent;

import com.learn.modpejs.BaseActivity;

import java.io.File;

import unnamed.LogCatBroadcaster;

public class ModActivity extends BaseActivity {

	
	private JMOD jmod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		
		try {
			String filename  = getIntent().getStringExtra("filepath");
			File file = new File(filename);
			ModInfo info = new ModInfo(file);
			jmod = new JMOD(info);
			jmod.init();
		} catch(Exception e) {
			e.printStackTrace();
			// finish ends the process through System.exit, so main below is not reached after a
			// failure.
			finish();
		}
		jmod.main(this);
		
	}

	@Override
	public void onBackPressed() {
		try {
			jmod.back();
		} catch(Exception e) {
			finish();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU){
			jmod.menu();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish(){
		super.finish();
		// Ends the whole process, not just this activity.
		System.exit(0);
	}
	
	

}
