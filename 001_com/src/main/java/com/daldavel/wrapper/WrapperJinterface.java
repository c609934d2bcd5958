package com.daldavel.wrapper;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.MainActivity;

/**
 * Bridge between the Java wrapper and the native engine: what the engine asks of the device,
 * and the calls that go to the engine.
 */
public class WrapperJinterface {

	// size of the game's original art; the game view keeps its aspect ratio
	public static final int ORIGIN_SOURCE_WIDTH = 800;
	public static final int ORIGIN_SOURCE_HEIGHT = 480;

	// shared instance
	private static WrapperJinterface wrapperJinterface = new WrapperJinterface();

	private static MainActivity activity = null;
	private static GLSurfaceView glView = null;
	private static TelephonyManager telephonyManager = null;
	private static WifiManager wifiManager = null;
	private static ConnectivityManager connectivityManager = null;

	private static int realScreenWidth = 0;
	private static int realScreenHeight = 0;
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	private int textViewWidth = 0;
	private int textViewHeight = 0;
	private boolean textViewSingleLine = false;
	private boolean textViewAdditionalLine = false;
	private TextView textView = null;
	private int[] pixel = new int[3];

	public boolean IsShowInputControls = false;
	public String userInputString = "";
	public String userInputStringOrigin = "";

	public static WrapperJinterface getInstance() {
		return wrapperJinterface;
	}

	public void setActivity(MainActivity _activity) {
		activity = _activity;
	}

	public void setGLSurfaceView(GLSurfaceView _view, WrapperRenderer _renderer) {
		glView = _view;
		// keep the textures when the activity pauses
		glView.setPreserveEGLContextOnPause(true);
	}

	public void setTelephonyManager(TelephonyManager _telephonyManager) {
		telephonyManager = _telephonyManager;
	}

	public void setWifiManager(WifiManager _wifiManager) {
		wifiManager = _wifiManager;
	}

	public void setConnectivityManager(ConnectivityManager _connectivityManager) {
		connectivityManager = _connectivityManager;
	}

	/** Called on the GL thread when the engine's surface is first created. */
	public void initialize() {
		IsShowInputControls = false;
		userInputString = "";
		userInputStringOrigin = "";
	}

	/** Reads the screen and fits the game's view into it. */
	public void setDisplay() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		realScreenWidth = dm.widthPixels;
		realScreenHeight = dm.heightPixels;

		if (realScreenWidth * ORIGIN_SOURCE_HEIGHT > realScreenHeight * ORIGIN_SOURCE_WIDTH) {
			screenHeight = realScreenHeight;
			screenWidth = realScreenHeight * ORIGIN_SOURCE_WIDTH / ORIGIN_SOURCE_HEIGHT;
		} else {
			screenWidth = realScreenWidth;
			screenHeight = realScreenWidth * ORIGIN_SOURCE_HEIGHT / ORIGIN_SOURCE_WIDTH;
		}
	}

	public static int GetRealScreenWidth() {
		return realScreenWidth;
	}

	public static int GetRealScreenHeight() {
		return realScreenHeight;
	}

	public static int GetScreenWidth() {
		return screenWidth;
	}

	public static int GetScreenHeight() {
		return screenHeight;
	}

	public static int GetOriginSourceWidth() {
		return ORIGIN_SOURCE_WIDTH;
	}

	public static int GetOriginSourceHeight() {
		return ORIGIN_SOURCE_HEIGHT;
	}

	/** Textures survive a pause only while the view keeps its EGL context. */
	public static boolean GetTexStoreEnable() {
		return glView != null && glView.getPreserveEGLContextOnPause();
	}

	public static String GetModel() {
		return Build.MODEL;
	}

	public static String GetUDID() {
		String id = null;
		try {
			id = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (id == null)
			id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id;
	}

	public static String GetSimCountryIso() {
		return telephonyManager.getSimCountryIso();
	}

	/** 1 while Wi-Fi is connected, else 0. */
	public int GetActiveWifi() {
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (wifiManager.isWifiEnabled() && wifi != null && wifi.isConnected()) ? 1 : 0;
	}

	/* text drawing for the engine */
	public void setTextViewHeight(int width, int height, boolean singleLine) {
		textViewWidth = width;
		textViewHeight = height;
		textViewSingleLine = singleLine;
	}

	public void setTextViewAdditionalLine() {
		textViewAdditionalLine = true;
	}

	public void initTextView(Activity _activity) {
		textView = new TextView(_activity);
		textView.setSingleLine(textViewSingleLine);
		textView.setIncludeFontPadding(textViewAdditionalLine);
		textView.setMaxWidth(textViewWidth);
		textView.setMaxHeight(textViewHeight);
	}

	/** Pixel parameters for the engine: game width, game height, screen density. */
	public void setPixel() {
		pixel[0] = screenWidth;
		pixel[1] = screenHeight;
		pixel[2] = activity.getResources().getDisplayMetrics().densityDpi;
	}

	public int[] getPixel() {
		return pixel;
	}

	/* calls to the engine */
	public static native void resultPostNotice(int result);

	public static native void callGoogleInAppResultCB(int state, int itemNumber, String productId, String payload, int errorValue, int errorCode, String hash);

	public static native void callInAppResultCB(int state, int itemNumber, String itemID, int errorValue, int errorCode);

	public native void callNativeDownloadProcess();

	public native void callNativeForceStopDownload();

	public native void callNativeDefaultUserInput();

	public native void callNativeUserInput(int callback, int index, int event);
}
