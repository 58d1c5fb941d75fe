package com.alrinia.screen.tool;

import android.content.DialogInterface;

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
	}
}
