/*
 * Starts the detail's apk download from its downUrl unless the activity's downloading flag shows
 * one already running.
 */
package com.prirara.sdk;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener
{
	final AdDetailActivity activity;
	
	DownloadClickListener(AdDetailActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		if (!activity.downloading)
		{
			activity.startDownload(activity.detail.downUrl);
		}
	}
}
