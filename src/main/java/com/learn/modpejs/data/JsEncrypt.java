package com.learn.modpejs.data;

/**
 * Temporary (issue 11): lets Enc (and so Enc.Decode) compile until issue 9 brings the real class.
 */
public class JsEncrypt{
	public static String enc_1(String s){
		throw new UnsupportedOperationException();
	}
	public static String enc_2(String s){
		throw new UnsupportedOperationException();
	}
	public static String enc_3(String s){
		throw new UnsupportedOperationException();
	}
}
