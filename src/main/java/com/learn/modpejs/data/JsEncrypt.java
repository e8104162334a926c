package com.learn.modpejs.data;

import java.util.Random;

/**
 * Enc's three strengths of script protection. Each output is a script that, run by Rhino, decodes
 * the source and evaluates it with a direct eval at top level, so the source's functions and
 * variables land in the global scope as if the source itself had run.
 */
public class JsEncrypt{
	//初级：全部字符写成转义序列
	public static String enc_1(String src){
		return "eval(\"" + escape(src) + "\");\n";
	}
	//中级：每个字符与同一个随机数异或
	public static String enc_2(String src){
		int key = 1 + new Random().nextInt(0x3ff);
		StringBuilder sb = new StringBuilder();
		for(int i = 0;i < src.length();i++){
			sb.append((char)(src.charAt(i) ^ key));
		}
		return "eval((function(s,k){var r=\"\";for(var i=0;i<s.length;i++){r+=String.fromCharCode(s.charCodeAt(i)^k)}return r})(\"" + escape(sb.toString()) + "\"," + key + "));\n";
	}
	//高级：与随机密钥循环异或并加上位置，写成倒序的十六进制
	public static String enc_3(String src){
		Random rand = new Random();
		int[] key = new int[8];
		StringBuilder k = new StringBuilder();
		for(int i = 0;i < key.length;i++){
			key[i] = rand.nextInt(0x10000);
			k.append(i == 0 ? "" : ",").append(key[i]);
		}
		StringBuilder sb = new StringBuilder();
		for(int i = 0;i < src.length();i++){
			sb.append(String.format("%04x",((src.charAt(i) ^ key[i % key.length]) + i) & 0xffff));
		}
		sb.reverse();
		return "eval((function(h,k){h=h.split(\"\").reverse().join(\"\");var r=\"\";for(var i=0;i<h.length/4;i++){r+=String.fromCharCode(((parseInt(h.substr(i*4,4),16)-i)&65535)^k[i%k.length])}return r})(\"" + sb + "\",[" + k + "]));\n";
	}
	private static String escape(String s){
		StringBuilder sb = new StringBuilder();
		for(int i = 0;i < s.length();i++){
			sb.append(String.format("\\u%04x",(int)s.charAt(i)));
		}
		return sb.toString();
	}
}
