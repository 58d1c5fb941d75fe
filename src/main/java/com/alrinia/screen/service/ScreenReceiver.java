/*
 * Receives SCREEN_ON for LockService and only logs the action. It changes no state and never uses
 * the service reference it holds.
 */
package com.alrinia.screen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ScreenReceiver extends BroadcastReceiver {
	
	final LockService service;
	
	@Override
	public final void onReceive(Context context, Intent intent){
        Log.i(LockService.TAG, intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Log.i(LockService.TAG,
					"----------------- android.intent.action.SCREEN_ON------");
		} 
	}
	

	 ScreenReceiver(final LockService service) {
		super();
		this.service = service;
	}
}
