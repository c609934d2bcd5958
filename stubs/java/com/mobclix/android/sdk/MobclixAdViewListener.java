/* Stand-in for the Mobclix ad SDK: see MobclixAdView. */
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	void onFailedLoad(MobclixAdView view, int code);
}
