/*
 * Creates an adimages folder in the app's cache directory and maps each URL to a file there named
 * by the URL's hashCode.
 */
package com.prirara.sdk;

import android.content.Context;

import java.io.File;

final class DiskCache
{
	final File dir;
	
	DiskCache(Context context)
	{
		dir = new File(context.getCacheDir(), "adimages");
		dir.mkdirs();
	}
	
	final File getFile(String url)
	{
		return new File(dir, String.valueOf(url.hashCode()));
	}
}
