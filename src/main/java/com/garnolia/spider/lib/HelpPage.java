package com.garnolia.spider.lib;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the help page from the app's assets, scrolled to the "Anchor" extra when one is given.
 * IsShowing is true from its resume to its pause.
 */
public class HelpPage extends AnalyticsActivity {
	private static boolean showing = false;

	public static boolean IsShowing() {
		return showing;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);

		String anchor = getIntent().getStringExtra("Anchor");
		webView.loadUrl("file:///android_asset/help.html" + (anchor != null ? "#" + anchor : ""));
	}

	@Override
	public void onResume() {
		super.onResume();
		showing = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		showing = false;
	}
}
