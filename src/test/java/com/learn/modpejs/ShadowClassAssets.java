package com.learn.modpejs;

import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's workaround: Robolectric lists assets whose names end in ".class" but cannot open them
 * (its zip reader skips such entries). This serves them from target/resources.apk; every other
 * asset opens as usual.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowClassAssets extends ShadowArscAssetManager14
{
	@RealObject
	AssetManager assets;

	@Implementation
	protected InputStream open(String fileName, int accessMode) throws IOException
	{
		if (!fileName.endsWith(".class"))
		{
			return reflector(AssetManagerReflector.class, assets).open(fileName, accessMode);
		}
		try (ZipFile apk = new ZipFile("target/resources.apk"))
		{
			ZipEntry entry = apk.getEntry("assets/" + fileName);
			if (entry == null)
			{
				throw new java.io.FileNotFoundException(fileName);
			}
			return new ByteArrayInputStream(apk.getInputStream(entry).readAllBytes());
		}
	}

	@ForType(AssetManager.class)
	interface AssetManagerReflector
	{
		@Direct
		InputStream open(String fileName, int accessMode) throws IOException;
	}
}
