/*
 * Keeps one shared ad manager that stores the first Activity and GL view handed to it and reports
 * a fixed version number. The ad creation, layout, visibility and teardown methods take ad type,
 * size and screen codes from the caller, and getAdSize returns 0 for any input.
 */
package com.daldavel.wrapper.module;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class ADManager {
	
	/**
	 * Returns the single instance created eagerly in the static field, so every caller shares the
	 * same stored activity and view.
	 */
	public static ADManager getInstance() {
		return manager;
	}
	
	/******************************************************
	 * Constant value
	 ******************************************************/
	public static final boolean log = false;
	/**
	 * getVersion returns this value, and setActivity logs it after a "v", giving "v112".
	 */
	public static final int VERSION = 112;
	public static final String MoPub_ID_320x50			= "agltb3B1Yi1pbmNyDAsSBFNpdGUYkaoMDA";
	public static final String MoPub_ID_300x250			= "agltb3B1Yi1pbmNyDAsSBFNpdGUYycEMDA";
	public static final String MoPub_ID_INTERSTITIAL	= "agltb3B1Yi1pbmNyDAsSBFNpdGUYsckMDA";
	
	/******************************************************
	 * variable
	 ******************************************************/
	private static ADManager manager = new ADManager();
	private Activity activity = null;
	private GLSurfaceView glView = null;
	
	/******************************************************
	 * Function
	 ******************************************************/
	public void setActivity(Activity _activity, GLSurfaceView _view) {
		// Only the first call with a non-null activity takes effect, and later calls leave the
		// stored pair unchanged. A null first argument leaves the fields empty, so a later call
		// can still set them.
		if(activity == null) {
			activity = _activity;
			glView = _view;
			
			LogI("ADManager Version : v" + getVersion());
		}
	}
	
	public int getVersion() {
		return VERSION;
	}
	
	public int getAdSize(int ADSize, int screenType, int Bandwidth) {
		return 0;
	}
	
	public void adCreate(int ADType, int ADSize) {
	}
	
	public void setAdProperty(int ADType, int ADSize, int screenType, int x, int y, int align, int orientationType) {
	}
	
	public void setVisibleAdBanner(int ADType, int visible) {
	}
	
	public void setVisibleAdRect(int ADType, int visible) {
	}
	
	public void setVisibleAdFull(int ADType, int visible) {
	}
	
	public void destroy(int ADType) {
	}
	
	///////////////////////////////////////////
	// Constructor - Private
	///////////////////////////////////////////
	private ADManager() {
	}
	
	/******************************************************
	 * LOG
	 ******************************************************/
	private void LogI(String message) {
	}
}
