/*
 * A list screen whose subclass builds its adapter right after the base onCreate, and whose row
 * taps go straight to onItemClick.
 */
package com.prirara.sdk;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

public abstract class BackCoverActivity extends AdListActivity
{
	protected abstract void initAdapter();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initAdapter();
	}
	
	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id)
	{
		onItemClick(position);
	}
}
