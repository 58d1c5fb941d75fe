/*
 * Downloads the update APK on a background thread. It reads the URL and file name from
 * WelcomeAty.prefs and streams the response into external storage under download/<name>.apk in
 * 1024-byte chunks. It reports through the updater's handler with message 1 after each chunk
 * (progress set first) and message 2 at end of stream. The loop checks the cancelled flag set by
 * CancelListener after every chunk, and the progress dialog is dismissed whether the download
 * finishes, is cancelled or fails.
 */
package com.alrinia.screen.tool;

import android.os.Environment;

import com.alrinia.screen.activity.WelcomeAty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadThread extends Thread
{
	final SoftUpdater updater;
	
	DownloadThread(SoftUpdater updater)
	{
		super();
		
		this.updater = updater;
	}
	
	public final void run()
	{
		try
		{
			// Nothing is downloaded unless external storage is mounted, but the dialog is still
			// dismissed at the end.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				String sdcPath = Environment.getExternalStorageDirectory()
						+ "/";
				updater.downloadPath = sdcPath + "download";
				URL url = new URL(WelcomeAty.prefs.getString(PrefKeys.softUrl,
						""));
				
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.connect();
				
				int length = urlConnection.getContentLength();
				InputStream inputStream = urlConnection.getInputStream();
				
				File dir = new File(updater.downloadPath);
				if (!dir.exists())
				{
					dir.mkdir();
				}
				
				File file = new File(updater.downloadPath,
						WelcomeAty.prefs.getString(PrefKeys.softName, "")
								+ ".apk");
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int readLength = 0;
				int total = 0;
				
				do
				{
					readLength = inputStream.read(buffer);
					// read returns -1 at end of stream; message 2 is posted before leaving the
					// loop so the handler learns of completion.
					if (readLength <= 0)
					{
						updater.handler.sendEmptyMessage(2);
						break;
					}
					total += readLength;
					// Float division keeps partial progress, e.g. 512000 of 1024000 bytes gives
					// 0.5 * 100 = 50.
					updater.progress = (int) (((float) total / length) * 100);
					updater.handler.sendEmptyMessage(1);
					
					fileOutputStream.write(buffer, 0, readLength);
				}
				while (!updater.cancelled);
				
				fileOutputStream.close();
				inputStream.close();
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		updater.progressDialog.dismiss();
	}
}
