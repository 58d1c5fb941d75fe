/*
 * Closes a dialog and enters the main screen; unlike CancelListener it leaves the updater's
 * cancelled flag untouched, so any running download continues.
 */
package com.alrinia.screen.tool;

import android.content.DialogInterface;

import com.alrinia.screen.activity.WelcomeAty;

public final class DismissListener implements DialogInterface.OnClickListener
{
	final SoftUpdater updater;
	
	public DismissListener(SoftUpdater updater)
	{
		super();
		
		this.updater = updater;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		WelcomeAty.enterMain();
	}
}
