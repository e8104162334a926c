/*
 * Checked exception whose message is the package name followed by " is not found".
 */
package com.utils;

public class ApkNotFoundException extends Exception
{
	public ApkNotFoundException(String pkg)
	{
		super(pkg + " is not found");
	}
}
