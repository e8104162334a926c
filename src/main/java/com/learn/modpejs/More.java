package com.learn.modpejs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class More
{
	/**
	 * 32 lower-case hex digits of the MD5 of the text's bytes.
	 */
	public static String MD5(String text)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes()))
			{
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException(e);
		}
	}
}
