/*
 * Gives each test a fresh StandInServer serving its own copy of stubs/server/data, a device id on
 * the telephony shadow, and helpers that advance the main looper while background threads run.
 * Tests reach a live MainActivity through runSplash or openLockScreen, then drive it with swipe,
 * idle and nextStarted; writeData changes the server's answers for one test only, since the folder
 * is temporary.
 */
package com.alrinia.screen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.alrinia.screen.activity.MainActivity;
import com.alrinia.screen.activity.WelcomeAty;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

// The app on a phone with an IMEI, the stand-in server answering from a copy of its data
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class StandInTestBase
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected StandInServer server;
	protected File data;
	protected Application app;
	
	@Before
	public void startServer() throws Exception
	{
		data = folder.newFolder("data");
		copy(new File("stubs/server/data"), data);
		server = new StandInServer(data);
		server.start(0);
		app = RuntimeEnvironment.getApplication();
		// The splash stores this device id, which the first job test checks.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
	}
	
	@After
	public void stopServer()
	{
		server.stop();
	}
	
	/**
	 * Copies a directory tree recursively; Files.copy fails on an existing target, which the fresh
	 * temporary folder rules out.
	 */
	private static void copy(File from, File to) throws IOException
	{
		for (File file : from.listFiles())
		{
			File target = new File(to, file.getName());
			if (file.isDirectory())
			{
				target.mkdir();
				copy(file, target);
			}
			else
			{
				Files.copy(file.toPath(), target.toPath());
			}
		}
	}
	
	protected void writeData(String name, String text) throws IOException
	{
		Files.write(new File(data, name).toPath(), text.getBytes("UTF-8"));
	}
	
	protected SharedPreferences prefs()
	{
		// The app's preferences file, read by tests to see what the splash stored.
		return app.getSharedPreferences("updateinfo", Context.MODE_PRIVATE);
	}
	
	// Runs the main looper's clock on by ms and lets background threads work a little
	protected static void idle(long ms) throws InterruptedException
	{
		// The real sleep gives HTTP and download threads time, since idleFor only runs queued
		// looper work; idle(100) sleeps 20 ms, then advances the clock 100 ms.
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
	
	// Waits for the activity that the given one starts
	protected static Intent nextStarted(Activity activity) throws Exception
	{
		Intent intent = null;
		// Polls up to 300 times, about 6 seconds of real time, and returns null if nothing was
		// started.
		for (int i = 0; i < 300 && intent == null; i++)
		{
			idle(0);
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return intent;
	}
	
	protected static void swipe(View view, float fromX, float toX, float y) throws InterruptedException
	{
		long now = SystemClock.uptimeMillis();
		// Down, move and up are 20 ms apart in event time and the move lands halfway, e.g. 50 to
		// 250 passes 150.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, y, 0));
		idle(0);
	}
	
	// The launcher opens the splash, whose fade-in runs to its end at once
	// here; then its fetches are let store the given keys
	protected WelcomeAty runSplash(String... keys) throws Exception
	{
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		WelcomeAty welcome = Robolectric.buildActivity(WelcomeAty.class, launch).setup().get();
		// Polls until every given key is stored or 300 rounds pass; with no keys the loop ends at
		// once, so the splash only gets its setup.
		for (int i = 0; i < 300 && !prefs().getAll().keySet().containsAll(Arrays.asList(keys)); i++)
		{
			idle(0);
		}
		return welcome;
	}
	
	// The system opens the activity that the splash started
	protected MainActivity openLockScreen() throws Exception
	{
		WelcomeAty welcome = runSplash("info_length", "soft_version", "imei");
		// The splash only records the intent it started; the lock screen is built from it by hand.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle(100);
		return main;
	}
}
