/*
 * Runs off the UI thread, writing sizes into the AdActivity's shared fields, signalling it through
 * sendState and leaving the finished file in apkFile.
 */
package com.prirara.sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads an offer's apk for the wall: 6 while it runs, 3 when done
final class FileDownloader implements Runnable
{
	final AdActivity activity;
	final String url;
	
	FileDownloader(AdActivity activity, String url)
	{
		this.activity = activity;
		this.url = url;
	}
	
	public final void run()
	{
		try
		{
			File file = AdActivity.getDownloadFile(url);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			activity.totalSize = conn.getContentLength();
			activity.downloadedSize = 0;
			InputStream is = conn.getInputStream();
			FileOutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = is.read(buffer)) > 0)
			{
				os.write(buffer, 0, length);
				activity.downloadedSize += length;
				// Sent after every chunk, so a 10000-byte file read in full 4096-byte blocks sends
				// 6 three times; the activity reads downloadedSize from the field.
				activity.sendState(6);
			}
			os.close();
			is.close();
			// apkFile is set before state 3 so whatever handles that state finds the file.
			activity.apkFile = file;
			activity.sendState(3);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// State 0 reports a failed download.
			activity.sendState(0);
		}
	}
}
