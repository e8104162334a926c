/*
 * A Button that paints its own circular fill in place of the platform background, using colour uc1
 * at rest and nc1 while pressed. The touch listener switches the state on down and back on up or
 * cancel, then calls invalidate() so onDraw repaints. It returns false so normal click handling
 * still runs.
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
import android.widget.Button;

import com.learn.modpejs.R;

public class CButton extends Button{
	private int action=0;
	private Context ctx;
	public CButton(Context ctx, AttributeSet attrs){
		super(ctx, attrs);
		this.ctx = ctx;
		setBackground(new ColorDrawable(Color.argb(0,0,0,0)));
		setOnTouchListener(new ButtonTouchListener());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(getBackgroundColor());
		// The circle is centred with a radius of half the smaller side, so a 200×120 view gets
		// centre (100,60) and radius 60.
		canvas.drawCircle(getWidth()/2, getHeight()/2, Math.min(getWidth()/2, getHeight()/2), p);
		super.onDraw(canvas);
	}
	private int getBackgroundColor(){
		if(action == 0){
			return ctx.getResources().getColor(R.color.uc1);
		}else{
			return ctx.getResources().getColor(R.color.nc1);
		}
	}
	class ButtonTouchListener implements OnTouchListener{
		@Override
		public boolean onTouch(View p1, MotionEvent event){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				action =1;
				invalidate();
			}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
				action =0;
				invalidate();
			}
			return false;
		}
	}

}
