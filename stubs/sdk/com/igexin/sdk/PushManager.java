package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the outside push SDK that the splash initialises. No registry
 * serves it and no push server can be had; this one only logs the call.
 */
public class PushManager
{
	private static PushManager instance = new PushManager();
	
	public static PushManager getInstance()
	{
		return instance;
	}
	
	public void initialize(Context context)
	{
		Log.d("push", "initialize " + context.getPackageName());
	}
}
