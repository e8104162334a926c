/*
 * Image view that is dragged around inside a floating window by rewriting the layout params held
 * by NativeApplication and passing them to updateViewLayout. A press that moves less than 5 pixels
 * on both axes between down and up counts as a tap and fires the listener kept by
 * setOnClickListener. The view must be attached with those same params, and the application must
 * be NativeApplication or the constructor's cast fails.
 */
package com.learn.modpejs;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class FloatView extends ImageView {
	private float mTouchX;
    private float mTouchY;
    private float x;
    private float y;
    private float mStartX;
    private float mStartY;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams;
    private View.OnClickListener mClickListener;

    public FloatView(Context context) {
        super(context);
        
        windowManager=(WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        NativeApplication application=(NativeApplication) getContext().getApplicationContext();
        windowManagerParams=application.getWindowParams();
       
    }
    

	@Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();    //首先固定写法，得到状态任务栏高度  
        getWindowVisibleDisplayFrame(frame);   
        int statusBarHeight = frame.top;    //获取安卓手机状态栏高度  

        x = event.getRawX();    //获取相对屏幕的坐标，即以屏幕左上角为原点  
        y = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {    //根据事件设置相对自己的视图的坐标，即以自己左上角为原点  
            case MotionEvent.ACTION_DOWN:  
                // The touch offset inside the view is subtracted later so the grabbed point stays
                // under the finger: raw (300, 500), status bar 50 and offset (20, 30) put the
                // window at (280, 420).
                mTouchX = event.getX();  
                mTouchY = event.getY();  
                mStartX = x;  
                mStartY = y;  
                break;  
            case MotionEvent.ACTION_MOVE:  
                updateViewPosition();   
                break;  
            case MotionEvent.ACTION_UP:  
                updateViewPosition();   
                mTouchX = mTouchY = 0;
                if(Math.abs(x - mStartX) < 5 && Math.abs(y - mStartY) < 5)
				{
					if(mClickListener != null)
					{
						mClickListener.onClick(this);
					}
				}
				
                break;  
        }  
        // Returning true for every action keeps MOVE and UP events coming to this view.
        return true;  
    }  

	@Override
	public void setOnClickListener(View.OnClickListener listener)
	{
		// The listener is only stored, not passed to View, so it fires solely through the tap
		// check in onTouchEvent.
		this.mClickListener = listener;
	}


    private void updateViewPosition() {
        windowManagerParams.x = (int) (x - mTouchX);    //设置悬浮球移动坐标  
        windowManagerParams.y = (int) (y - mTouchY);  
        windowManager.updateViewLayout(this, windowManagerParams);  
    }  
}
