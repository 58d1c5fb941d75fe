/*
 * Base list screen for the ad activities, holding the item list and adapter, with empty click,
 * select and download hooks that subclasses override.
 */
package com.prirara.sdk;

import android.app.ListActivity;
import android.os.Bundle;

import java.util.ArrayList;

public class AdListActivity extends ListActivity
{
	protected ArrayList items;
	protected AdItem adapter;
	
	public AdListActivity()
	{
		items = new ArrayList();
	}
	
	
	public void onItemClick(int position)
	{
	}
	public final String getServerUrl()
	{
		// Resolves the serverurl string id before StringIds.serverurl is read from resources.
		ResourceHelper.resolve(getApplication(), "string", "serverurl");
		return this.getResources().getString(StringIds.serverurl);
	}
	
	public void onItemSelect(int position)
	{		
	}
	
	public void onItemDownload(int position)
	{
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
