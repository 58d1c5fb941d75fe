/*
 * Turns SoftUpdater messages into UI work on the looper of the thread that built it: code 1 copies
 * the updater's progress into its bar, and code 2 opens the downloaded apk in the package
 * installer.
 */
package com.alrinia.screen.tool;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.alrinia.screen.activity.WelcomeAty;

import java.io.File;

final class UpdateHandler extends Handler
{
	final SoftUpdater updater;
	
	UpdateHandler(SoftUpdater updater)
	{
		super();
		
		this.updater = updater;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				updater.progressBar.setProgress(updater.progress);
				break;
			case 2:
				// The file name comes from the saved soft name plus .apk, so it must match the
				// name the download wrote into downloadPath.
				File apkFile = new File(updater.downloadPath,
						WelcomeAty.prefs.getString(PrefKeys.softName, "") + ".apk");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				updater.context.startActivity(intent);
				break;
			default:
				break;
		}
	}
}
