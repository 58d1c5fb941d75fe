/*
 * Holds the process-wide BitmapCache and default SharedPreferences, reachable through the static
 * instance that onCreate sets.
 */
package com.alrinia.screen.remote;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RemoteImageApplication extends Application {

	private BitmapCache bitmapCache;
	public SharedPreferences preferences = null;

	private static RemoteImageApplication instance;

	/**
	 * Returns null until onCreate has run, and callers such as RemoteImageView dereference the
	 * result directly.
	 */
	public static RemoteImageApplication getInstance() {
		return instance;
	}

	public final BitmapCache getBitmapCache() {
		return bitmapCache;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		bitmapCache = new BitmapCache();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

}
