/*
 * A LinearLayout that fills its whole rectangle with colour cl1, switching to cl2 between a
 * touch-down and touch-up. Each switch calls invalidate() to repaint. Setting a background
 * drawable lets the layout draw itself, so onDraw runs, and the transparent drawable leaves only
 * this fill visible.
 */
package com.learn.modpejs.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.learn.modpejs.R;

public class CLinearLayout extends LinearLayout{
	private int action=0;
	private Context ctx;
	public CLinearLayout(Context ctx, AttributeSet attrs){
		super(ctx, attrs);
		this.ctx = ctx;
		setBackground(new ColorDrawable(Color.argb(0,0,0,0)));
		setOnTouchListener(new LayoutTouchListener());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(getBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), getHeight(), p);
		super.onDraw(canvas);
	}
	private int getBackgroundColor(){
		if(action == 0){
			return ctx.getResources().getColor(R.color.cl1);
		}else{
			return ctx.getResources().getColor(R.color.cl2);
		}
	}
	class LayoutTouchListener implements OnTouchListener{
		@Override
		public boolean onTouch(View p1, MotionEvent event){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				action =1;
				invalidate();
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				action =0;
				invalidate();
			}
			// Returning false leaves the event to the layout's normal touch handling.
			return false;
		}
	}

}
