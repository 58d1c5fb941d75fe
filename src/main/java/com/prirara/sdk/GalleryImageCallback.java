/*
 * Loads the tapped screenshot's URL into the activity's thumbnailView and makes that view visible;
 * HideImageClickListener hides it again.
 */
package com.prirara.sdk;

import android.view.View;
import android.widget.AdapterView;

// Shows the tapped screenshot large
final class GalleryImageCallback implements AdapterView.OnItemClickListener
{
	final AdDetailActivity activity;
	
	GalleryImageCallback(AdDetailActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		activity.imageLoader.display((String) activity.detail.screenShots.get(position),
				activity.thumbnailView);
		activity.thumbnailView.setVisibility(View.VISIBLE);
	}
}
