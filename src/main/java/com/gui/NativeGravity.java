package com.gui;

/**
 * Maps one-letter codes to android.view.Gravity bit flags.
 */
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
	 *@param grivityString
	 *@return gravity a int value used by android
	 */
	public static int getGrivity(String grivityString){
		// Letters are case-sensitive ('C' center vs 'c' center horizontal, 'E' end vs 'e' center
		// vertical). They can be combined in any order and their flags are ORed, e.g. "LT" gives
		// 0x3|0x30 = 0x33. An empty string gives 0; null throws NullPointerException.
		int grivity = 0;
		if(grivityString.indexOf(LEFT)!=-1)grivity|=0x3;
		if(grivityString.indexOf(RIGHT)!=-1)grivity|=0x5;
		if(grivityString.indexOf(TOP)!=-1)grivity|=0x30;
		if(grivityString.indexOf(BOTTOM)!=-1)grivity|=0x50;
		if(grivityString.indexOf(START)!=-1)grivity|=0x800003;
		if(grivityString.indexOf(END)!=-1)grivity|=0x800005;
		if(grivityString.indexOf(CENTER)!=-1)grivity|=0x11;
		if(grivityString.indexOf(CENTER_HORIZONTAL)!=-1)grivity|=0x1;
		if(grivityString.indexOf(CENTER_VERTICAL)!=-1)grivity|=0x10;
		if(grivityString.indexOf(FILL)!=-1)grivity|=0x77;
		if(grivityString.indexOf(FILL_HORIZONTAL)!=-1)grivity|=0x7;
		if(grivityString.indexOf(FILL_VERTICAL)!=-1)grivity|=0x70;
		return grivity;
	}
	
}
