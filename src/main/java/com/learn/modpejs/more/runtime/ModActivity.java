/*
 * Hosts a MAIN unit of a jmod as a screen. onCreate loads the jmod named by the "package" extra
 * and picks the unit at index "unitId". It wraps that unit in a NativeActivity, runs its script
 * and calls main, and later back and key events go to script hooks. Every failure is rethrown as
 * IllegalStateException.
 */
package com.learn.modpejs.more.runtime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.more.ModMessage;

import java.io.File;

public class ModActivity extends BaseActivity{
    
    /**
     * Set in onCreate and onResume, and cleared in onDestroy only by the instance it still points
     * to.
     */
    public static ModActivity now;
    
    public NativeActivity activity;
    
    private static final String START_FAIL="Unable to initialize jmod.";
    private static final String UNABLE="Unable to call hook function of jmod.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        adrt.ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
        Intent i=getIntent();
        String pkg=i.getStringExtra("package");
        // A missing extra gives -1, which fails the array lookup below and surfaces as START_FAIL.
        int id=i.getIntExtra("unitId",-1);
        try
        {
        File dir=getDir("more_jmod",Context.MODE_PRIVATE);
        File modFile=new File(dir,pkg+".jmod");
        String base=dir.getCanonicalPath();
        // Refuses a package whose canonical path falls outside more_jmod, e.g. "../x".
        if(!modFile.getCanonicalPath().startsWith(base.endsWith(File.separator)?base:base+File.separator))
            throw new IllegalArgumentException(pkg);
        ModMessage mod=new ModMessage(modFile);
        ModMessage.ModUnit unit=mod.units[id];
        activity=new NativeActivity(mod,unit);
        }
        catch(Exception e)
        {throw new IllegalStateException(START_FAIL,e);}
        
        activity.setContext(this);
        // Set before run() too, so top-level script code can already reach this activity.
        ModActivity.now=this;
        try
        {
        activity.run();
        }
        catch(Exception e)
        {throw new IllegalStateException(START_FAIL,e);}
        try
        {activity.callMain();}
        catch(RuntimeException e)
        {throw new IllegalStateException(UNABLE,e);}
    }

    @Override
    public void onResume() {
        super.onResume();
        ModActivity.now=this;
    }
    
    @Override
    public void onBackPressed() {
        try
        {
        // true lets the default back handling run; false swallows the key.
        if(activity.onBackPressCallback())
            super.onBackPressed();
        }
        catch(Exception e)
        {throw new IllegalStateException(UNABLE,e);}
        }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try
        {
        double rt=activity.onKeyDownCallback(keyCode,event);
        // The double is truncated to int, so 0.7 counts as 0; any other value throws, and the
        // catch below wraps that as UNABLE.
        switch((int)rt)
        {
            case 0:return super.onKeyDown(keyCode,event);
            case -1:return false;
            case 1:return true;
            default:
            throw new IllegalArgumentException("Hook function \"onKeyDown\" must return 1 or 0 or -1.");
        }
        }
        catch(Exception e)
        {throw new IllegalStateException(UNABLE,e);}
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops this instance from clearing a newer instance that has already
        // resumed.
        if(ModActivity.now==this)
            ModActivity.now=null;
    }

}
