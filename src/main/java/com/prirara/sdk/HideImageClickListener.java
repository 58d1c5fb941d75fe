/*
 * Hides the large screenshot view with GONE, so it also takes no layout space.
 */
package com.prirara.sdk;

import android.view.View;

final class HideImageClickListener implements View.OnClickListener
{
	final AdDetailActivity activity;
	
	HideImageClickListener(AdDetailActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		activity.thumbnailView.setVisibility(View.GONE);
	}
}
