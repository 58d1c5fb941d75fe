/*
 * Holds the SDK's shared state: a singleton carrying the activation listener and device info, plus
 * static fields that the wall, the downloaders and the receiver read directly, namely the
 * installed-package set, the package last handed to the installer, the activation flag and the row
 * views of the running download.
 */
package com.prirara.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

public final class AdManager
{
	private static AdManager instance = new AdManager();
	
	public static boolean hasChannel = false;
	public static ProgressBar downloadProgressBar;
	public static TextView downloadTextView;
	public static Activity hostActivity;
	
	/**
	 * Filled from the package manager by initWithInstalledApps and grown by addInstalledPackage;
	 * nothing here removes entries.
	 */
	static HashSet installedPackages = new HashSet();
	// The offer last handed to the installer: its install activates
	static String description;
	
	ActivationListener listener;
	String imei;
	String packageName;
	
	public static AdManager getInstance()
	{
		return instance;
	}
	
	public final void setListener(ActivationListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * AdListFetcher reads both values when it builds its request.
	 */
	public final void setDeviceInfo(String imei, String packageName)
	{
		this.imei = imei;
		this.packageName = packageName;
	}
	
	public static void setDescription(String packageName)
	{
		description = packageName;
	}
	
	public static String getAppCode()
	{
		return description;
	}
	
	public static void initWithInstalledApps(Context context)
	{
		List packages = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++)
		{
			installedPackages.add(((PackageInfo) packages.get(i)).packageName);
		}
	}
	
	public static void addInstalledPackage(String packageName)
	{
		installedPackages.add(packageName);
	}
}
