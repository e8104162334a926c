/*
 * Holds popup window settings and emits them as script lines. It also packs them into a
 * pipe-separated string that newInstance unpacks in the same order.
 */
package com.gui;

public class NativeWindow
{
	public int gravity=0;
	public int width=200;
	public int height=100;
	public int color=0;
	public int x=0;
	public int y=0;
	/**
	 * The script uses ctx and $1 without defining them, so the surrounding script must supply
	 * both.
	 */
	public String toJs()
	{
		return "\n"+
			   "var $=new android.widget.PopupWindow(ctx);\n"+
			   "$.setFocusable(true);\n"+
			   "$.setContentView($1);\n"+
			   "$.setWidth("+width+");\n"+
			   "$.setHeight("+height+");\n"+
			   "$.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable("+color+"));\n"+
			   "$.showAtLocation(ctx.getWindow().getDecorView(),"+gravity+","+x+","+y+");";
	}
	public String toData()
	{
		return ""+gravity+"|"+width+"|"+height+"|"+color+"|"+x+"|"+y;
	}
	/**
	 * Expects toData's field order, e.g. the defaults travel as "0|200|100|0|0|0". Fewer than six
	 * fields throws ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
	 */
	public static NativeWindow newInstance(String data)
	{
		String[] arr=data.split("\\|");
		NativeWindow result=new NativeWindow();
		result.gravity=Integer.parseInt(arr[0]);
		result.width=Integer.parseInt(arr[1]);
		result.height=Integer.parseInt(arr[2]);
		result.color=Integer.parseInt(arr[3]);
		result.x=Integer.parseInt(arr[4]);
		result.y=Integer.parseInt(arr[5]);
		return result;
	}
}
