/*
 * A single callback that PackageReceiver reaches through the listener stored on AdManager's
 * singleton.
 */
package com.prirara.sdk;

public interface ActivationListener
{
	// Called when the offer that was handed to the installer is installed
	void onActivated();
}
