/*
 * A background service that replaces the system lock screen. onCreate disables the keyguard and
 * registers receivers for screen broadcasts. When the screen turns off, UnlockReceiver starts
 * MainActivity unless PhoneCallListener has marked a call in progress. The inCall flag and
 * mainIntent are package fields shared with those helpers, which get the service through their
 * constructors. onDestroy unregisters everything and starts the service again, and START_STICKY
 * asks the system to recreate it after it is killed.
 */
package com.alrinia.screen.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.alrinia.screen.activity.MainActivity;

public class LockService extends Service {


	
	
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	
	
	public static KeyguardManager keyguardManager = null;
	public static KeyguardManager.KeyguardLock keyguardLock = null;

	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);
	static String TAG = "LockService";


	
	
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		prefs = getSharedPreferences("JIESUO", Context.MODE_PRIVATE);
		unlockCode = prefs.getString("jiesuo","");
		System.out.println("+++++++++service++++++++++"+ unlockCode);
		
		mainIntent = new Intent(this,MainActivity.class);
		// NEW_TASK is needed to start an activity from a Service context.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// This must be set before unlockReceiver is registered, because UnlockReceiver unboxes
		// this Boolean.
		inCall = false;
		IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, screenOnFilter);
		
		IntentFilter unlockFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(unlockReceiver, unlockFilter);
		
		/**
		 * 关闭系统锁屏
		 */
		keyguardManager =(KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("Lock 1");
		keyguardLock.disableKeyguard();
	}
	
	/**
	 * Field initializers run before onCreate, so these helpers already exist when onCreate
	 * registers them.
	 */
	PhoneStateListener phoneListener = new PhoneCallListener(this);
	private BroadcastReceiver unlockReceiver = new UnlockReceiver(this);
	Boolean inCall;
	Intent mainIntent;
	String unlockCode ;
	private SharedPreferences prefs;
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(screenReceiver);
		unregisterReceiver(unlockReceiver);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		Intent intent = new Intent(this,LockService.class);
		startService(intent);
	}

	@Override
	public int onStartCommand(Intent arg0, int arg1, int arg2) {

		return START_STICKY;
	}
}
