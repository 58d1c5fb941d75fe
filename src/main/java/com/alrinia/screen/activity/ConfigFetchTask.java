/*
 * Downloads the update descriptor in the background and saves its version, download URL and
 * software name to the shared preferences. WelcomeAnimationListener later reads these to decide
 * whether to offer an update.
 */
package com.alrinia.screen.activity;

import android.os.AsyncTask;

import com.alrinia.screen.tool.HttpClient;
import com.alrinia.screen.tool.PrefKeys;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigFetchTask extends AsyncTask {
	final WelcomeAty welcome;

	ConfigFetchTask(WelcomeAty welcome) {
		this.welcome = welcome;
	}

	private static String fetchVersionInfo() {
		String content=HttpClient.get(PrefKeys.updateUrl);
		try{
			// All three keys are read before anything is written. Bad JSON or a missing key
			// therefore stores none of the values and leaves any earlier ones in place.
			JSONObject object=new JSONObject(content);
			String upUrl=object.getString("uploadurl");
			String version=object.getString("version");
			String softName=object.getString("softname");
			WelcomeAty.prefs.edit().putString(PrefKeys.softVersion, version).commit();
			WelcomeAty.prefs.edit().putString(PrefKeys.softUrl, upUrl).commit();
			WelcomeAty.prefs.edit().putString(PrefKeys.softName, softName).commit();
		}catch(JSONException e){
			e.printStackTrace();
		}
		// Always returns null, so results reach other code only through the preferences.
		return null;
	}

	protected final Object doInBackground(
			Object[] params) {
		return fetchVersionInfo();
	}
}
