/*
 * Used only to post SliderSettleRunnable with a delay; handleMessage ignores every message.
 */
package com.alrinia.screen.activity;

import android.os.Handler;
import android.os.Message;

final class SliderHandler extends Handler {
	final SliderRelativeLayout slider;

	SliderHandler(SliderRelativeLayout sliderRelativeLayout) {
		this.slider = sliderRelativeLayout;
	}

	public final void handleMessage(Message msg) {
	}
}
