/*
 * Posted to the main looper by ImageLoadTask; it checks reuse again there because the view may
 * have been rebound while the bitmap loaded.
 */
package com.prirara.sdk;

import android.graphics.Bitmap;

// Shows a loaded image unless its view now wants another url
final class BitmapShowTask implements Runnable
{
	final AdImageLoader loader;
	final ImageRequest request;
	final Bitmap bitmap;
	
	BitmapShowTask(AdImageLoader loader, ImageRequest request, Bitmap bitmap)
	{
		this.loader = loader;
		this.request = request;
		this.bitmap = bitmap;
	}
	
	public final void run()
	{
		if (!loader.isViewReused(request))
		{
			request.view.setImageBitmap(bitmap);
		}
	}
}
