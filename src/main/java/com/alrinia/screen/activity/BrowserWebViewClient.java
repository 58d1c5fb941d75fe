/*
 * Keeps link navigation inside the same WebView: every requested URL is loaded through
 * WebBrowser.loadUrl, and returning true stops any other app from handling it.
 */
package com.alrinia.screen.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserWebViewClient extends WebViewClient {
	final WebBrowser browser;

	BrowserWebViewClient(WebBrowser browser) {
		this.browser = browser;
	}

	public final boolean shouldOverrideUrlLoading(
			WebView webView, String url) {
		WebBrowser.loadUrl(webView, url);
		return true;
	}
}
