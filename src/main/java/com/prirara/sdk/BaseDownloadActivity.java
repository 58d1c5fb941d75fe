/*
 * Resolves the SDK's layout and view ids on creation, then lets a subclass start an
 * ApkDownloadThread whose callbacks arrive on that worker thread.
 */
package com.prirara.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

// An activity that downloads an offer's apk and hands it to the installer
public abstract class BaseDownloadActivity extends Activity
{
	/**
	 * Set before the thread starts and cleared by the thread; DownloadClickListener reads it to
	 * ignore taps while a download runs.
	 */
	boolean downloading = false;
	
	public abstract void onDownloadStarted();
	
	public abstract void onStatusChanged(int status);
	
	// arg1: total size, arg2: downloaded size
	public abstract void onMessage(Message msg);
	
	public abstract void onChunkReceived();
	
	public abstract void onDownloadComplete();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ResourceHelper.resolveAll(this);
	}
	
	final void startDownload(String url)
	{
		downloading = true;
		new ApkDownloadThread(this, url).start();
	}
}
