/*
 * Stand-in for the Mobclix ad SDK (an ad service, not rebuilt): called members only.
 * It contacts no network: every ad request reports "no ad" (onFailedLoad, UNAVAILABLE),
 * so the caller's own house-ad fallback runs.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MobclixAdView extends View {
	public static final int UNAVAILABLE = -503;

	private MobclixAdViewListener listener;

	public MobclixAdView(Activity activity) {
		super(activity);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener l) {
		listener = l;
		requestAd();
	}

	public void removeMobclixAdViewListener(MobclixAdViewListener l) {
		if (listener == l)
			listener = null;
	}

	public void pause() {
	}

	public void resume() {
		requestAd();
	}

	private void requestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onFailedLoad(MobclixAdView.this, UNAVAILABLE);
			}
		});
	}
}
