package com.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the outside analytics SDK that the activities call on pause
 * and resume. No registry serves it; this one only logs the calls.
 */
public final class b
{
	public static void a(Context context)
	{
		Log.d("analytics", "pause " + context.getClass().getSimpleName());
	}
	
	public static void b(Context context)
	{
		Log.d("analytics", "resume " + context.getClass().getSimpleName());
	}
}
