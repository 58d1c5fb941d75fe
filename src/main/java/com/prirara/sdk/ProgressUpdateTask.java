/*
 * Runs on the UI thread and copies the activity's progressText onto its firstButton.
 */
package com.prirara.sdk;

final class ProgressUpdateTask implements Runnable
{
	final AdDetailActivity activity;
	
	ProgressUpdateTask(AdDetailActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		activity.firstButton.setText(activity.progressText);
	}
}
