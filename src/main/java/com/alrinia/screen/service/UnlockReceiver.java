/*
 * Handles screen broadcasts for LockService. It registers the phone listener on every broadcast.
 * When no call is in progress, it either opens the lock activity or ends the process according to
 * the "SUOPING" setting, and then disables the keyguard again.
 */
package com.alrinia.screen.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

final class UnlockReceiver extends BroadcastReceiver {

	final LockService service;
	
	@Override
	public final void onReceive(Context context, Intent intent){
		
		String action = intent.getAction();
        Log.i(LockService.TAG, "-------" + intent.toString());
		/**
		 * 注册电话呼叫状态监听
		 */
		TelephonyManager telMgr = (TelephonyManager) service
				.getSystemService(Service.TELEPHONY_SERVICE);
		// 通过TelephonyManager让Listener监听电话状态的改变
		telMgr.listen(service.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		// LockService registers this receiver only for SCREEN_OFF, so that is the action that
		// arrives here.
		if (action.equals(Intent.ACTION_SCREEN_ON)
				|| action.equals(Intent.ACTION_SCREEN_OFF)) {
			if (!service.inCall) {
				/**
				 * 打开Main
				 */
				SharedPreferences setting = service.getSharedPreferences(
						"Setting", Context.MODE_WORLD_READABLE);
				// A missing key defaults to true, so the lock activity opens until the setting has
				// been written.
				boolean lockEnabled = setting.getBoolean("SUOPING", true);
				if (lockEnabled) {
					service.startActivity(service.mainIntent);
				} else if (!lockEnabled) {
					// System.exit ends the process here, so the keyguard lines below run only when
					// the lock is enabled.
					System.exit(0);
				}
				service.keyguardManager = (KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE);
				service.keyguardLock = service.keyguardManager.newKeyguardLock("Lock 1");
				service.keyguardLock.disableKeyguard();
			}
		
		}
	}
	
	UnlockReceiver(LockService service) {
		super();
		this.service = service;
	}
}
