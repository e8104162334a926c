/*
 * Edits a window description passed as a serialized string in the "window" extra. Its width,
 * height, x and y go on four seek bars, its gravity on four radio buttons and its color on a
 * swatch view. The set button opens ColorChooseActivity with request code 1, and the color it
 * returns repaints the swatch. The ok button calls finish, which copies every control back into
 * the window and returns its serialized form under "window".
 */
package com.gui;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.learn.modpejs.R;
import com.learn.modpejs.main.BaseDialogActivity;

/**
 * Dialog that edits a NativeWindow's size, position, gravity and color, and returns it serialized
 * in the "window" extra when it closes.
 */
public class WindowSetActivity extends BaseDialogActivity
implements SeekBar.OnSeekBarChangeListener,View.OnClickListener{
	private RadioButton leftRadio,rightRadio,topRadio,bottomRadio;
	private SeekBar widthSeekBar,heightSeekBar,xSeekBar,ySeekBar;
	private Toast toast;
	private Button setButton,okButton;
	private NativeWindow window;
	private View colorView;
	private int color;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.win);
		// The window must be parsed before the controls are filled from it, and findViews must run
		// before any of the view fields are touched.
		window = NativeWindow.newInstance(getIntent().getStringExtra("window"));
		findViews();
		color = window.color;
		colorView.setBackgroundColor(color);
		toast = Toast.makeText(this,"",Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP,0,50);
		// setProgress clamps to the 0..500 range set in findSeekBar, so a stored value of 600
		// shows as 500 and is saved back as 500.
		widthSeekBar.setProgress(window.width);
		heightSeekBar.setProgress(window.height);
		xSeekBar.setProgress(window.x);
		ySeekBar.setProgress(window.y);
		// A radio is checked only when all bits of its constant are present. LEFT (0x03) and RIGHT
		// (0x05) share bit 0x01, so for LEFT|TOP (0x33) the right test gives 0x33&0x05 = 0x01, not
		// 5, and stays unchecked.
		leftRadio.setChecked((window.gravity&Gravity.LEFT)==Gravity.LEFT);
		rightRadio.setChecked((window.gravity&Gravity.RIGHT)==Gravity.RIGHT);
		topRadio.setChecked((window.gravity&Gravity.TOP)==Gravity.TOP);
		bottomRadio.setChecked((window.gravity&Gravity.BOTTOM)==Gravity.BOTTOM);
		// Listeners are attached only after the initial progress is set, so restoring the saved
		// values shows no toast.
		widthSeekBar.setOnSeekBarChangeListener(this);
		heightSeekBar.setOnSeekBarChangeListener(this);
		xSeekBar.setOnSeekBarChangeListener(this);
		ySeekBar.setOnSeekBarChangeListener(this);
		setButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}
	private void findViews() {
		leftRadio = findRadioButton(R.id.left);
		rightRadio = findRadioButton(R.id.right);
		topRadio = findRadioButton(R.id.top);
		bottomRadio = findRadioButton(R.id.bottom);
		widthSeekBar = findSeekBar(R.id.width);
		heightSeekBar = findSeekBar(R.id.height);
		xSeekBar = findSeekBar(R.id.x);
		ySeekBar = findSeekBar(R.id.y);
		setButton = (Button) findViewById(R.id.set);
		okButton = (Button) findViewById(R.id.ok);
		colorView = findViewById(R.id.color);
	}
	private RadioButton findRadioButton(int id) {
		return (RadioButton) findViewById(id);
	}
	private SeekBar findSeekBar(int id) {
		SeekBar seekBar = (SeekBar)findViewById(id);
		// Every seek bar shares this maximum, so width, height, x and y are all limited to 0..500.
		seekBar.setMax(500);
		return seekBar;
	}
	@Override
	public void onClick(View v) {
		if(v==setButton){
			// A missing class is turned into NoClassDefFoundError instead of being ignored.
			Class cls=null;
			try{
				cls=Class.forName("com.gui.ColorChooseActivity");
			}catch(ClassNotFoundException ex){
				throw new NoClassDefFoundError(ex.getMessage());
			}
			// Request code 1 must match the check in onActivityResult, or the chosen color is
			// dropped.
			startActivityForResult(new Intent(this,cls).putExtra("color",color), 1);
		}else if(v==okButton)
			finish();
	}
	@Override
	public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
		// One toast is reused, so dragging replaces its text instead of queueing a toast for each
		// step.
		toast.setText(progress+"");
		toast.show();
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data, such as a cancel, leaves the color unchanged. A result whose data
		// lacks "color" sets it to 0.
		if(data!=null){
			if(requestCode==1){
				color = data.getIntExtra("color",0);
				colorView.setBackgroundColor(color);
			}
		}
	}
	@Override
	public void finish() {
		window.width = widthSeekBar.getProgress();
		window.height = heightSeekBar.getProgress();
		window.x = xSeekBar.getProgress();
		window.y = ySeekBar.getProgress();
		window.color = color;
		// Gravity is rebuilt only from the four radios, so other bits of the original gravity are
		// lost. With left and top checked it is 0x03|0x30 = 0x33.
		int gravity=0;
		if(leftRadio.isChecked())gravity|= Gravity.LEFT;
		if(rightRadio.isChecked())gravity|= Gravity.RIGHT;
		if(topRadio.isChecked())gravity|= Gravity.TOP;
		if(bottomRadio.isChecked())gravity|= Gravity.BOTTOM;
		window.gravity = gravity;
		// The result code is 1, so a caller has to test for 1 to read the returned window.
		setResult(1,new Intent().putExtra("window",window.toData()));
		super.finish();
	}
	
}
