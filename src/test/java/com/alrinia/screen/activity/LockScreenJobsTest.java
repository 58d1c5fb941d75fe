/*
 * Checks each lock-screen job end to end against StandInServer: the splash storing materials,
 * version and device id, the update dialog and download, the clock and picture, flinging between
 * materials, the title link, unlocking, the offer wall after enough unlocks, the lock service on
 * screen-off, and reaching the lock screen when servers fail.
 */
package com.alrinia.screen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrinia.screen.StandInTestBase;
import com.alrinia.screen.service.LockService;
import com.alrinia.screen.tool.PrefKeys;
import com.alrinia.screen.twkt.R;
import com.prirara.sdk.AdActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockScreenJobsTest extends StandInTestBase
{
	/**
	 * A version reply newer than the stored 1, naming the twkt apk; tests write it over the
	 * server's updata.json.
	 */
	private static final String NEWER = "{\"uploadurl\":\"http://api.appupdate.example/twkt.apk\","
			+ "\"version\":\"2\",\"softname\":\"twkt\",\"packagename\":\"com.alrinia.screen.twkt\"}";
	
	// Job 1
	@Test
	public void splashStoresMaterialsVersionAndDeviceThenOpensLockScreen() throws Exception
	{
		WelcomeAty welcome = runSplash("info_length", "soft_version", "imei");
		// Materials are stored with their index as prefix, e.g. 1screen_title for index 1.
		assertEquals(3, prefs().getInt("info_length", 0));
		assertEquals("绿色的森林", prefs().getString("1screen_title", ""));
		assertEquals("http://img.screen-service.example/green.png", prefs().getString("1screen_url", ""));
		assertEquals("1", prefs().getString(PrefKeys.softVersion, ""));
		assertEquals(5, prefs().getInt(PrefKeys.adWall, 0));
		assertEquals("860000000000001", prefs().getString(PrefKeys.imei, ""));
		assertEquals(MainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		
		// The task is run directly; the service intent it starts must resolve to LockService
		// through the manifest.
		new ServiceToggleTask().run();
		Intent toggle = shadowOf(app).getNextStartedService();
		assertEquals(LockService.class.getName(),
				app.getPackageManager().resolveService(toggle, 0).serviceInfo.name);
	}
	
	// Job 2: the version that a launch fetched is checked at the next launch
	// here, where the splash's fade-in takes no time
	@Test
	public void newerVersionDownloadsToExternalStorageForTheInstaller() throws Exception
	{
		writeData("updata.json", NEWER);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The first launch only fetches and stores the newer version; the second launch compares
		// it and raises the dialog.
		runSplash("soft_version");
		WelcomeAty welcome = runSplash();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("软件更新", shadowOf(dialog).getTitle());
		// Accepting starts the download, and nextStarted waits for the installer intent it ends
		// with.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		
		Intent installer = nextStarted(welcome);
		File apk = new File(Environment.getExternalStorageDirectory(), "download/twkt.apk");
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("com.alrinia.screen.twkt",
				app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0).packageName);
		ProgressBar bar = (ProgressBar) ShadowAlertDialog.getLatestDialog().findViewById(R.id.update_progress);
		// The dialog's bar reaches 100 once the whole file is written.
		assertEquals(100, bar.getProgress());
	}
	
	@Test
	public void declinedUpdateOpensLockScreen() throws Exception
	{
		writeData("updata.json", NEWER);
		// The first launch's lock-screen intent is taken off the queue so the later check sees
		// only the second launch's.
		shadowOf(runSplash("soft_version")).getNextStartedActivity();
		WelcomeAty welcome = runSplash();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertEquals(MainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
	
	// Job 3
	@Test
	public void lockScreenShowsClockAndMaterialAndFlingShowsNext() throws Exception
	{
		MainActivity main = openLockScreen();
		// The test reads the current index rather than assuming one.
		int index = MainActivity.currentIndex;
		TextView title = (TextView) main.findViewById(R.id.title);
		assertEquals(prefs().getString(index + "screen_title", ""), title.getText().toString());
		ImageView picture = (ImageView) main.findViewById(R.id.remote_img);
		// Each round sleeps 20 ms and advances 10 ms of looper time, up to 300 rounds.
		for (int i = 0; i < 300 && picture.getDrawable() == null; i++)
		{
			idle(10);
		}
		assertNotNull(picture.getDrawable());
		
		TextView date = (TextView) main.findViewById(R.id.date_tv);
		// Clearing the date and sleeping past a second shows the clock thread writes it again.
		date.setText("");
		Thread.sleep(1100);
		idle(0);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd  EEEE").format(new Date()), date.getText().toString());
		
		// A left-to-right fling moves to the next material and wraps after the third, e.g. index 2
		// goes to 0.
		swipe(main.findViewById(R.id.main_test), 50, 250, 200);
		assertEquals((index + 1) % 3, MainActivity.currentIndex);
		assertEquals(prefs().getString((index + 1) % 3 + "screen_title", ""), title.getText().toString());
	}
	
	// A closed lock screen stops its clock, and a picture cache over its
	// default 100 MB is emptied
	@Test
	public void destroyedLockScreenStopsItsClock() throws Exception
	{
		ActivityController<MainActivity> lock = Robolectric.buildActivity(MainActivity.class).setup();
		// The thread is read by reflection from the private field before the activity is torn
		// down.
		Field field = MainActivity.class.getDeclaredField("clockThread");
		field.setAccessible(true);
		Thread clock = (Thread) field.get(lock.get());
		lock.pause().stop().destroy();
		// join gives the thread up to two seconds to end after the destroy.
		clock.join(2000);
		assertFalse(clock.isAlive());
	}
	
	@Test
	public void pictureCacheOverItsLimitIsCleared() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File old = new File(Environment.getExternalStorageDirectory(), "Android/data/com.alrinia.screen/imagecache/old.dat");
		old.getParentFile().mkdirs();
		RandomAccessFile file = new RandomAccessFile(old, "rw");
		// 101 MB puts the cache one megabyte over its limit, so opening the lock screen must
		// delete the file.
		file.setLength(101L * 1024 * 1024);
		file.close();
		openLockScreen();
		assertFalse(old.exists());
	}
	
	// Job 4
	@Test
	public void titleOpensItsLinkInTheBrowser() throws Exception
	{
		MainActivity main = openLockScreen();
		// Material 2 has no link, so touching its title starts nothing; material 0 has one.
		MainActivity.currentIndex = 2;
		touch(main.findViewById(R.id.title));
		assertNull(shadowOf(main).getNextStartedActivity());
		
		MainActivity.currentIndex = 0;
		touch(main.findViewById(R.id.title));
		Intent intent = shadowOf(main).getNextStartedActivity();
		WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, intent).setup().get();
		WebView web = (WebView) browser.findViewById(R.id.webshow);
		assertEquals("http://www.screen-service.example/story.html", shadowOf(web).getLastLoadedUrl());
		
		// The WebChromeClient callbacks are called by hand since no page really loads: a title
		// goes to the header, and progress 100 hides the bar.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "今日故事");
		assertEquals("今日故事", ((TextView) browser.findViewById(R.id.activity_web_title)).getText().toString());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, browser.findViewById(R.id.activity_web_pb).getVisibility());
		// Returning true means the browser loads the link itself in the same WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.screen-service.example/b.html"));
		assertEquals("http://www.screen-service.example/b.html", shadowOf(web).getLastLoadedUrl());
		browser.findViewById(R.id.web_back).performClick();
		assertTrue(browser.isFinishing());
	}
	
	// Job 5
	@Test
	public void slideToAnEdgeUnlocksAndStartsLockService() throws Exception
	{
		MainActivity main = openLockScreen();
		View slider = main.findViewById(R.id.slider_layout);
		// A 40 px drag from the middle reaches no edge, so no unlock is counted and the screen
		// stays.
		swipe(slider, slider.getWidth() / 2, slider.getWidth() / 2 + 40, slider.getHeight() / 2);
		assertEquals(0, prefs().getInt(PrefKeys.lockNum, 0));
		assertFalse(main.isFinishing());
		
		// Dragging to 2 px short of the right edge unlocks: the count goes to 1, the home screen
		// starts and LockService is started.
		swipe(slider, slider.getWidth() / 2, slider.getWidth() - 2, slider.getHeight() / 2);
		assertEquals(1, prefs().getInt(PrefKeys.lockNum, 0));
		assertTrue(main.isFinishing());
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(startedLockService());
	}
	
	// Job 6
	@Test
	public void unlockAboveTheWallOpensTheOfferWallUntilActivated() throws Exception
	{
		MainActivity main = openLockScreen();
		// From 5, an unlock while not activated opens the offer wall and keeps the lock screen,
		// yet the count still rises to 6, as the later 7 shows.
		prefs().edit().putInt(PrefKeys.lockNum, 5).commit();
		View slider = main.findViewById(R.id.slider_layout);
		swipe(slider, slider.getWidth() / 2, 2, slider.getHeight() / 2);
		Intent wall = nextStarted(main);
		assertEquals(AdActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals("完成下列任意一项任务永久免费使用《图文卡通锁屏》", wall.getStringExtra("title"));
		assertFalse(main.isFinishing());
		
		// With activation stored, the same swipe unlocks normally and the count goes from 6 to 7.
		prefs().edit().putBoolean(PrefKeys.isActivation, true).commit();
		swipe(slider, slider.getWidth() / 2, 2, slider.getHeight() / 2);
		assertEquals(7, prefs().getInt(PrefKeys.lockNum, 0));
		assertTrue(main.isFinishing());
	}
	
	// Job 7
	@Test
	public void screenOffBringsTheLockScreenBackUnlessACallIsOn() throws Exception
	{
		ServiceController<LockService> controller = Robolectric.buildService(LockService.class).create();
		LockService service = controller.get();
		// Creating the service already disables the system keyguard through its static
		// keyguardLock.
		assertFalse(shadowOf(LockService.keyguardLock).isEnabled());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		assertEquals(MainActivity.class.getName(),
				shadowOf(service).getNextStartedActivity().getComponent().getClassName());
		
		TelephonyManager phone = (TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		// A ringing call makes the next screen-off start nothing.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		assertNull(shadowOf(service).getNextStartedActivity());
		
		controller.destroy();
		// Destroying the service must leave a start of LockService recorded.
		assertTrue(startedLockService());
	}
	
	// What the jobs rest on: the servers down or answering garbage, no materials
	@Test
	public void unreachableServersStillLeadToTheLockScreen() throws Exception
	{
		// With the server stopped every fetch fails, yet the splash stores no version or device id
		// and still opens the lock screen.
		server.stop();
		WelcomeAty welcome = runSplash();
		assertFalse(prefs().contains(PrefKeys.softVersion));
		assertFalse(prefs().contains(PrefKeys.imei));
		assertEquals(MainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void garbageVersionAndEmptyMaterialListShowAnEmptyLockScreen() throws Exception
	{
		// A non-JSON version reply stores no version, and an empty material list stores a count of
		// 0 and leaves the title empty.
		writeData("updata.json", "<html>busy</html>");
		writeData("getlock/60.json", "{\"material\":[]}");
		MainActivity main = openLockScreen();
		assertEquals(0, prefs().getInt("info_length", -1));
		assertFalse(prefs().contains(PrefKeys.softVersion));
		assertEquals("", ((TextView) main.findViewById(R.id.title)).getText().toString());
	}
	
	private boolean startedLockService()
	{
		// Scans every recorded service start for one naming LockService; starts without an
		// explicit component are skipped.
		for (Intent intent : shadowOf(app).getAllStartedServices())
		{
			if (intent.getComponent() != null
					&& LockService.class.getName().equals(intent.getComponent().getClassName()))
			{
				return true;
			}
		}
		return false;
	}
	
	private static void touch(View view)
	{
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (5, 5) is enough for the title to act, as the link test shows.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
	}
}
