/*
 * Timer task that starts or stops the First_Service service in this package based on the SUOPING
 * preference, which defaults to on. WelcomeAty.enterMain runs it repeatedly.
 */
package com.alrinia.screen.activity;

import android.content.Intent;

import java.util.TimerTask;

final class ServiceToggleTask extends TimerTask {

	public final void run() {
		Intent intent = new Intent();
		intent.setAction("First_Service");
		intent.setPackage(WelcomeAty.packageName);
		if (WelcomeAty.prefs.getBoolean("SUOPING", true))
			WelcomeAty.instance.startService(intent);
		else
			WelcomeAty.instance.stopService(intent);
	}
}
