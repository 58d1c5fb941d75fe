/*
 * Sends JSON objects to the ad server as a POST body and parses the reply as one JSON object;
 * postInfo builds a deviceinfo request and finds the server URL among the host app's string
 * resources.
 */
package com.prirara.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHttpPoster
{
	// Posts the device info to the ad server; the answer holds "wall"
	public static JSONObject postInfo(Context context, String imei, String packageName)
			throws IOException, JSONException
	{
		JSONObject request = new JSONObject();
		request.put("action", "deviceinfo");
		request.put("imei", imei);
		request.put("packagename", packageName);
		// Resolving by name stores the id in StringIds.serverurl, which the next line reads;
		// without this the field still holds 0.
		ResourceHelper.resolve(context, "string", "serverurl");
		return post(context.getString(StringIds.serverurl), request);
	}
	
	static JSONObject post(String url, JSONObject request) throws IOException, JSONException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		// Asking for the output stream with doOutput set makes HttpURLConnection send a POST.
		OutputStream os = conn.getOutputStream();
		os.write(request.toString().getBytes("UTF-8"));
		os.close();
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		StreamUtils.copyStream(is, body);
		is.close();
		// A reply that is not a JSON object throws JSONException to the caller.
		return new JSONObject(body.toString("UTF-8"));
	}
}
