/*
 * Shows an Android list dialog for picking a control to add and reports the pick through
 * OnNewLayoutAdded as an int kind constant. addView offers two container kinds and four leaf
 * kinds, while addLayout offers only the two containers. Each click listener turns the zero-based
 * row position into a kind, so the item array order and the switch cases must stay in step.
 */
package com.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AddNewUi {

	static void addView(Context c,OnNewLayoutAdded listener){
		new AlertDialog.Builder(c)
			.setTitle("添加控件")
			.setItems(new String[]{"线性布局","滑动视图","空白","文本框","按钮","输入框"},new AddViewClickListener(listener))
			.create()
			.show()
		;
	}
	
	static void addLayout(Context c,OnNewLayoutAdded listener){
		new AlertDialog.Builder(c)
			.setTitle("添加控件")
			.setItems(new String[]{"线性布局","滑动视图"},new AddLayoutClickListener(listener))
			.create()
			.show()
		;
	}
	
	static class AddViewClickListener implements DialogInterface.OnClickListener{
		private final OnNewLayoutAdded listener;
		@Override
		public void onClick(DialogInterface dialog,int which){
			// A position with no case, such as one beyond the listed items, produces no callback.
			switch(which){
				case 0:
					listener.onAdded(NativeViewGroup.KIND_LINEAR_LAYOUT);
					break;
				case 1:
					listener.onAdded(NativeViewGroup.KIND_SCROLL_VIEW);
					break;
				case 2:
					listener.onAdded(NativeView.KIND_VIEW);
					break;
				case 3:
					listener.onAdded(NativeView.KIND_TEXT_VIEW);
					break;
				case 4:
					listener.onAdded(NativeView.KIND_BUTTON);
					break;
				case 5:
					listener.onAdded(NativeView.KIND_EDIT_TEXT);
					break;
			}
		}
		
		AddViewClickListener(OnNewLayoutAdded listener){
			this.listener = listener;
		}
	}
	
	static class AddLayoutClickListener implements DialogInterface.OnClickListener{
		private final OnNewLayoutAdded listener;
		@Override
		public void onClick(DialogInterface dialog,int which){
			switch(which){
				case 0:
					listener.onAdded(NativeViewGroup.KIND_LINEAR_LAYOUT);
					break;
				case 1:
					listener.onAdded(NativeViewGroup.KIND_SCROLL_VIEW);
					break;
			}
		}

		AddLayoutClickListener(OnNewLayoutAdded listener){
			this.listener = listener;
		}
	}
	
	/**
	 * Called once per pick with either a NativeViewGroup or a NativeView kind constant.
	 */
	interface OnNewLayoutAdded{
		void onAdded(int kind);
	}
}
