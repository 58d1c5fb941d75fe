/*
 * Shows a link from MainActivity in a WebView with JavaScript enabled. It reads link_url from the
 * intent and wires a back button that finishes the activity. BrowserWebViewClient keeps navigation
 * in the same view, and BrowserChromeClient updates the header title and hides the progress bar
 * when loading finishes.
 */
package com.alrinia.screen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrinia.screen.twkt.R;

public class WebBrowser extends Activity {
	WebView webView;

	ProgressBar progressBar;
	
	TextView backButton;

	/**
	 * Shared by onCreate's first load and by BrowserWebViewClient for every later navigation.
	 */
	public static void loadUrl(WebView runWebView,String url){
		runWebView.loadUrl(url);
	}

	/**
	 * Built when the activity object is constructed; it only stores the reference until the button
	 * is clicked.
	 */
	private View.OnClickListener backListener=new BackClickListener(this);
	TextView titleView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_browser);
		// MainActivity always supplies this extra, skipping entries whose link is the "null"
		// default.
		String linkUrl=getIntent().getStringExtra("link_url");
		
		progressBar=(ProgressBar) this.findViewById(R.id.activity_web_pb);
			
		titleView=(TextView) this.findViewById(R.id.activity_web_title);
		backButton=(TextView) WebBrowser.this.findViewById(R.id.web_back);
		backButton.setOnClickListener(backListener);
		webView = (WebView) this.findViewById(R.id.webshow);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.loadUrl(linkUrl);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		com.a.a.b.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.a.a.b.b(this);
	}

}
