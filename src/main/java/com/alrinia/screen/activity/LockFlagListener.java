/*
 * Activation callback for the ad manager. It sets isActivation to true, and once that flag is set
 * SliderRelativeLayout stops launching the ad screen on unlock.
 */
package com.alrinia.screen.activity;

import com.alrinia.screen.tool.PrefKeys;
import com.prirara.sdk.ActivationListener;

final class LockFlagListener implements ActivationListener {
	final AdLaunchThread thread;

	LockFlagListener(AdLaunchThread adLaunchThread) {
		this.thread = adLaunchThread;
	}

	@Override
	public final void onActivated() {
		System.out.println("This is the client printName method");
		MainActivity.prefs.edit()
				.putBoolean(PrefKeys.isActivation, true)
				.commit();
	}

}
