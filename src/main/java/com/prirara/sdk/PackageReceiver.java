/*
 * On a package broadcast, compares the package in the intent's data URI with the one last handed
 * to the installer; a match sets hasChannel and notifies the stored listener.
 */
package com.prirara.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PackageReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String packageName = intent.getData().getSchemeSpecificPart();
		if (packageName.equals(AdManager.description))
		{
			AdManager.hasChannel = true;
			ActivationListener listener = AdManager.getInstance().listener;
			if (listener != null)
			{
				listener.onActivated();
			}
		}
	}
}
