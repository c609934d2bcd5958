/*
 * Stand-in for the Tapjoy offer-wall service (not rebuilt): called members only.
 * It shows no offer wall; it holds a point balance that only awardTapPoints (a test's call) raises.
 */
package com.tapjoy;

import android.content.Context;

public final class TapjoyConnect {
	private static TapjoyConnect instance;

	private int points;
	private int offersShown;

	private TapjoyConnect() {
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		if (instance == null)
			instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers() {
		offersShown++;
	}

	public int getOffersShown() {
		return offersShown;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints("points", points);
	}

	public void awardTapPoints(int amount) {
		points += amount;
	}
}
