/*
 * Starts an installed package through its launch intent; otherwise posts a detail request and
 * passes every field of the answer to AdDetailActivity as intent extras.
 */
package com.prirara.sdk;

import android.content.Intent;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

// Opens an installed offer; an offer not installed yet opens its detail
final class PackageLauncher implements Runnable
{
	final AdActivity activity;
	final String packageName;
	
	PackageLauncher(AdActivity activity, String packageName)
	{
		this.activity = activity;
		this.packageName = packageName;
	}
	
	public final void run()
	{
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch != null)
		{
			activity.startActivity(launch);
			return;
		}
		try
		{
			JSONObject answer = JsonHttpPoster.post(activity.getServerUrl(),
					AdActivity.buildDetailRequest(packageName));
			Intent intent = new Intent(activity, AdDetailActivity.class);
			Iterator keys = answer.keys();
			while (keys.hasNext())
			{
				String key = (String) keys.next();
				JSONArray list = answer.optJSONArray(key);
				// A plain value becomes a string extra; an array under key a with two items
				// becomes a = 2 plus string extras a-0 and a-1.
				if (list == null)
				{
					intent.putExtra(key, answer.getString(key));
					continue;
				}
				intent.putExtra(key, list.length());
				for (int i = 0; i < list.length(); i++)
				{
					intent.putExtra(String.format("%s-%d", key, i), list.getString(i));
				}
			}
			activity.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
