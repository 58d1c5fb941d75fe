/*
 * Shows the detail's screenshots as a gallery, each image a third of the activity's screenWidth
 * wide, e.g. 240 px on a 720 px screen, filled through the activity's AdImageLoader.
 */
package com.prirara.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

final class GalleryAdapter extends android.widget.BaseAdapter
{
	final Context context;
	final AdDetailActivity activity;
	
	GalleryAdapter(Context context, AdDetailActivity activity)
	{
		this.context = context;
		this.activity = activity;
	}
	
	public final int getCount()
	{
		return activity.detail.screenShots.size();
	}
	
	public final Object getItem(int position)
	{
		return activity.detail.screenShots.get(position);
	}
	
	public final long getItemId(int position)
	{
		return position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled views are cast to ImageView, since this adapter only ever creates those.
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setLayoutParams(new Gallery.LayoutParams(activity.screenWidth / 3,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The load is asynchronous; the view is returned at once and filled later if it still
		// wants this URL.
		activity.imageLoader.display((String) getItem(position), imageView);
		return imageView;
	}
}
