/*
 * A thread whose only work is to queue the activity's progressUpdate task on the UI thread.
 */
package com.prirara.sdk;

// Hands the download's progress to the UI thread
final class UiPostThread extends Thread
{
	final AdDetailActivity activity;
	
	UiPostThread(AdDetailActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		activity.runOnUiThread(activity.progressUpdate);
	}
}
