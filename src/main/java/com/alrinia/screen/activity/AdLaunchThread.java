/*
 * Opens the ad activity on a background thread. It reads the stored imei from MainActivity's
 * preferences, registers a LockFlagListener so activation sets the preference flag, and passes the
 * imei and package name to the ad manager. It then starts AdActivity with a title extra.
 * MainActivity.onCreate must already have set prefs, instance and packageName, and any exception
 * is printed and dropped.
 */
package com.alrinia.screen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrinia.screen.tool.PrefKeys;
import com.prirara.sdk.AdActivity;
import com.prirara.sdk.AdManager;

final class AdLaunchThread extends Thread {
	public final void run() {
		try {
			String imei=MainActivity.prefs
					.getString(PrefKeys.imei, "");
			Context appContext = MainActivity.instance;
			Bundle bundle = new Bundle();
			bundle.putString("title", "完成下列任意一项任务永久免费使用《图文卡通锁屏》");
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			AdManager.getInstance().setListener(new LockFlagListener(this));
			AdManager.getInstance().setDeviceInfo(imei,
					MainActivity.packageName);
			intent.setClass(appContext, AdActivity.class);
			appContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
