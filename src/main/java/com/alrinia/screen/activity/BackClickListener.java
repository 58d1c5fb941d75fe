/*
 * Click listener for WebBrowser's back button that closes the browser activity.
 */
package com.alrinia.screen.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final WebBrowser browser;

	BackClickListener(WebBrowser browser) {
		this.browser = browser;
	}

	public final void onClick(View v) {
		this.browser.finish();
	}
}
