package com.daldavel.hub.internal;

import android.util.Log;

public class CSHubInternal {
	public static boolean isLog = false;

	public static void log(String tag, String msg) {
		if (isLog)
			Log.d(tag, msg);
	}
}
