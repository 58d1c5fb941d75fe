/*
 * Starts an update once the user confirms. It replaces the prompt with a non-cancellable progress
 * dialog built from softupdate_progress, stores its bar and dialog on the shared SoftUpdater, then
 * starts DownloadThread.
 */
package com.alrinia.screen.tool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.alrinia.screen.twkt.R;

public final class UpdateConfirmListener implements
		DialogInterface.OnClickListener
{
	final SoftUpdater updater;
	
	public UpdateConfirmListener(SoftUpdater updater)
	{
		super();
		
		this.updater = updater;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(updater.context);
		builder.setTitle("正在更新");
		View view = LayoutInflater.from(updater.context).inflate(
				R.layout.softupdate_progress, null);
		updater.progressBar = ((ProgressBar) view.findViewById(R.id.update_progress));
		
		builder.setView(view);
		builder.setNegativeButton("取消", new CancelListener(updater));
		
		// The dialog closes only through the cancel button or when DownloadThread dismisses it.
		builder.setCancelable(false);
		updater.progressDialog = builder.create();
		updater.progressDialog.show();
		
		// Started after progressDialog is stored, because the thread dismisses
		// updater.progressDialog when it ends.
		new DownloadThread(updater).start();
	}
}
