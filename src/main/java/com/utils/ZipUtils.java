/*
 * Extracts a zip archive into a folder. It rejects any entry whose path contains a ".." segment
 * and creates directories as the entries require.
 */
package com.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils
{
	public static int upZipFile(File zipfile,String folderPath) throws Exception
	{
		ZipFile zfile = new ZipFile(zipfile);
		Enumeration zList = zfile.entries();
		ZipEntry ze = null;
		// Every entry is copied through one shared 4 KiB buffer.
		byte[] buf = new byte[1024*4];
		while (zList.hasMoreElements())
		{
			ze = (ZipEntry) zList.nextElement();
			if (hasParentSegment(ze.getName()))
			{
				// The archive is closed before throwing, so no entry after the bad one is
				// extracted.
				zfile.close();
				throw new IOException("Invalid zip entry name: " + ze.getName());
			}
			if (ze.isDirectory())
			{
				// folderPath is concatenated directly here, so it must end with a separator. mkdir
				// creates only the last level.
				// ZipFile has already decoded the name, so it is used as it is.
				String dirstr = folderPath + ze.getName();
				File f = new File(dirstr);
				f.mkdir();
				continue;
			}
			OutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFileName(folderPath,ze.getName())));
			InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
			int readLen = 0;
			while ((readLen = is.read(buf)) != -1)
			{
				os.write(buf,0,readLen);
			}
			is.close();
			os.close();
		}
		zfile.close();
		// Returns 0 on every completed run; failures surface as exceptions.
		return 0;
	}
	private static boolean hasParentSegment(String name)
	{
		// Splits on both kinds of slash, so "x/../y" and "x\..\y" are rejected, while a name such
		// as "..foo" is not.
		for (String part : name.split("[/\\\\]"))
		{
			if (part.equals(".."))
			{
				return true;
			}
		}
		return false;
	}
	private static File getRealFileName(String baseDir,String absFileName)
	{
		// For "a/b/c.txt" it builds baseDir/a/b, creates that directory with mkdirs if it is
		// missing, and returns baseDir/a/b/c.txt.
		String[] dirs = absFileName.split("/");
		File ret = new File(baseDir);
		String substr = null;
		if (dirs.length > 1)
		{
			for (int i = 0;i < dirs.length - 1;i++)
			{
				substr = dirs[i];
				ret = new File(ret,substr);
			}
			if (!ret.exists())
				ret.mkdirs();
			substr = dirs[dirs.length - 1];
			ret = new File(ret,substr);
			return ret;
		}
		// A name without "/" sits directly in baseDir.
		return new File(ret,absFileName);
	}
}
