/*
 * Drives the splash screen. When the fade-in starts, it launches ConfigFetchTask and
 * DeviceInfoThread. When it ends, it compares the stored remote version with the installed version
 * code and either shows an update dialog or moves on to MainActivity. The fetch has the 3-second
 * animation to finish; if it has not, the check uses whatever version an earlier run stored, or
 * none.
 */
package com.alrinia.screen.activity;

import android.app.AlertDialog;
import android.view.animation.Animation;

import com.alrinia.screen.tool.DismissListener;
import com.alrinia.screen.tool.PrefKeys;
import com.alrinia.screen.tool.SoftUpdater;
import com.alrinia.screen.tool.UpdateConfirmListener;

final class WelcomeAnimationListener implements
		Animation.AnimationListener {
	final WelcomeAty welcome;

	WelcomeAnimationListener(WelcomeAty welcome) {
		this.welcome = welcome;
	}

	public final void onAnimationEnd(Animation animation) {
		//logic for software update
		SoftUpdater updater=new SoftUpdater(welcome);
		int localVersion=SoftUpdater.getVersionCode(updater.context);
		// An empty stored version means no update. Otherwise the string must be a decimal integer,
		// or Integer.valueOf throws. A stored "12" against a local 11 offers an update, while an
		// equal or lower value goes straight to the main screen.
		boolean updateFlag=("".equals(WelcomeAty.prefs.getString(PrefKeys.softVersion, "")))?false:(Integer.valueOf(WelcomeAty.prefs.getString(PrefKeys.softVersion, "0"))>localVersion)? true:false;
		if(updateFlag){
			AlertDialog.Builder updateDialogBuilder;
        	updateDialogBuilder=new AlertDialog.Builder(updater.context);
        	updateDialogBuilder.setTitle("软件更新");
        	updateDialogBuilder.setMessage("检测到新版本，立即更新吗");
        	updateDialogBuilder.setPositiveButton("更新", new UpdateConfirmListener(updater));
        	updateDialogBuilder.setNegativeButton("稍后更新", new DismissListener(updater));
        	// The dialog cannot be dismissed by back or by an outside tap, so the user must choose
        	// a button. This path does not call enterMain itself.
        	updateDialogBuilder.setCancelable(false);
        	updateDialogBuilder.create().show();
		}else{
			WelcomeAty.enterMain();
		}
	}

	public final void onAnimationRepeat(
			Animation animation) {
	}

	public final void onAnimationStart(
			Animation animation) {
		ConfigFetchTask fetcher=new ConfigFetchTask(welcome);
		// The "" argument is ignored because doInBackground never reads its parameters.
		fetcher.execute("");
		DeviceInfoThread infoThread=new DeviceInfoThread(welcome);
		infoThread.start();
	}
}
