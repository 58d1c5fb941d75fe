/*
 * A plain Gallery subclass for layouts to name; it only passes its constructor arguments on.
 */
package com.prirara.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

// The strip of screenshots on the detail page
public class GalleryFlow extends Gallery
{
	public GalleryFlow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
