/*
 * Feeds page-load events from the WebView back into the WebBrowser screen. The progress bar is
 * hidden once progress reaches 100, and each page title received replaces the header text.
 */
package com.alrinia.screen.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserChromeClient extends WebChromeClient {
	final WebBrowser browser;

	BrowserChromeClient(WebBrowser browser) {
		this.browser = browser;
	}

	public final void onProgressChanged(
			WebView view, int progress) {
		if (progress == 100) {
			this.browser.progressBar.setVisibility(View.GONE);
		}

		super.onProgressChanged(view, progress);
	}

	public final void onReceivedTitle(WebView view,
			String title) {
		super.onReceivedTitle(view, title);
		this.browser.titleView.setText(title);
	}
}
