/*
 * Dialog-style screen for picking an ARGB color with four sliders, previewing it live and handing
 * it back. The start color comes from the "color" int extra, or black when absent. Setting the
 * sliders to its channels drives onProgressChanged, which updates the fields, labels and preview.
 * finish is overridden, so the confirm click and any other path ending in finish return the
 * current color under "color" with result code 1.
 */
package com.gui;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.learn.modpejs.R;
import com.learn.modpejs.main.BaseDialogActivity;

public class ColorChooseActivity extends BaseDialogActivity implements SeekBar.OnSeekBarChangeListener,View.OnClickListener{

	private View colorView;
	private SeekBar alpha,red,green,blue;
	private TextView alphaLabel,redLabel,greenLabel,blueLabel;
	private Intent intent;
	/**
	 * Current channel values from 0 to 255, mirrored from the sliders by onProgressChanged.
	 */
	private int ca=0,cr=0,cg=0,cb=0;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc);
		intent = new Intent();
		colorView = findViewById(R.id.ccView1);
		alpha = (SeekBar)findViewById(R.id.ccAlpha);
		red   = (SeekBar)findViewById(R.id.ccRed);
		green = (SeekBar)findViewById(R.id.ccGreen);
		blue  = (SeekBar)findViewById(R.id.ccBlue);
		alphaLabel = (TextView)findViewById(R.id.alpha);
		redLabel   = (TextView)findViewById(R.id.red);
		greenLabel = (TextView)findViewById(R.id.green);
		blueLabel  = (TextView)findViewById(R.id.blue);
		// Maximums are raised to 255 before setProgress, which would otherwise clamp to the
		// default maximum of 100. The listeners are attached first so the initial values reach the
		// fields.
		alpha.setMax(255);
		red.setMax(255);
		green.setMax(255);
		blue.setMax(255);
		alpha.setOnSeekBarChangeListener(this);
		red.setOnSeekBarChangeListener(this);
		green.setOnSeekBarChangeListener(this);
		blue.setOnSeekBarChangeListener(this);
		int initColor = getIntent().getIntExtra("color",Color.BLACK);
		alpha.setProgress(Color.alpha(initColor));
		red.setProgress(Color.red(initColor));
		green.setProgress(Color.green(initColor));
		blue.setProgress(Color.blue(initColor));
		findViewById(R.id.ccc).setOnClickListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekbar,int now,boolean fromUser){
		switch(seekbar.getId()){
			case R.id.ccAlpha:
				alphaLabel.setText(now+"");
				ca = now;
				break;
			case R.id.ccRed:
				redLabel.setText(now+"");
				cr = now;
				break;
			case R.id.ccGreen:
				greenLabel.setText(now+"");
				cg = now;
				break;
			// Any bar not matched above, including the blue one, is treated as blue.
			default:
				blueLabel.setText(now+"");
				cb = now;
				break;
		}
		colorView.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar){
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar){
	}

	@Override
	public void onClick(View v){
		finish();
	}

	/**
	 * Example: ca=255, cr=255, cg=0 and cb=0 pack to opaque red, 0xFFFF0000.
	 */
	private int getColor(){
		return Color.argb(ca,cr,cg,cb);
	}

	@Override
	public void finish(){
		intent.putExtra("color",getColor());
		setResult(1,intent);
		super.finish();
	}

}
