/*
 * Shows an ad list screen. onCreate starts AdListFetcher on its own thread and then lays out the
 * title taken from the launching intent. Clicking or selecting an item launches its package, while
 * a download tap stores the item's download_url and posts state 2 to AdHandler, which starts
 * FileDownloader. The state field doubles as a busy flag: these actions run only while it is 0,
 * and AdHandler resets it on message 10. onStart registers a PackageReceiver for package-added
 * broadcasts, and onResume returns RESULT_OK with actived=1 once AdManager.hasChannel is set.
 */
package com.prirara.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdActivity extends BackCoverActivity
{
	private Handler handler;
	/**
	 * Set true in onResume and false in onStop; it is static, so one value is shared by all
	 * instances.
	 */
	public static boolean visible;
	TextView titleView;
	
	//下载相关
	String downloadUrl;
	int totalSize;
	int downloadedSize;
	File apkFile;
	/**
	 * 0 means idle; sendState stores a new value before posting, so item actions are ignored until
	 * AdHandler sets it back to 0.
	 */
	int state;
	private PackageReceiver receiver = null;
	Activity activity;
	
	public AdActivity()
	{
		this.activity = null;
		this.handler = new AdHandler(this);
		this.downloadUrl = null;
		this.totalSize = 0;
		this.downloadedSize = 0;
		this.apkFile = null;
		this.state = 0;
	}
	
	
	/**
	 * Builds {"action":"addetail","offer":offer}; if a put fails, the error is only printed and
	 * the partial object is returned.
	 */
	public static JSONObject buildDetailRequest(String offer)
	{
		JSONObject jsonObject;
		jsonObject = new JSONObject();
		try
		{
			jsonObject.put("action", "addetail");
			jsonObject.put("offer", offer);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	// Target file in external storage named after the last path segment of the URL
	static File getDownloadFile(String url)
	{
		File root = Environment.getExternalStorageDirectory().getAbsoluteFile();
		return new File(root, url.substring(url.lastIndexOf("/"), url.length()));
	}
	
	private void launchPackage(int position)
	{
		// Ignored while state is non-zero, i.e. while a download is being handled.
		if (state == 0)
		{
			HashMap map = (HashMap) items.get(position);
			String packageName = (String)map.get("packagename");
			
			//非空判断
			if (!packageName.isEmpty()) {
				
				new Thread(new PackageLauncher(this, packageName)).start();
				
			}
			
			
		}
	}
	
	@Override
	protected final void initAdapter()
	{
		adapter = new AdListAdapter(this, items);
		setListAdapter(adapter);
	}
	
	@Override
	public final void onItemClick(int position)
	{
		super.onItemClick(position);
		launchPackage(position);
	}
	
	@Override
	public final void onItemSelect(int position)
	{
		super.onItemSelect(position);
		launchPackage(position);
	}
	
	@Override
	public final void onItemDownload(int position)
	{
		if (state == 0)
		{
			HashMap hashMap = (HashMap) items.get(position);
			downloadUrl = (String) hashMap.get("download_url");
			// sendState sets state to 2 before posting, which blocks further taps until message 10
			// resets it.
			sendState(2);
		}
	}
	
	
	public final void sendState(int inputState)
	{
		state = inputState;
		// The message's what equals the new state, which is the value AdHandler switches on.
		Message message = new Message();
		message.what = inputState;
		handler.sendMessage(message);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// Window flags and the no-title feature are set before super.onCreate and
			// setContentView, since requestWindowFeature must come before content is added.
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			new Thread(new AdListFetcher(this, this)).start();
			
			// Each ResourceHelper.resolve call names the resource type and name before the
			// matching LayoutIds, ViewIds or StringIds field is read.
			ResourceHelper.resolve(getApplication(), "layout", "advercustom");
			setContentView(LayoutIds.advercustom);
			ResourceHelper.resolve(getApplication(), "id", "et_item1");
			
			titleView = (TextView)findViewById(ViewIds.et_item1);
			
			if (titleView != null)
			{
				ResourceHelper.resolve(getApplication(), "string", "adtitle");
				getResources().getString(StringIds.adtitle);
				Bundle bundle = getIntent().getExtras();
				// Stays empty when the intent has no extras; a bundle without "title" makes
				// getString return null.
				String title = "";
				if (bundle != null)
				{
					title = bundle.getString("title");
				}
				
				titleView.setText(title);
			}
			
			// Any failure in the setup above is only printed, leaving the activity partly set up.
			activity = this;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onDestroy()
	{
		if (receiver != null)
		{
			unregisterReceiver(receiver);
			receiver = null;
		}
		((AdListAdapter) adapter).imageLoader.executor.shutdown();
			
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		//当按回退
		if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0)
		{
			return true;
		}
		
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		visible = true;
		// When AdManager.hasChannel is set, records installed apps and this app's code, then
		// returns RESULT_OK with actived=1 and closes.
		if (AdManager.hasChannel)
		{
			AdManager.initWithInstalledApps(this);
			AdManager.addInstalledPackage(AdManager.getAppCode());
			Bundle bundle = new Bundle();
			bundle.putInt("actived", 1);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Unregisters any receiver left from an earlier start before registering a new one, so
		// only one is active at a time.
		if (receiver != null)
		{
			unregisterReceiver(receiver);
		}
		receiver = new PackageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: URI, so the filter must name this scheme to match
		// them.
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		visible = false;
	}
}
