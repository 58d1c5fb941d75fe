/*
 * Handles a wall row's button: an installed offer goes to onItemSelect, otherwise the row's
 * progress bar and button are published through AdManager before onItemDownload runs.
 */
package com.prirara.sdk;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ItemButtonListener implements View.OnClickListener
{
	final AdActivity activity;
	final int position;
	final boolean installed;
	final ProgressBar progressBar;
	final TextView textView;
	
	ItemButtonListener(AdActivity activity, int position, boolean installed,
			ProgressBar progressBar, TextView textView)
	{
		this.activity = activity;
		this.position = position;
		this.installed = installed;
		this.progressBar = progressBar;
		this.textView = textView;
	}
	
	public final void onClick(View v)
	{
		if (installed)
		{
			activity.onItemSelect(position);
		}
		else
		{
			// Stored statically so the download's progress lands in the tapped row; a tap on
			// another row replaces them.
			AdManager.downloadProgressBar = progressBar;
			AdManager.downloadTextView = textView;
			activity.onItemDownload(position);
		}
	}
}
