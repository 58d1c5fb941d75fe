/*
 * Drives the app from its launcher intent through the splash to the lock screen under Robolectric,
 * waits for the remote picture, prints the date, time, title and picture URL, and saves a PNG of
 * the whole window under target.
 */
package com.alrinia.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinia.screen.activity.MainActivity;
import com.alrinia.screen.twkt.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start: runs the app in its host, Robolectric, as a phone does, with the
 * stand-in server answering, and prints what the lock screen shows. Not a test:
 * run it with mvn -B test -Dtest=LockScreenStart
 */
public class LockScreenStart extends StandInTestBase
{
	@Test
	public void start() throws Exception
	{
		MainActivity main = openLockScreen();
		ImageView picture = (ImageView) main.findViewById(R.id.remote_img);
		// Waits up to 100 rounds, each advancing 100 ms of looper time, for the image; a picture
		// that never loads is reported, not failed.
		for (int i = 0; i < 100 && picture.getDrawable() == null; i++)
		{
			idle(100);
		}
		
		System.out.println("date:    " + ((TextView) main.findViewById(R.id.date_tv)).getText());
		System.out.println("time:    " + ((TextView) main.findViewById(R.id.time_tv)).getText());
		System.out.println("title:   " + ((TextView) main.findViewById(R.id.title)).getText());
		// The URL key is the current index plus screen_url, e.g. 1screen_url for index 1.
		System.out.println("picture: " + MainActivity.prefs.getString(MainActivity.currentIndex + "screen_url", "")
				+ (picture.getDrawable() == null ? " (not loaded)" : " (shown)"));
		
		View screen = main.getWindow().getDecorView();
		// The bitmap is sized from the laid-out decor view, and drawing it needs the native
		// graphics mode the base class sets.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File file = new File("target/lockscreen.png");
		FileOutputStream os = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		System.out.println("screenshot: " + file.getPath());
	}
}
