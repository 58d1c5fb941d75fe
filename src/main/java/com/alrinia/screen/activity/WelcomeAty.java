/*
 * Splash activity that starts the app. It stores itself, its package name and the updateinfo
 * preferences in static fields that the other classes read, starts the material loader, and plays
 * a 3-second fade-in whose listener runs the update check. enterMain then schedules
 * ServiceToggleTask, opens MainActivity and finishes the splash, so instance must still point at
 * this activity when it runs.
 */
package com.alrinia.screen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.alrinia.screen.tool.DownloadConfig;
import com.alrinia.screen.tool.MaterialParseTask;
import com.alrinia.screen.twkt.R;
import com.igexin.sdk.PushManager;

import java.util.Timer;

/**
 * @Functions： the entrance of whole app
 * @todo: preference initialization and some other essential things
 */
public class WelcomeAty extends Activity {

	LinearLayout splashLayout;

	public static SharedPreferences prefs;
	public static WelcomeAty instance;
	public static String packageName;
	
	MaterialParseTask loader=new MaterialParseTask(this);
	/**
	 * The task first runs 5 seconds after scheduling and then every 500 ms on the Timer's own
	 * thread, independent of this activity finishing.
	 */
	public static void enterMain(){
		Timer timer=new Timer();
		timer.scheduleAtFixedRate(new ServiceToggleTask(),5000, 500);
		Intent intent = new Intent(WelcomeAty.instance, MainActivity.class);
		WelcomeAty.instance.startActivity(intent);
		WelcomeAty.instance.finish();	
	}

	DownloadConfig downloadConfig;
	SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		instance = this;
		packageName = getPackageName();
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		
        downloadConfig = new DownloadConfig(this.getApplicationContext());
        downloadConfig.cancelDownloads();
        downloadConfig.setCacheDir(this.getCacheDir().getAbsolutePath());
        
		// Assigns the static field, which must be set before the animation listener and the
		// background tasks read WelcomeAty.prefs.
		this.prefs = this.getSharedPreferences("updateinfo", Context.MODE_PRIVATE);
		this.editor=prefs.edit();
		String url="http://api.screen-service.example/getlock.php?id=60";
		loader.execute(url);
		splashLayout = (LinearLayout) this.findViewById(R.id.welcome_layout);
		// animation logic
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		// The fade from transparent to opaque takes 3000 ms, and its start and end events drive
		// WelcomeAnimationListener.
		animation.setDuration(3000);
		splashLayout.setAnimation(animation);
		animation.setAnimationListener(new WelcomeAnimationListener(this));
	}
	
	
	
	@Override
	public void onPause() {
		super.onPause();
		com.a.a.b.a(this);
	}



	@Override
	public void onResume() {
		super.onResume();
		com.a.a.b.b(this);
	}
}
