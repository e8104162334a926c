package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.learn.logo;

/**
 * Keeps a floating icon over other apps; tapping it opens the splash screen.
 */
public class AlertWindowService extends Service implements View.OnClickListener{
    private LinearLayout layout;
    
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams;
    private FloatView floatView;
    
    private int state; //-1为未初始化，0为显示图标
    
    public AlertWindowService(){
        super();
        this.windowManager = null;
        this.windowManagerParams = null;
        this.floatView = null;
        // Stays -1 until onCreate has added the icon.
        this.state = -1;
    }


    @Override
    public IBinder onBind(Intent i){
        return null;
    }

    @Override
    public void onCreate(){
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate();
        
        this.floatView = new FloatView(this.getApplicationContext());
        
        this.floatView.setOnClickListener(this);
        this.floatView.setImageResource(R.drawable.ic_creeper);
        
        this.windowManager = (WindowManager) getApplicationContext().getSystemService("window");
        this.windowManagerParams = ((NativeApplication) getApplication()).getWindowParams();//设置图标的位置以及宽高
        windowManagerParams.type = 2002;  //系统级弹窗
        windowManagerParams.format = 1;
        windowManagerParams.flags = 40;//不能获得按键输入焦点,可以穿透
        windowManagerParams.gravity = 51;//左上
        windowManagerParams.x = 0;
        windowManagerParams.y = 0;
        // -2 is WRAP_CONTENT, so the window sizes itself to the icon.
        windowManagerParams.width = -2;
        windowManagerParams.height = -2;
        
        this.windowManager.addView(this.floatView, this.windowManagerParams);//显示小图标
        // State 0 tells onDestroy to remove the icon rather than the layout.
        this.state = 0;
        
        layoutInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(state == 0){
            windowManager.removeView(this.floatView);
        }else{
            windowManager.removeView(this.layout);
        }
    }
    
    public void onClick(View currentView){
        Intent intent = new Intent(this, logo.class);
        // A service has no task of its own, so the activity must be started with
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    private void layoutInit() {
    }
}
