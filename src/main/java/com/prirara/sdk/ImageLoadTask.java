/*
 * Runs on a worker thread: skips the load when the view was rebound meanwhile, else stores a
 * loaded bitmap in the memory cache under its URL and posts a BitmapShowTask to the main looper.
 */
package com.prirara.sdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;

// Loads one image off the UI thread, caches it and hands it to the UI thread
final class ImageLoadTask implements Runnable
{
	final AdImageLoader loader;
	final ImageRequest request;
	
	ImageLoadTask(AdImageLoader loader, ImageRequest request)
	{
		this.loader = loader;
		this.request = request;
	}
	
	public final void run()
	{
		if (loader.isViewReused(request))
		{
			return;
		}
		Bitmap bitmap = loader.loadBitmap(request.url);
		// A failed load caches nothing and leaves the view as it was.
		if (bitmap != null)
		{
			loader.memoryCache.cache.put(request.url, new SoftReference(bitmap));
			new Handler(Looper.getMainLooper()).post(new BitmapShowTask(loader, request, bitmap));
		}
	}
}
