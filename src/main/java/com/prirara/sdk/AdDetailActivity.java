/*
 * Shows the details of one ad passed in the intent extras. onCreate copies them into DetailInfo,
 * inflates activity_addetail and wires the download, reload and close controls. populateViews then
 * fills the image, texts and screenshot gallery. The activity registers itself as
 * AdManager.hostActivity and answers BaseDownloadActivity's callbacks: status 10 refreshes the
 * views, progress messages format a percentage for UiPostThread, and completion closes the screen.
 * Back is blocked while the inherited downloading flag is set, and onStart and onDestroy pair the
 * PackageReceiver registration.
 */
package com.prirara.sdk;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AdDetailActivity extends BaseDownloadActivity
{
	DetailInfo detail;  //详细信息对象
	ImageView thumbnailView;

	protected AdImageLoader imageLoader;
	private GalleryFlow gallery;

	Button firstButton;
	Button secondButton;

	/**
	 * Last formatted download percentage, e.g. "42.50%", written by onMessage for UiPostThread to
	 * show.
	 */
	String progressText;

	/**
	 * Display width read in onCreate; it stays 0 until then.
	 */
	int screenWidth;

	private PackageReceiver receiver;

	Runnable progressUpdate;
	
	public AdDetailActivity()
	{
		super();

		this.detail = null;
		this.imageLoader = null;
		this.gallery = null;
		this.screenWidth = 0;
		this.receiver = null;
		this.progressUpdate = new ProgressUpdateTask(this);
	}

	private void populateViews()
	{
		// Each view may be missing from the layout, so every lookup is null-checked before use.
		ImageView bigImageView = (ImageView) findViewById(ViewIds.imageView1);
		if (bigImageView != null)
		{
			// Goes through AdImageLoader, which tries its memory cache, then the disk file, then
			// the network.
			String imageUrl = detail.thumbnail;
			this.imageLoader.display(imageUrl, bigImageView);
		}

		TextView coolwordView = (TextView) findViewById(ViewIds.textView0);

		if (coolwordView != null)
		{
			coolwordView.setText(detail.coolword);
		}

		TextView infoView = (TextView) findViewById(ViewIds.textView1);
		if (infoView != null)
		{
			infoView.setText(detail.info);
		}

		TextView detailView = (TextView) findViewById(ViewIds.textView2);
		if (detailView != null)
		{
			detailView.setText(detail.detail);
		}

		gallery = (GalleryFlow) findViewById(ViewIds.gallery1);
		if (gallery != null)
		{
			gallery.setAdapter(new GalleryAdapter(this, this));
			gallery.setOnItemClickListener(new GalleryImageCallback(this));
		}
	}

	@Override
	public final void onDownloadStarted()
	{
	}

	@Override
	public final void onStatusChanged(int status)
	{
		// Only status 10 is acted on, and it reapplies the current detail to the views.
		if (status == 10)
		{
			populateViews();
		}
	}

	@Override
	public final void onMessage(Message msg)
	{
		// arg1 carries the total and arg2 the downloaded bytes; e.g. 2048 of 8192 gives 0.25 *
		// 100, shown as "25.00%". Multiplying by 1.0 first avoids integer division.
		int total = msg.arg1;
		int downloadedSize = msg.arg2;
		progressText = String.format("%.2f%%", downloadedSize * 1.0 / total * 100);

		// The formatted text is applied by UiPostThread rather than directly here.
		new UiPostThread(this).start();
	}

	@Override
	public final void onChunkReceived()
	{
	}

	@Override
	public final void onDownloadComplete()
	{
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			Bundle bundle = this.getIntent().getExtras();

			detail = new DetailInfo(this);
			if (bundle != null)
			{
				// 从bundle中获取信息
				detail.thumbnail = bundle.getString("Thumbnail");
				detail.coolword = bundle.getString("Coolword");
				detail.info = bundle.getString("Info");
				detail.downUrl = bundle.getString("DownURL");
				detail.detail = bundle.getString("Detail");
				detail.packageName = bundle.getString("PackageName");
				detail.packageSize = bundle.getString("PackageSize");

				// Screenshot URLs arrive as a count under ScreenShots plus keys ScreenShots-0 to
				// ScreenShots-(n-1); a missing count reads as 0 and adds none.
				int shotsCount = bundle.getInt("ScreenShots");
				for (int i = 0; i < shotsCount; i++)
				{
					String key = String.format("ScreenShots-%d", i);
					detail.screenShots.add(bundle.getString(key));
				}
			}

			setContentView(LayoutIds.activity_addetail);

			thumbnailView = (ImageView) findViewById(ViewIds.imageView2);
			thumbnailView.setOnClickListener(new HideImageClickListener(this));

			imageLoader = new AdImageLoader(this);

			firstButton = (Button) findViewById(ViewIds.button1);
			if (firstButton != null)
			{
				firstButton.setOnClickListener(new DownloadClickListener(this));
			}

			secondButton = (Button) findViewById(ViewIds.button2);
			if (secondButton != null)
			{
				secondButton.setOnClickListener(new ReloadClickListener(this));
			}

			ImageView backImageView = (ImageView) findViewById(ViewIds.imageBack);
			if (backImageView != null)
			{
				backImageView.setOnClickListener(new CloseClickListener(this));
			}

			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			populateViews();

			// Set only after every view is wired, so AdManager never sees a half-built host.
			AdManager.hostActivity = this;
		}
		catch (Exception e)
		{
			Log.e("error:", String.valueOf(e.getMessage()));
		}
	}

	@Override
	protected void onDestroy()
	{
		// receiver is created in onStart, so it stays null if the activity never started.
		if (receiver != null)
		{
			unregisterReceiver(receiver);
		}
		if (imageLoader != null)
		{
			imageLoader.executor.shutdown();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		// Back presses are swallowed only while the inherited downloading flag is set.
		if (keyCode == KeyEvent.KEYCODE_BACK && downloading)
		{
			return true;
		}

		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Drops any receiver from an earlier start so that only one is registered.
		if (receiver != null)
		{
			unregisterReceiver(receiver);
		}
		receiver = new PackageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
	}

}
