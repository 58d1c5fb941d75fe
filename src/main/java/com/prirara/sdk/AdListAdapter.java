/*
 * Feeds the offer wall's list from string maps filled by AdListFetcher, one row per map. Each
 * row's icon goes through AdImageLoader, and its button gets an ItemButtonListener that knows
 * whether the offer's package is in AdManager's installed set.
 */
package com.prirara.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

final class AdListAdapter extends AdItem
{
	final AdActivity activity;
	final ArrayList items;
	final AdImageLoader imageLoader;
	
	AdListAdapter(AdActivity activity, ArrayList items)
	{
		super();
		
		this.activity = activity;
		this.items = items;
		this.imageLoader = new AdImageLoader(activity);
		// Resolves layout and view ids by name before getView reads LayoutIds.ad_item and the
		// ViewIds fields; until then those static fields hold 0.
		ResourceHelper.resolveAll(activity);
	}
	
	public final int getCount()
	{
		return items.size();
	}
	
	public final Object getItem(int position)
	{
		return items.get(position);
	}
	
	public final long getItemId(int position)
	{
		return position;
	}
	
	// A row per offer: icon, name, text, and a button that opens an installed
	// offer or downloads it with progress in the row
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		// A recycled row is reused, and every view in it is rebound below, including a fresh click
		// listener.
		if (row == null)
		{
			row = LayoutInflater.from(activity).inflate(LayoutIds.ad_item, parent, false);
		}
		HashMap offer = (HashMap) items.get(position);
		imageLoader.display((String) offer.get("icon"), (ImageView) row.findViewById(ViewIds.ad_icon));
		((TextView) row.findViewById(ViewIds.ad_name)).setText((String) offer.get("name"));
		((TextView) row.findViewById(ViewIds.ad_text)).setText((String) offer.get("text"));
		
		// The installed state is read each time the row is bound, so a package added to the set
		// later changes the label only on the next rebind.
		boolean installed = AdManager.installedPackages.contains(offer.get("packagename"));
		Button button = (Button) row.findViewById(ViewIds.ad_button);
		button.setText(installed ? "打开" : "下载");
		button.setOnClickListener(new ItemButtonListener(activity, position, installed,
				(ProgressBar) row.findViewById(ViewIds.ad_progress), button));
		return row;
	}
}
