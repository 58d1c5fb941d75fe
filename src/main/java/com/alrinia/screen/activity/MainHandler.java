/*
 * Applies, on the main thread, the messages posted by ClockThread and the slider. Code
 * finishMessage (1) finishes MainActivity, and code 0 copies the latest clock strings into its
 * text views.
 */
package com.alrinia.screen.activity;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (MainActivity.finishMessage == msg.what)
			activity.finish();
		if (msg.what == 0) {
			activity.dateView.setText(MainActivity.dateText);
			activity.timeView.setText(MainActivity.timeText);
		}
		
		
	}
}
