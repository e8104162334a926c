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
	 * own second argument, the key. Keys below U+0800 never turn a character into a surrogate,
	 * and each replaced character is its key XOR "\r", so no "\r" is written.
	 */
	public static String enc_res(String s){
		return Enc.Decode(s.replace("\u0719","\r"),"\u0714");
	}
	public static String enc_src(String s){
		return Enc.Decode(s.replace("\u0715","\r"),"\u0718");
	}
	public static String enc(String s){
		return Enc.Decode(s.replace("}","\r"),"p");
	}
	
}
