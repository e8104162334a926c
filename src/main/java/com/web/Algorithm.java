package com.web;

/**
 * Plain record filled by Bridge_amap.parse; numeric fields become 0 when the service sends empty
 * or non-numeric text.
 */
public class Algorithm {
	public int id;
	public String title;			//algorithm name
	public int level;				//algorithm level
	public String file;				//algorithm file
	public int permission;			//algorithm permission
	public String writer;			//algorithm writer
	public String introduce_small;	//algorithm introduce_small
	public String introduce;		//algorithm introduce
}
