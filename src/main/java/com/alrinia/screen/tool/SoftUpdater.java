/*
 * Shared state for one update run. UpdateConfirmListener stores the progress bar and dialog,
 * DownloadThread writes downloadPath and progress and posts to the handler, and CancelListener
 * sets cancelled to stop the download loop.
 */
package com.alrinia.screen.tool;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.ProgressBar;

public final class SoftUpdater
{
	public Context context;
	ProgressBar progressBar;
	Dialog progressDialog;
	
	boolean cancelled;
	String downloadPath;
	
	int progress;
	
	Handler handler = new UpdateHandler(this);
	
	public SoftUpdater(Context context)
	{
		super();
		
		this.cancelled = false;
		this.context = context;
	}
	
	public static int getVersionCode(Context context)
	{
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		try
		{
			String packageName = context.getPackageName();
			versionCode = context.getPackageManager().getPackageInfo(
					packageName, 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return versionCode;
	}
}
