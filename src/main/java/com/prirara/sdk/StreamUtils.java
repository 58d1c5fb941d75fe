/*
 * Copies a stream to its end through a 4096-byte buffer, leaving both streams open for the caller
 * to close.
 */
package com.prirara.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamUtils
{
	static void copyStream(InputStream is, OutputStream os) throws IOException
	{
		byte[] buffer = new byte[4096];
		int length;
		while ((length = is.read(buffer)) > 0)
		{
			os.write(buffer, 0, length);
		}
	}
}
