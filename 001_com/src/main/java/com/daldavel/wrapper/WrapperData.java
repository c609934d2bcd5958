/*
 * Holds app-wide data in one eagerly created shared instance: the package name, the APK path, the
 * AssetManager and a running flag. Getters return null or false until the matching setter is
 * called.
 */
package com.daldavel.wrapper;

import android.content.res.AssetManager;

public class WrapperData {
	/**
	 * These asset path settings are public, static and non-final, so any code can change them for
	 * every user at once.
	 */
	public static String GAME_ASSETS_PATH = "game_res";

	public static String RES_NAME_APPEND = ".jpg";

	// shared instance
	private static WrapperData wrapperData = new WrapperData();

	private String packageName = null;

	private String apkFilePath = null;

	private AssetManager assetmgr = null;

	private boolean bAppRunning = false;

	public static WrapperData getInstance() {
		return wrapperData;
	}

	public void setPackageName(String _packageName) {
		packageName = _packageName;
	}

	public void setApkFilePath(String _apkFilePath) {
		apkFilePath = _apkFilePath;
	}

	public void setAssetManager(AssetManager _assetmgr) {
		assetmgr = _assetmgr;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getApkFilePath() {
		return apkFilePath;
	}

	public AssetManager getAssetManager() {
		return assetmgr;
	}

	public void setAppRunning(boolean AppRunning) {
		bAppRunning = AppRunning;
	}

	public boolean isAppRunning() {
		return bAppRunning;
	}

}
