/*
 * Turns a compact gravity string, one letter per Android Gravity flag, into the combined int that
 * Android widgets take. getGravity tests each letter on its own and ORs the matching flags, so
 * letter order and repeats do not matter and other characters are ignored. Letters are
 * case-sensitive: 'C' is center and 'c' is center horizontal.
 */
package com.gui;

import android.view.Gravity;

public class NativeGravity{
	/**
	 * left
	 */
	public static final char LEFT              = 'L';
	/**
	 * right
	 */
	public static final char RIGHT    		   = 'R';
	/**
	 * top
	 */
	public static final char TOP               = 'T';
	/**
	 * bottom
	 */
	public static final char BOTTOM            = 'B';
	/**
	 * start
	 */
	public static final char START             = 'S';
	/**
	 * end
	 */
	public static final char  END              = 'E';
	/**
	 * center
	 */
	public static final char CENTER            = 'C';
	/**
	 * center horizontal
	 */
	public static final char CENTER_HORIZONTAL = 'c';
	/**
	 * center vertical
	 */
	public static final char CENTER_VERTICAL   = 'e';
	/**
	 * fill
	 */
	public static final char FILL              = 'F';
	/**
	 * fill horizontal
	 */
	public static final char  FILL_HORIZONTAL  = 'l';
	/**
	 * fill vertical
	 */
	public static final char FILL_VERTICAL	   = 'i';
	
	/**
	 * get gravity
	 *@param gravityString
	 *@return gravity a int value used by android
	 */
	public static int getGravity(String gravityString){
		// Example: "Tc" gives Gravity.TOP | Gravity.CENTER_HORIZONTAL, an empty string gives 0
		// (Gravity.NO_GRAVITY), and a null string throws NullPointerException at indexOf. 'C'
		// already sets both centering bits, so adding 'c' or 'e' changes nothing.
		int gravity = 0;
		if(gravityString.indexOf(LEFT)!=-1)gravity|=Gravity.LEFT;
		if(gravityString.indexOf(RIGHT)!=-1)gravity|=Gravity.RIGHT;
		if(gravityString.indexOf(TOP)!=-1)gravity|=Gravity.TOP;
		if(gravityString.indexOf(BOTTOM)!=-1)gravity|=Gravity.BOTTOM;
		if(gravityString.indexOf(START)!=-1)gravity|=Gravity.START;
		if(gravityString.indexOf(END)!=-1)gravity|=Gravity.END;
		if(gravityString.indexOf(CENTER)!=-1)gravity|=Gravity.CENTER;
		if(gravityString.indexOf(CENTER_HORIZONTAL)!=-1)gravity|=Gravity.CENTER_HORIZONTAL;
		if(gravityString.indexOf(CENTER_VERTICAL)!=-1)gravity|=Gravity.CENTER_VERTICAL;
		if(gravityString.indexOf(FILL)!=-1)gravity|=Gravity.FILL;
		if(gravityString.indexOf(FILL_HORIZONTAL)!=-1)gravity|=Gravity.FILL_HORIZONTAL;
		if(gravityString.indexOf(FILL_VERTICAL)!=-1)gravity|=Gravity.FILL_VERTICAL;
		return gravity;
	}
	
}
