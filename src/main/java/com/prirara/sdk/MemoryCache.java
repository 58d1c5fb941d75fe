/*
 * A synchronized map, so ImageLoadTask can store into it from worker threads.
 */
package com.prirara.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// url -> SoftReference of the Bitmap
final class MemoryCache
{
	final Map cache = Collections.synchronizedMap(new HashMap());
}
