/*
 * Runs off the UI thread: refreshes AdManager's installed-package set, posts an adlist request
 * with the device info kept on the singleton, and turns each offer object into a map of its keys
 * and string values.
 */
package com.prirara.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

// Loads the ad server's offers into the wall's items
final class AdListFetcher implements Runnable
{
	final AdActivity activity;
	final Context context;
	
	AdListFetcher(AdActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}
	
	public final void run()
	{
		try
		{
			AdManager.initWithInstalledApps(context);
			JSONObject request = new JSONObject();
			request.put("action", "adlist");
			request.put("imei", AdManager.getInstance().imei);
			request.put("packagename", AdManager.getInstance().packageName);
			JSONArray offers = JsonHttpPoster.post(activity.getServerUrl(), request)
					.getJSONArray("offers");
			ArrayList list = new ArrayList();
			for (int i = 0; i < offers.length(); i++)
			{
				JSONObject offer = offers.getJSONObject(i);
				HashMap map = new HashMap();
				Iterator keys = offer.keys();
				while (keys.hasNext())
				{
					String key = (String) keys.next();
					map.put(key, offer.getString(key));
				}
				list.add(map);
			}
			// Offers are added only after the whole array is parsed, so a failure midway adds none
			// of them.
			activity.items.addAll(list);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// State 10 is sent after success and after a caught failure alike.
		activity.sendState(10);
	}
}
