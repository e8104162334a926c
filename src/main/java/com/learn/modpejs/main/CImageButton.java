/*
 * An ImageButton that draws a circle behind its image, in colour ci1 at rest and ci2 after a
 * touch-down. An up event restores ci1. Each state change calls invalidate() so onDraw repaints.
 * The listener returns false, so clicks still reach the button's own handling.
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
import android.widget.ImageButton;

import com.learn.modpejs.R;

public class CImageButton extends ImageButton{
	private int action=0;
	private Context ctx;
	/**
	 * A code-only constructor that delegates with null attributes, so the same transparent
	 * background and touch listener are set up.
	 */
	public CImageButton(Context ctx){
		this(ctx, null);
	}
	public CImageButton(Context ctx, AttributeSet attrs){
		super(ctx, attrs);
		this.ctx = ctx;
		setBackground(new ColorDrawable(Color.argb(0,0,0,0)));
		setOnTouchListener(new ImageButtonTouchListener());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(getBackgroundColor());
		// Radius is half the smaller side, for example 40 for an 80×96 view, so the circle always
		// fits inside the bounds.
		canvas.drawCircle(getWidth()/2, getHeight()/2, Math.min(getWidth()/2, getHeight()/2), p);
		super.onDraw(canvas);
	}
	private int getBackgroundColor(){
		if(action == 0){
			return ctx.getResources().getColor(R.color.ci1);
		}else{
			return ctx.getResources().getColor(R.color.ci2);
		}
	}
	class ImageButtonTouchListener implements OnTouchListener{
		@Override
		public boolean onTouch(View p1, MotionEvent event){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				action =1;
				invalidate();
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				action =0;
				invalidate();
			}
			return false;
		}
	}

}
