/*
 * Rebuilds the date and time strings in MainActivity's static fields once a second, then posts a
 * message so MainHandler copies them into the text views. The loop ends when the thread is
 * interrupted, which MainActivity.onDestroy does.
 */
package com.alrinia.screen.activity;

import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ClockThread extends Thread {
	final MainActivity activity;

	ClockThread(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		super.run();
		try {
			for(;;) {
				MainActivity.dateFormat = new SimpleDateFormat("yyyy-MM-dd  EEEE");
				MainActivity.dateText = MainActivity.dateFormat.format(new Date());
				MainActivity.timeFormat = new SimpleDateFormat("HH:mm");
				MainActivity.timeText = MainActivity.timeFormat.format(new Date());
				Thread.sleep(1000L);
				// A new Message has what 0, and MainHandler treats that code as a clock refresh.
				Message message = new Message();
				this.activity.mainHandler.sendMessage(message);
				if (interrupted())
					break;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
	}
}
