/*
 * Keeps download settings in static fields shared across the process: one three-thread pool and
 * one CacheState whose path and cancel flag every instance and static call writes. Each
 * constructor call recreates the pool if it is absent or shut down, then points the shared cache
 * path at that context's cache directory.
 */
package com.alrinia.screen.tool;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadConfig
{	
	private static HashSet taskSet;
	private static Map cacheMap;
	
	private static ExecutorService threadPool;
	private static CacheState cacheState;
	
	private Handler handler;
	
	static
	{
		taskSet = new HashSet();
		cacheMap = new HashMap();
		cacheState = new CacheState(cacheMap);
	}
	
	public DownloadConfig(Context context)
	{
		handler = new Handler();
		
		// A pool that is shut down or terminated cannot accept tasks, so it is replaced rather
		// than reused.
		if (threadPool == null || threadPool.isShutdown() || threadPool.isTerminated())
		{
			threadPool = Executors.newFixedThreadPool(3);
		}
		
		String cachePath = context.getCacheDir().getAbsolutePath();
		cacheState.cachePath = cachePath;
	}
	
	public static void cancelDownloads()
	{
		// Sets the shared flag on the single CacheState, so it applies to every instance at once.
		cacheState.cancelled = true;
	}
	
	public static void setCacheDir(String path)
	{
		cacheState.cachePath = path;
	}
}
