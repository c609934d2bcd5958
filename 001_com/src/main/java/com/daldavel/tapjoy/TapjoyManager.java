package com.daldavel.tapjoy;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.daldavel.wrapper.WrapperUserDefined;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

/**
 * Implements TapjoyNotifier so that requestPointCount can pass itself as the callback that
 * receives the balance in getUpdatePoints.
 */
public class TapjoyManager implements TapjoyNotifier {
	// the game's offer-wall account
	public static final String TAPJOY_APP_ID = "inotia3";
	public static final String TAPJOY_SECRET_KEY = "";

	private final GLSurfaceView glView;

	public TapjoyManager(Activity activity, GLSurfaceView view, int deviceWidth, int deviceHeight) {
		glView = view;
		// Registers the connection, so this constructor must run before requestOffers or
		// requestPointCount fetch the shared instance.
		TapjoyConnect.requestTapjoyConnect(activity, TAPJOY_APP_ID, TAPJOY_SECRET_KEY);
	}

	public void requestOffers(Activity activity) {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	public void requestPointCount(Activity activity) {
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
	}

	public void getUpdatePoints(String currencyName, final int pointTotal) {
		// queueEvent moves the update onto the view's GL rendering thread instead of running it on
		// the callback's thread.
		glView.queueEvent(new Runnable() {
			public void run() {
				WrapperUserDefined.OnTapjoyUpdatePoints(pointTotal);
			}
		});
	}
}
