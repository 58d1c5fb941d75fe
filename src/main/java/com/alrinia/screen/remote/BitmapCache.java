/*
 * Maps image URLs to Bitmaps, and WeakHashMap holds the URL keys weakly.
 */
package com.alrinia.screen.remote;

import java.util.WeakHashMap;

public final class BitmapCache extends WeakHashMap {

	public final boolean hasBitmap(String url) {
		return super.containsKey(url) && super.get(url) != null;
	}

}
