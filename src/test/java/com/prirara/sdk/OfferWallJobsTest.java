/*
 * Robolectric tests drive the offer wall (AdActivity), its detail screen and AdImageLoader against
 * the HTTP server the base class runs. They check the rows the wall lists, downloads that hand an
 * apk to the package installer, activation once the downloaded package is installed, and the image
 * caches. AdManager keeps static state, so resetSdk clears it before each test. Offers and images
 * load off the main thread, so each test polls, through openWall or its own loops, before it reads
 * views; stopping the server part way through then exercises the offline paths.
 */
package com.prirara.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrinia.screen.StandInTestBase;
import com.alrinia.screen.activity.MainActivity;
import com.alrinia.screen.tool.PrefKeys;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfferWallJobsTest extends StandInTestBase
{
	/**
	 * Must match the server's offer data: NOTES is the offer in row 0 and its apk path is "/" +
	 * NOTES + ".apk", and WEATHER is the offer in row 1.
	 */
	private static final String NOTES = "com.example.offer.notes";
	private static final String WEATHER = "com.example.offer.weather";
	/**
	 * One shared back press; onKeyDown returning true means the screen consumed it.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	
	/**
	 * AdManager's fields are static and outlive a test in the same JVM, so without this reset a
	 * download or flag from one test would leak into the next.
	 */
	@Before
	public void resetSdk()
	{
		AdManager.hasChannel = false;
		AdManager.setDescription(null);
		AdManager.installedPackages.clear();
	}
	
	/**
	 * setup() runs create, start and resume, but the offers arrive later, so this polls up to 300
	 * rounds of idle(10) until at least two rows exist. After the cap it returns anyway, which
	 * lets the offline case still get a controller whose list is empty.
	 */
	private ActivityController<AdActivity> openWall(Intent intent) throws Exception
	{
		ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, intent).setup();
		for (int i = 0; i < 300 && controller.get().getListView().getChildCount() < 2; i++)
		{
			idle(10);
		}
		return controller;
	}
	
	private static Bitmap shown(ImageView view)
	{
		// Null while nothing is shown, so polling loops can wait on it; this assumes the loader
		// sets a BitmapDrawable, and any other drawable would throw ClassCastException.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}
	
	// Job 8
	@Test
	public void wallListsOffersAndDownloadsOneWithProgressForTheInstaller() throws Exception
	{
		AdActivity wall = openWall(new Intent(app, AdActivity.class).putExtra("title", "完成任务")).get();
		// The "title" extra becomes the header text.
		assertEquals("完成任务", ((TextView) wall.findViewById(ViewIds.et_item1)).getText().toString());
		View row = wall.getListView().getChildAt(0);
		assertEquals("随手记", ((TextView) row.findViewById(ViewIds.ad_name)).getText().toString());
		Button button = (Button) row.findViewById(ViewIds.ad_button);
		assertEquals("下载", button.getText().toString());
		
		// The click must finish the download before the installer starts: once the installer
		// intent is seen, the bar is at 100 and the button reads "100.00%".
		button.performClick();
		Intent installer = nextStarted(wall);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(AdActivity.getDownloadFile("/" + NOTES + ".apk").getPath(), installer.getData().getPath());
		// getAppCode records the package being downloaded, which activation later matches against.
		assertEquals(NOTES, AdManager.getAppCode());
		assertEquals(100, ((ProgressBar) row.findViewById(ViewIds.ad_progress)).getProgress());
		assertEquals("100.00%", button.getText().toString());
		assertTrue(wall.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
	}
	
	@Test
	public void installedOfferOpensAndUnreachableServerLeavesTheWallEmpty() throws Exception
	{
		// Both the installed package and a MAIN/LAUNCHER filter on one of its activities are
		// needed. The first makes row 1's button read "打开", and the second gives the click a
		// launch intent that resolves to that component.
		PackageInfo weather = new PackageInfo();
		weather.packageName = WEATHER;
		weather.applicationInfo = new ApplicationInfo();
		weather.applicationInfo.packageName = WEATHER;
		shadowOf(app.getPackageManager()).installPackage(weather);
		ComponentName launcher = new ComponentName(WEATHER, WEATHER + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		
		AdActivity wall = openWall(new Intent(app, AdActivity.class)).get();
		Button open = (Button) wall.getListView().getChildAt(1).findViewById(ViewIds.ad_button);
		assertEquals("打开", open.getText().toString());
		open.performClick();
		assertEquals(launcher, nextStarted(wall).getComponent());
		
		// With the server gone, the second openWall runs all 300 rounds and the list stays empty.
		server.stop();
		wall = openWall(new Intent(app, AdActivity.class)).get();
		assertEquals(0, wall.getListView().getCount());
	}
	
	// Job 9, from the trial gate of the lock screen
	@Test
	public void installOfTheDownloadedOfferActivates() throws Exception
	{
		MainActivity main = openLockScreen();
		// A lockNum of 5 before the swipe makes the slider start the wall, whose intent is then
		// handed to openWall.
		prefs().edit().putInt(PrefKeys.lockNum, 5).commit();
		View slider = main.findViewById(com.alrinia.screen.twkt.R.id.slider_layout);
		swipe(slider, slider.getWidth() / 2, slider.getWidth() - 2, slider.getHeight() / 2);
		ActivityController<AdActivity> controller = openWall(nextStarted(main));
		AdActivity wall = controller.get();
		wall.getListView().getChildAt(0).findViewById(ViewIds.ad_button).performClick();
		nextStarted(wall);
		
		// An install of any package other than the downloaded one (WEATHER here, NOTES downloaded)
		// must not activate; idle(0) lets the broadcast receiver run first.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + WEATHER)));
		idle(0);
		assertFalse(prefs().getBoolean(PrefKeys.isActivation, false));
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + NOTES)));
		idle(0);
		assertTrue(prefs().getBoolean(PrefKeys.isActivation, false));
		
		// Activation is acted on only when the wall comes back to the foreground: pause then
		// resume makes it finish with RESULT_OK and actived=1.
		controller.pause().resume();
		assertTrue(wall.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(wall).getResultCode());
		assertEquals(1, shadowOf(wall).getResultIntent().getIntExtra("actived", 0));
		// Once activated, the same swipe finishes the lock screen instead of opening the wall.
		swipe(slider, slider.getWidth() / 2, slider.getWidth() - 2, slider.getHeight() / 2);
		assertTrue(main.isFinishing());
	}
	
	// Job 10
	@Test
	public void offerOpensItsDetailWhoseDownloadShowsPercentage() throws Exception
	{
		AdActivity wall = openWall(new Intent(app, AdActivity.class)).get();
		ListView list = wall.getListView();
		// Robolectric does not start launched activities, so the detail screen is built by hand
		// from the intent the item click sent.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = nextStarted(wall);
		AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class, intent).setup().get();
		assertEquals("随手记", ((TextView) detail.findViewById(ViewIds.textView0)).getText().toString());
		assertEquals("版本 1.0", ((TextView) detail.findViewById(ViewIds.textView1)).getText().toString());
		assertEquals("一个简单的记事本。", ((TextView) detail.findViewById(ViewIds.textView2)).getText().toString());
		GalleryFlow gallery = (GalleryFlow) detail.findViewById(ViewIds.gallery1);
		assertEquals(2, gallery.getCount());
		
		ImageView large = (ImageView) detail.findViewById(ViewIds.imageView2);
		// Clicking a gallery entry shows the enlarged view, and clicking that view hides it again
		// as GONE.
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		assertEquals(View.VISIBLE, large.getVisibility());
		large.performClick();
		assertEquals(View.GONE, large.getVisibility());
		
		Button download = (Button) detail.findViewById(ViewIds.button1);
		download.performClick();
		// Back is consumed during the download, yet the installer intent is still started and the
		// screen ends up finishing.
		assertTrue(detail.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		Intent installer = nextStarted(detail);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(NOTES, AdManager.getAppCode());
		assertEquals("100.00%", download.getText().toString());
		assertTrue(detail.isFinishing());
		
		// A fresh detail screen from the same intent checks that imageBack also finishes it.
		detail = Robolectric.buildActivity(AdDetailActivity.class, intent).setup().get();
		detail.findViewById(ViewIds.imageBack).performClick();
		assertTrue(detail.isFinishing());
	}
	
	// Job 11
	@Test
	public void imagesComeFromNetworkMemoryAndDiskAndNeverStale() throws Exception
	{
		// The first display comes from the network, and the 90-pixel width identifies the teal
		// image. The disk file must then be non-empty, and the second view must get the very same
		// Bitmap from memory, not a new decode.
		AdImageLoader loader = new AdImageLoader(app);
		String url = "http://img.offerwall.example/teal.png";
		ImageView first = new ImageView(app);
		loader.display(url, first);
		for (int i = 0; i < 300 && shown(first) == null; i++)
		{
			idle(0);
		}
		assertEquals(90, shown(first).getWidth());
		assertTrue(loader.diskCache.getFile(url).length() > 0);
		ImageView second = new ImageView(app);
		loader.display(url, second);
		assertSame(shown(first), shown(second));
		
		// The view asks for another, cached image while its first one is on its way
		ImageView reused = new ImageView(app);
		String orange = "http://img.offerwall.example/orange.png";
		loader.display(orange, reused);
		// Sleeping instead of idling lets the background fetch put orange into memory while its
		// delivery to the view stays queued on the main looper. When display(url) then runs and
		// idle(0) flushes the queue, the late orange result must be dropped and teal must stay.
		for (int i = 0; i < 300 && !loader.memoryCache.cache.containsKey(orange); i++)
		{
			Thread.sleep(20);
		}
		loader.display(url, reused);
		idle(0);
		assertSame(shown(first), shown(reused));
		
		server.stop();
		ImageView fromDisk = new ImageView(app);
		// A new loader starts with an empty memory cache and the server is stopped, so only the
		// disk cache written above can supply the image.
		new AdImageLoader(app).display(url, fromDisk);
		for (int i = 0; i < 300 && shown(fromDisk) == null; i++)
		{
			idle(0);
		}
		assertNotNull(shown(fromDisk));
	}
}
