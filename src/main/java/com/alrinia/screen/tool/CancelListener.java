/*
 * Handles the cancel button of the update progress dialog by dismissing it, setting the updater's
 * cancelled flag so the DownloadThread loop stops after its current chunk, then entering the main
 * screen.
 */
package com.alrinia.screen.tool;

import android.content.DialogInterface;

import com.alrinia.screen.activity.WelcomeAty;

final class CancelListener implements DialogInterface.OnClickListener
{
	final SoftUpdater updater;
	
	CancelListener(SoftUpdater updater)
	{
		super();
		
		this.updater = updater;
	}
	
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.dismiss();
		updater.cancelled = true;
		WelcomeAty.enterMain();
	}
}
