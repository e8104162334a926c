/*
 * Text readers for assets and files that all go through InputStreamToText. BufferedReader splits
 * on \n, \r or \r\n and each line gets one \n appended, so "a\r\nb" comes back as "a\nb\n". Bytes
 * are decoded with the platform default charset.
 */
package com.learn.modpejs;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Menu
{
	public static String readAssetsFile(Context ctx, String filepath) throws IOException
	{
		AssetManager am = ctx.getAssets();
	    InputStream is = am.open(filepath);
		return InputStreamToText(is);
		
	}
	public static String InputStreamToText(InputStream is)throws IOException{
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
	    StringBuffer buffer = new StringBuffer();
		String temp;
		while((temp = br.readLine()) != null)
		{
			buffer.append(temp).append("\n");
		}
		return buffer.toString();
	}
	public static String FileToText(File f) throws IOException
	{
		return InputStreamToText(new FileInputStream(f));
	}
	
}
