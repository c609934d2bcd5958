package com.daldavel.hub.activity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The object that hub pages reach as "HubJSBridge".
 */
final class HubJSBridge {
	private final Activity activity;

	HubJSBridge(Activity _activity) {
		activity = _activity;
	}

	@JavascriptInterface
	public void close() {
		activity.finish();
	}
}
