/*
 * Process-wide holder for a channel string and the application context, created on the first
 * getInstance call. The context stays null until initContext runs.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;
import android.content.Context;

public final class PayConfig {
	private static PayConfig instance = null;
	private String channel;
	private Context applicationContext;

	private PayConfig() {
	}

	public static PayConfig getInstance() {
		if (instance == null) {
			instance = new PayConfig();
		}
		return instance;
	}

	public final String getChannel() {
		return this.channel;
	}

	public final void initContext(Activity activity) {
		// Keeps the application context rather than the activity, so the holder does not hold on
		// to the activity.
		applicationContext = activity.getApplicationContext();
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final Context getContext() {
		return this.applicationContext;
	}
}
