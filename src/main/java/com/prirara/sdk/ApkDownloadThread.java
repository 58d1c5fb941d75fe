/*
 * Streams an apk to the file AdActivity names for its URL, reporting each chunk to the activity on
 * this worker thread, then records the archive's package name in AdManager and opens the file in
 * the package installer. The downloading flag is cleared on success and on IOException, so
 * startDownload can run again.
 */
package com.prirara.sdk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ApkDownloadThread extends Thread
{
	final BaseDownloadActivity activity;
	final String url;
	
	ApkDownloadThread(BaseDownloadActivity activity, String url)
	{
		this.activity = activity;
		this.url = url;
	}
	
	public final void run()
	{
		try
		{
			activity.onDownloadStarted();
			File file = AdActivity.getDownloadFile(url);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength gives -1 when the server sends no length, and arg1 then carries -1.
			int total = conn.getContentLength();
			int downloaded = 0;
			InputStream is = conn.getInputStream();
			FileOutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = is.read(buffer)) > 0)
			{
				os.write(buffer, 0, length);
				downloaded += length;
				activity.onChunkReceived();
				Message msg = new Message();
				msg.arg1 = total;
				msg.arg2 = downloaded;
				// Each message carries running totals, e.g. 4096 then 8192 of a 10000-byte file
				// with full reads; it is passed directly on this thread, not posted.
				activity.onMessage(msg);
			}
			os.close();
			is.close();
			
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
			// An archive the package manager cannot read leaves the previous package name in
			// place.
			if (packageInfo != null)
			{
				AdManager.setDescription(packageInfo.packageName);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			activity.startActivity(intent);
			activity.downloading = false;
			activity.onDownloadComplete();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			activity.downloading = false;
		}
	}
}
