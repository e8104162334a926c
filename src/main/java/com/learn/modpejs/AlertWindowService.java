/*
 * Service that shows a floating icon in a system-level window above other apps and opens the logo
 * screen when the icon is tapped. onCreate builds the icon, fills in the window parameters taken
 * from NativeApplication, adds the view and then sets state to 0. onDestroy reads state to decide
 * which view to remove from the window manager. Binding returns no interface, so the service is
 * used only by starting it.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.learn.logo;

public class AlertWindowService extends Service implements View.OnClickListener{
    private LinearLayout layout;
    
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams;
    private FloatView floatView;
    
    /**
     * -1 until onCreate has added the icon, 0 while the icon is the view in the window.
     */
    private int state; //-1为未初始化，0为显示图标
    
    public AlertWindowService(){
        super();
        this.windowManager = null;
        this.windowManagerParams = null;
        this.floatView = null;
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
        
        this.windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.windowManagerParams = ((NativeApplication) getApplication()).getWindowParams();//设置图标的位置以及宽高
        // TYPE_PHONE places the view in a system window above ordinary app windows, which needs
        // the draw-over-other-apps permission.
        windowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;  //系统级弹窗
        windowManagerParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL passes
        // touches outside the icon through to it.
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;//不能获得按键输入焦点,可以穿透
        // With left/top gravity, x and y are offsets from the top-left corner, so 0,0 puts the
        // icon in that corner.
        windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;//左上
        windowManagerParams.x = 0;
        windowManagerParams.y = 0;
        windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        
        this.windowManager.addView(this.floatView, this.windowManagerParams);//显示小图标
        this.state = 0;
        
        layoutInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any state other than 0 removes layout instead of the icon.
        if(state == 0){
            windowManager.removeView(this.floatView);
        }else{
            windowManager.removeView(this.layout);
        }
    }
    
    public void onClick(View currentView){
        Intent intent = new Intent(this, logo.class);
        // A service has no activity task of its own, so starting an activity from it requires
        // NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    private void layoutInit() {
    }
}
