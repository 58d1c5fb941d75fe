/*
 * Keeps LockService.inCall in step with the phone: ringing and off-hook set it to true, idle sets
 * it to false, and any other state leaves it unchanged.
 */
package com.alrinia.screen.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneCallListener extends PhoneStateListener {

	final LockService service;
	
	/**
	 * Callbacks arrive only after UnlockReceiver has registered this listener with
	 * TelephonyManager on a screen broadcast.
	 */
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {

			case TelephonyManager.CALL_STATE_IDLE:
				System.out.println("/* 无任何状态时 */");
				service.inCall = false;
				break;
	
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("/* 接起电话时 */");
				service.inCall = true;
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				System.out.println("/* 电话进来时 */");
				service.inCall = true;
				break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}
	
	PhoneCallListener(LockService service) {
		super();
		this.service = service;
	}
}
