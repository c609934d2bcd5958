package com.daldavel.hub.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeClientImpl extends WebChromeClient {
	private final ActivityCommonWebView activity;

	WebChromeClientImpl(ActivityCommonWebView _activity) {
		activity = _activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
	}
}
