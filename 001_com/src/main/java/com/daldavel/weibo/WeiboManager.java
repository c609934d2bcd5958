package com.daldavel.weibo;

import android.app.Activity;

public class WeiboManager {
	private Activity activity = null;

	public WeiboManager() {
	}

	public void setActivity(Activity _activity) {
		activity = _activity;
	}
}
