/*
 * Adapter that builds every row in code from a Meta.NAB: the NAB's name with a right-aligned copy
 * button, above a horizontally scrolling strip of its drawables. Tapping the button puts the name
 * on the clipboard and shows a "copied" toast.
 */
package com.priledor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrelio.Meta;
import com.learn.modpejs.R;

public class Items extends BaseAdapter{
	private Context ctx;
	private Meta.NAB[] nabs;
	public Items(Context ctx,Meta.NAB[] nabs){
		this.ctx=ctx;
		this.nabs=nabs;
	}
	@Override
	public int getCount(){
		return nabs.length;
	}

	@Override
	public Object getItem(int position){
		return nabs[position];
	}

	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position, View p2, ViewGroup p3){
		Meta.NAB nab=(Meta.NAB) getItem(position);
		LinearLayout l=new LinearLayout(ctx);
		BitmapDrawable[] nb=nab.bitmap;
		// One ImageView per entry in nab.bitmap; an empty array gives an empty strip.
		for(int i=0;i<nb.length;i++){
			BitmapDrawable b=nb[i];
			ImageView iv=new ImageView(ctx);
			iv.setImageDrawable(b);
			// Fixed at 50 by 50 raw pixels, not density-scaled units.
			iv.setLayoutParams(new LinearLayout.LayoutParams(50,50));
			l.addView(iv);
		}
		HorizontalScrollView sv=new HorizontalScrollView(ctx);
		sv.addView(l);
		
		TextView tv=new TextView(ctx);
		tv.setTextSize(20);
		tv.setText(nab.name);
		
		Button btn=new Button(ctx);
		btn.setText("复制");
		btn.setOnClickListener(new CopyClickListener(nab));
		
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The button is pinned to the right edge, while the name view has no rules and stays at
		// the top-left.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btn.setLayoutParams(lp);
		btn.setPadding(11,11,11,11);
		btn.setTextSize(18);
		
		RelativeLayout r=new RelativeLayout(ctx);
		r.addView(btn);
		r.addView(tv);
		
		LinearLayout layout=new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(r);
		layout.addView(sv);
		// The fm_right animation starts each time a row is built, so it plays again whenever a row
		// is rebuilt while scrolling.
		btn.startAnimation(AnimationUtils.loadAnimation(ctx,R.anim.fm_right));
		return layout;
	}
	/**
	 * Holds the NAB of the row it was made for, so each button copies its own row's name.
	 */
	class CopyClickListener implements View.OnClickListener{
		private final Meta.NAB nab;
		@Override
		public void onClick(View p1){
			((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).setText(nab.name);
			Toast.makeText(ctx,"复制成功",Toast.LENGTH_SHORT).show();
		}
		CopyClickListener(Meta.NAB nab){
			this.nab=nab;
		}
	}
}
