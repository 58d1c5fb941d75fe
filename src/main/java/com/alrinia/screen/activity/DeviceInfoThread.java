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
			String str = ((TelephonyManager) this.welcome.
					getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			JSONObject json = JsonHttpPoster.postInfo(this.welcome, str, WelcomeAty.packageName);
			int imeiWall = Integer.parseInt(json.getString("wall"));
			WelcomeAty.prefs.edit()
					.putInt(PrefKeys.adWall, imeiWall)
					.commit();
			WelcomeAty.prefs.edit()
					.putString(PrefKeys.imei, str)
					.commit();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
