package com.daldavel.hub.activity;

import android.app.Activity;

public class HubConstant {
	public static String APPID = null;

	public static Activity activity = null;

	public static void HubInitializeJNI(Activity _activity) {
		activity = _activity;
	}
}
