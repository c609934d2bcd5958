/* Stand-in for the Mobclix ad SDK: see MobclixAdView. A full-screen ad is never ready. */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MobclixFullScreenAdView {
	private MobclixFullScreenAdViewListener listener;

	public MobclixFullScreenAdView(Activity activity) {
	}

	public void addMobclixAdViewListener(MobclixFullScreenAdViewListener l) {
		listener = l;
	}

	public void removeMobclixAdViewListener(MobclixFullScreenAdViewListener l) {
		if (listener == l)
			listener = null;
	}

	public void requestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onFailedLoad(MobclixFullScreenAdView.this, MobclixAdView.UNAVAILABLE);
			}
		});
	}

	public boolean hasAd() {
		return false;
	}

	public boolean displayRequestedAd() {
		return false;
	}
}
