/*
 * Lock screen activity that shows a background image and a title chosen by index from the
 * preferences, a live clock, and the unlock slider. Horizontal flings step the index through the
 * stored entries, tapping the title opens its link in WebBrowser, and the back key is swallowed.
 * Its static prefs, instance and packageName are shared with AdLaunchThread, LockFlagListener and
 * the slider, so onCreate must run before those classes use them. ClockThread and the slider
 * report back through mainHandler.
 */
package com.alrinia.screen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinia.screen.remote.RemoteImageView;
import com.alrinia.screen.service.LockService;
import com.alrinia.screen.tool.MaterialParseTask;
import com.alrinia.screen.twkt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ResourceAsColor") 
public class MainActivity extends Activity implements GestureDetector.OnGestureListener,View.OnTouchListener{
	
	public static SharedPreferences prefs;
	static String packageName;
	GestureDetector gestureDetector;
	public static MainActivity instance;
	private static int initialCount=5; 
	static SimpleDateFormat dateFormat;
	static SimpleDateFormat timeFormat;
	static String dateText;
	static String timeText;
	
	/**
	 * Index of the entry on screen; preference keys are this number followed by screen_url,
	 * screen_title or link_url.
	 */
	public static int currentIndex;
	/**
	 * Code that makes MainHandler finish the activity; clock messages use 0, so they never match
	 * it.
	 */
	public static int finishMessage=1;
	/**
	 * Number of stored entries, used as the modulus in onFling and as the range of the random
	 * start index.
	 */
	int infoLength;

	static String labelText="启动锁屏";

	private TextView titleView;
	private RelativeLayout mainLayout;
	private SliderRelativeLayout sliderLayout=null;
	
	MaterialParseTask loader=new MaterialParseTask(this);
	
	public static RemoteImageView topImage;
	public static RemoteImageView testImage;
	
	
	TextView dateView;
	TextView timeView;
	
	Handler mainHandler=new MainHandler(this);
	private ClockThread clockThread;
	/**
	 * Called by the slider once the unlock count passes the wall; the thread keeps the ad setup
	 * off the UI thread.
	 */
	public static void startAdTask(){
		AdLaunchThread adLaunchThread=new AdLaunchThread();
		adLaunchThread.start();
	};
	
/**
 * Returns true only when there is an active network and it reports available; a null result from
 * getActiveNetworkInfo counts as offline.
 */
public static boolean isNetworkAvailable(Context context) {
    	
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			return true;
		}
		return false;

	}


	/**
	 * A fling must travel more than 50 pixels horizontally, and with a minimum velocity of 0 any
	 * nonzero speed passes.
	 */
	private int minDistance=50;
	private int minVelocity=0;
	/**
	 * Index one more step in the fling direction; its image is loaded into testImage in advance.
	 */
	private int shownIndex=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		instance = this;
		String url="http://api.screen-service.example/getlock.php?id=60";
		loader.execute(url);
		prefs=getSharedPreferences("updateinfo", Context.MODE_PRIVATE);
		packageName=getPackageName();
		// Defaults to 1, so before any entries are stored the random pick below is always 0.
		infoLength=prefs.getInt("info_length", 1);
		// Math.random() is below 1, so the start index is in 0..infoLength-1; with 4 entries it is
		// 0 to 3.
		currentIndex=(int) (Math.random() * (infoLength));
		
		sliderLayout=(SliderRelativeLayout) this.findViewById(R.id.slider_layout);
		mainLayout=(RelativeLayout) this.findViewById(R.id.main_test);
		
		sliderLayout.setMainHandler(mainHandler);	
		// 120 out of 255 makes the slider background partly see-through.
		sliderLayout.getBackground().setAlpha(120);
		
		// The thread sleeps one second before its first message, so the clock views found below
		// are set by then.
		clockThread=new ClockThread(this);
		clockThread.start();
		
		dateView=(TextView) this.findViewById(R.id.date_tv);
		timeView=(TextView) this.findViewById(R.id.time_tv);
		
		// Text is set right away so the clock is visible before the first tick arrives.
		dateFormat=new SimpleDateFormat("yyyy-MM-dd  EEEE");
		dateText=dateFormat.format(new Date());
		
		timeFormat=new SimpleDateFormat("HH:mm");
		timeText=timeFormat.format(new Date());
		
		
		dateView.setText(dateText);
		timeView.setText(timeText);
		
		Typeface fontFace=Typeface.createFromAsset(getAssets(), "fonts/huakang.ttc");
		timeView.setTypeface(fontFace);
		dateView.setTextColor(Color.argb(200, 255, 255, 255));
		titleView=(TextView) super.findViewById(R.id.title);
		titleView.setOnTouchListener(this);
		
		testImage=(RemoteImageView) this.findViewById(R.id.test_img);
		topImage=(RemoteImageView) this.findViewById(R.id.remote_img);
		
		gestureDetector=new GestureDetector(this);
		mainLayout.setOnTouchListener(this);
		mainLayout.setLongClickable(true);
		refreshScreen();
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


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupting ends ClockThread either inside its sleep or at its interrupted() check.
		clockThread.interrupt();
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// e1 is where the fling began, so a start point more than 50 pixels right of the end is a
		// leftward fling that steps back.
		if(e1.getX()-e2.getX()>minDistance&&Math.abs(velocityX)>minVelocity){
			// Java's % keeps the sign of the dividend, so a negative remainder is shifted up by
			// infoLength. With infoLength 5 and currentIndex 0, (0-1)%5 is -1 and the index
			// becomes 4.
			currentIndex=(currentIndex-1)%infoLength<0?infoLength+(currentIndex-1)%infoLength:(currentIndex-1)%infoLength;
			// Computed from the already-decremented currentIndex, so 4 gives a preview index of 3.
			shownIndex=(currentIndex-1)%infoLength<0?infoLength+(currentIndex-1)%infoLength:(currentIndex-1)%infoLength;
		}else if(e2.getX()-e1.getX()>minDistance&&Math.abs(velocityX)>minVelocity){
			// A rightward fling wraps forward: with length 5, index 4 becomes 0 and the preview
			// index becomes 1.
			currentIndex=(currentIndex+1)%infoLength;
			shownIndex=(currentIndex+1)%infoLength;
		}
		// This runs for every fling, including one that passed neither test, so the preview
		// reloads the current shownIndex.
		testImage.setImageUrl(prefs.getString(shownIndex+"screen_url", ""));//change image then show type
		refreshScreen();
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {return false;}
	
	/**
	 * Synchronized on the activity. Any exception is swallowed, leaving the previous image or
	 * title in place.
	 */
	private synchronized void refreshScreen(){
		try{
		topImage.setImageUrl(prefs.getString(MainActivity.currentIndex+"screen_url", ""));
		String title=prefs.getString(MainActivity.currentIndex+"screen_title", "");
		titleView.setText(title);
		titleView.setTextColor(Color.argb(210, 255, 255, 255));
		}catch(Exception e){
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
			case R.id.title:
				// The string "null" is the default, so an entry without a link opens nothing.
				String linkUrl=prefs.getString(currentIndex+"link_url", "null");
				if(!"null".equals(linkUrl)){
					Intent intent=new Intent(MainActivity.this,WebBrowser.class);
					intent.putExtra("link_url", linkUrl);
					this.startActivity(intent);
				}
				break;
			case R.id.main_test:
				if(event.getAction()==MotionEvent.ACTION_DOWN){
				}else
					if(event.getAction()==MotionEvent.ACTION_UP){
						// Releasing a touch in the main area switches the top image to centre
						// crop.
						topImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				break;
		}
		// Every touch is also forwarded to the gesture detector, which is how onFling gets called.
		return this.gestureDetector.onTouchEvent(event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the lock screen cannot be left with it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}else{		
			if(keyCode==KeyEvent.KEYCODE_HOME){
				startService(new Intent(MainActivity.this,LockService.class));
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
