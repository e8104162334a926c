/*
 * Shows the page named by the starting intent's data URI in a JavaScript-enabled WebView and lets
 * the app's own asset pages launch code through alerts. onCreate first reads train/run.js from
 * assets. MyChromeClient later forwards that text, together with the alert's code, to the Run
 * activity.
 */
package com.learn.modpejs.main;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.Menu;

import java.io.IOException;

public class WebActivity extends BaseActivity
{
	private String nativeCode;
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        adrt.ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        
        try {
        	// A missing or unreadable asset throws here, so the activity fails to start rather
        	// than running without run.js.
        	nativeCode = Menu.readAssetsFile(this, "train/run.js");
        } catch (IOException e) {
        	throw new RuntimeException(e);
        }
        
        WebView webView = new WebView(this);
        Intent intent = getIntent();

        // The caller must set the intent's data; its URI string is loaded as given.
        webView.loadUrl(intent.getData().toString());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyViewClient());
        webView.setWebChromeClient(new MyChromeClient());
        
        setContentView(webView);

    }
    
    /**
     * Keeps link navigation inside this WebView by loading each requested URL into it.
     */
    private class MyViewClient extends WebViewClient {
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		view.loadUrl(url);
    		return super.shouldOverrideUrlLoading(view, url);
    	}
    }
    
    
    	private class MyChromeClient extends WebChromeClient {
    		// Alerts starting with "run:" from the app's own pages hand the rest of the message to
    		// the Run activity as code; other pages' alerts are plain alerts
    		@Override
    		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    			if(url.startsWith("file:///android_asset/") && message.toLowerCase().startsWith("run:")){
            		Intent intent;
            		try {
            			intent = new Intent(WebActivity.this,Class.forName("com.learn.modpejs.Run"));
            		} catch (ClassNotFoundException e) {
            			throw new NoClassDefFoundError(e.getMessage());
            		}
            		// The prefix check ignores case, but the prefix is always four characters, so
            		// "RUN:print(1)" sends "print(1)". The result.cancel() call then closes the
            		// alert without showing a dialog, and returning true marks it handled.
            		intent.putExtra("input_code",message.substring(4));
            		intent.putExtra("native_code", nativeCode);
    				startActivity(intent);
            		result.cancel();
            		return true;
            	}
            	return super.onJsAlert(view, url, message, result);
            }
    	}
    	
}
