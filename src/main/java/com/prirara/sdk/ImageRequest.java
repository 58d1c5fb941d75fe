/*
 * Pairs a URL with the ImageView that should show it.
 */
package com.prirara.sdk;

import android.widget.ImageView;

final class ImageRequest
{
	final String url;
	final ImageView view;
	
	ImageRequest(AdImageLoader loader, String url, ImageView view)
	{
		this.url = url;
		this.view = view;
	}
}
