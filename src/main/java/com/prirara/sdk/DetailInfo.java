/*
 * A plain holder the detail screen reads; screenShots starts empty, and GalleryAdapter uses its
 * size as the gallery's count.
 */
package com.prirara.sdk;

import android.content.Context;

import java.util.ArrayList;

// One offer's detail, as the ad server describes it
final class DetailInfo
{
	String thumbnail;
	String coolword;
	String info;
	String downUrl;
	String detail;
	String packageName;
	String packageSize;
	ArrayList screenShots = new ArrayList();
	
	DetailInfo(Context context)
	{
	}
}
