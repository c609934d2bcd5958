/* Stand-in for the Mobclix ad SDK: see MobclixAdView. */
package com.mobclix.android.sdk;

public interface MobclixFullScreenAdViewListener {
	void onFailedLoad(MobclixFullScreenAdView view, int code);
}
