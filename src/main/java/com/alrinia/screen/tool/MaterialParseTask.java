/*
 * Fetches a JSON document in the background and stages its "material" entries into the
 * "updateinfo" preferences: the count under info_length, and each entry's text, image and link
 * under keys prefixed by its index. doInBackground only fills the editor; onPostExecute commits it
 * on the UI thread, so nothing is saved until the task completes.
 */
package com.alrinia.screen.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MaterialParseTask extends AsyncTask
{
	Context context;
	SharedPreferences.Editor editor;
	
	public MaterialParseTask(Context context)
	{
		this.context = context;
	}
	
	private String parseMaterials(String... args)
	{
		JSONObject jsonObject;
		String result;
		JSONArray materials;
		
		result = HttpClient.get(args[0]);
		editor = context.getSharedPreferences("updateinfo", Context.MODE_PRIVATE).edit();
		try
		{
			jsonObject = new JSONObject(result);
			materials = jsonObject.getJSONArray("material");
			// Written before the loop, so if a later entry fails to parse, the stored count still
			// includes entries that were never written.
			editor.putInt("info_length", materials.length());
			for (int i = 0; i < materials.length(); i++)
			{
				String screenTitle = materials.getJSONObject(i)
						.getString("text");
				String screenUrl = materials.getJSONObject(i)
						.getString("image");
				String linkUrl = materials.getJSONObject(i)
						.getString("link");
				
				// Keys are prefixed with the index, e.g. entry 2 gives 2screen_title, 2screen_url
				// and 2link_url.
				editor.putString(i + "screen_title", screenTitle);
				editor.putString(i + "screen_url", screenUrl);
				editor.putString(i + "link_url", linkUrl);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e2)
		{
			e2.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
		return parseMaterials((String) params[0]);
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		editor.commit();
	}
}
