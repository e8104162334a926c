package com.quanolia.proj;

import com.learn.modpejs.Enc;

/**
 * Static helpers only. The constructor throws, so the class is never instantiated.
 */
public class Encrypt{
	Encrypt(){
		throw new Error();
	}
	/**
	 * Each helper replaces one character with "\r", then passes the result to Enc.Decode with its
	 * own second argument.
	 */
	public static String enc_res(String s){
		return Enc.Decode(s.replace("\u2719","\r"),"\u2714");
	}
	public static String enc_src(String s){
		return Enc.Decode(s.replace("\u2715","\r"),"\u2718");
	}
	public static String enc(String s){
		return Enc.Decode(s.replace("}","\r"),"p");
	}
	
}
