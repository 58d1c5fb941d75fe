/*
 * Reads a URL's whole response through a plain stream into memory and decodes the collected bytes
 * as UTF-8.
 */
package com.alrinia.screen.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class HttpClient
{
	// The body of a GET, or "" when the request fails
	public static String get(String url)
	{
		try
		{
			InputStream inputStream = new URL(url).openStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int readLength;
			while ((readLength = inputStream.read(buffer)) > 0)
			{
				body.write(buffer, 0, readLength);
			}
			inputStream.close();
			// The bytes are decoded as UTF-8 whatever charset the server declares.
			return body.toString("UTF-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}
	}
}
