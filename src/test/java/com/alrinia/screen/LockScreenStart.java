package com.alrinia.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinia.screen.activity.MainActivity;
import com.alrinia.screen.activity.WelcomeAty;
import com.alrinia.screen.twkt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, as a phone does, with the
 * stand-in server answering, and prints what the lock screen shows. Not a test:
 * run it with mvn -B test -Dtest=LockScreenStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenStart
{
	@Test
	public void start() throws Exception
	{
		StandInServer server = new StandInServer(new File("stubs/server/data"));
		server.start(0);
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		ShadowChoreographer.setPaused(true);
		
		// The launcher opens the splash, which runs its three seconds
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		WelcomeAty welcome = Robolectric.buildActivity(WelcomeAty.class, launch).setup().get();
		for (int i = 0; i < 30; i++)
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(105));
		}
		
		// The system opens the activity that the splash started
		ShadowChoreographer.setPaused(false);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ImageView picture = (ImageView) main.findViewById(R.id.remote_img);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < 100 && picture.getDrawable() == null; i++)
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		
		System.out.println("date:    " + ((TextView) main.findViewById(R.id.date_tv)).getText());
		System.out.println("time:    " + ((TextView) main.findViewById(R.id.time_tv)).getText());
		System.out.println("title:   " + ((TextView) main.findViewById(R.id.title)).getText());
		System.out.println("picture: " + MainActivity.prefs.getString(MainActivity.currentIndex + "screen_url", "")
				+ (picture.getDrawable() == null ? " (not loaded)" : " (shown)"));
		
		View screen = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File file = new File("target/lockscreen.png");
		FileOutputStream os = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		System.out.println("screenshot: " + file.getPath());
		server.stop();
	}
}
