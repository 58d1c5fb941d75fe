/*
 * Reads the telephony device id and posts it with the package name through JsonHttpPoster. It then
 * saves the returned wall count and the id in WelcomeAty's preferences, where SliderRelativeLayout
 * and AdLaunchThread read them.
 */
package com.alrinia.screen.activity;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alrinia.screen.tool.PrefKeys;
import com.prirara.sdk.JsonHttpPoster;

import org.json.JSONObject;

final class DeviceInfoThread extends Thread {
	final WelcomeAty welcome;

	DeviceInfoThread(WelcomeAty welcome) {
		this.welcome = welcome;
	}

	public final void run() {
		try {
			String imei = ((TelephonyManager) this.welcome.
					getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			JSONObject json = JsonHttpPoster.postInfo(this.welcome, imei, WelcomeAty.packageName);
			// wall arrives as a string and is parsed here. A missing or non-numeric value throws
			// before either put, so the imei is not saved either.
			int wall = Integer.parseInt(json.getString("wall"));
			WelcomeAty.prefs.edit()
					.putInt(PrefKeys.adWall, wall)
					.commit();
			WelcomeAty.prefs.edit()
					.putString(PrefKeys.imei, imei)
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
