/*
 * Finishes the detail screen it was built for when its view is tapped.
 */
package com.prirara.sdk;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
	final AdDetailActivity activity;
	
	CloseClickListener(AdDetailActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		activity.finish();
	}
}
