/*
 * Holds a cancel flag and a cache directory path next to the cache map passed in.
 */
package com.alrinia.screen.tool;

import java.util.Map;

public final class CacheState
{
	private Map cacheMap;
	boolean cancelled;
	String cachePath;
	
	public CacheState(Map map)
	{
		cancelled = false;
		cacheMap = map;
	}
}
