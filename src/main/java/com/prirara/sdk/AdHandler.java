/*
 * Runs AdActivity's state messages on the handler's thread. Message 2 starts FileDownloader for
 * the stored download URL. Message 3 reads the downloaded APK's package name, records it with
 * AdManager and opens the system installer. Message 6 updates AdManager's shared progress bar and
 * text from the activity's byte counts, and message 10 refreshes the list and returns state to 0
 * so item actions work again.
 */
package com.prirara.sdk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

final class AdHandler extends Handler
{
	final AdActivity activity;
	
	AdHandler(AdActivity activity)
	{
		super();
		
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 2:
			{
				new Thread(new FileDownloader(activity, activity.downloadUrl)).start();
				break;
			}
			case 3:
				String packageName = "";
				
				try
				{
					PackageInfo packageInfo = activity
							.getPackageManager().getPackageArchiveInfo(
									activity.apkFile.getPath(), PackageManager.GET_ACTIVITIES);
					// getPackageArchiveInfo returns null for a file it cannot parse, in which case
					// nothing is recorded or installed.
					if (packageInfo != null)
					{
						packageName = packageInfo.packageName;
						AdManager.setDescription(packageName);
						
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(activity.apkFile),
								"application/vnd.android.package-archive");
						activity.startActivity(intent);
					}
				}
				catch (Exception e)
				{
					System.out.println(e.getMessage().toString());
				}
				break;
			case 6:
				
				// e.g. 300 of 1200 bytes sets the bar to (int) 25.0 = 25 and the text below to
				// "25.00%".
				int dlPercent = (int) (activity.downloadedSize * 1.0 / activity.totalSize * 100);
				
				if (AdManager.downloadProgressBar != null)
				{
					AdManager.downloadProgressBar.setProgress(dlPercent);
				}
				
				String progressText = String.format("%.2f%%", activity.downloadedSize * 1.0 / activity.totalSize * 100);
				
				if (AdManager.downloadTextView != null)
				{
					AdManager.downloadTextView.setText(progressText);
				}
				
				break;
			case 10:
			{
				// Resetting state here is what unblocks the taps that AdActivity ignores while
				// state is non-zero.
				activity.adapter.notifyDataSetChanged();
				activity.state = 0;
				break;
			}
			default:
				break;
		}
		
		super.handleMessage(msg);
	}
}
