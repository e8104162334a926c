/*
 * Base activity that plays the same enter and exit animations around every lifecycle step and
 * makes the action bar's Up arrow act as Back. Subclasses change the animations by overriding
 * getEnterAnim and getExitAnim, and can override showBack. onStart calls showBack inside a
 * catch-all, so a null from getSupportActionBar only gets logged.
 */
package com.learn.modpejs;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

public class BaseActivity extends AppCompatActivity
{
    protected static boolean change = true;  
    
    @Override
    protected void onStart()
    {
        overridePendingTransition(getEnterAnim(),getExitAnim());  
        super.onStart();
        try
        {
            showBack();
        }
        catch( Throwable e )
        {
            e.printStackTrace();  
        }
    }
    
    protected void activeNightMode(){
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
		
	}
    @Override  
    protected void onResume()
    {
        overridePendingTransition(getEnterAnim(),getExitAnim());  
        super.onResume();  
    }  

    @Override  
    protected void onPause()
    {
        overridePendingTransition(getEnterAnim(),getExitAnim());  
        super.onPause();  
    }  

    @Override
    protected void onStop()
    {
        overridePendingTransition(getEnterAnim(),getExitAnim());  
        super.onStop();
    }
    protected int getEnterAnim()
    {
        return R.anim.enter;  
    }  

    protected int getExitAnim()
    {
        return R.anim.exit;  
    }
    protected void showBack()
    {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);  
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The Up arrow is handled only when the superclass did not consume the item; it then calls
        // onBackPressed and reports the event as handled.
        boolean handled=super.onOptionsItemSelected(item);  
        if ( !handled )
        {  
            switch ( item.getItemId() )
            {
                case android.R.id.home:
                    onBackPressed();  
                    return true;  
            }
        }  
        return handled;  
    }  
}
