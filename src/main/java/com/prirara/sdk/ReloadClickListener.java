/*
 * Replays the activity's status 10 handling from a tap.
 */
package com.prirara.sdk;

import android.view.View;

// Fills the detail's views again
final class ReloadClickListener implements View.OnClickListener
{
	final AdDetailActivity activity;
	
	ReloadClickListener(AdDetailActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		activity.onStatusChanged(10);
	}
}
