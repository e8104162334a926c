/*
 * Button that, when disabled, draws the "no" drawable stretched over its whole bounds on top of
 * its normal rendering.
 */
package com.priledor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

import com.learn.modpejs.R;

public class AlgorithmButton extends Button{
	public AlgorithmButton(Context ctx,AttributeSet attrs){
		super(ctx,attrs);
	}
	@Override
	protected void onDraw(Canvas c){
		super.onDraw(c);
		// The overlay bitmap is decoded on every draw of a disabled button and recycled right
		// after it is drawn, so no bitmap is held between draws.
		if(!isEnabled()){
			Paint p=new Paint();
			Bitmap b=BitmapFactory.decodeResource(getContext().getResources(),R.drawable.no);
			c.drawBitmap(b,new Rect(0,0,b.getWidth(),b.getHeight()),new Rect(0,0,getWidth(),getHeight()),p);
			b.recycle();
		}
	
	}
}
