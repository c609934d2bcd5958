/*
 * Stand-in for Flurry's analytics agent (not served in the version whose calls the game makes):
 * called members only. It keeps the session and its events in memory instead of sending them.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	private static String sessionKey;
	private static boolean reportLocation;
	private static final List<String> events = new ArrayList<String>();
	private static final List<Map<String, String>> eventParams = new ArrayList<Map<String, String>>();

	private FlurryAgent() {
	}

	public static void setReportLocation(boolean report) {
		reportLocation = report;
	}

	public static void onStartSession(Context context, String apiKey) {
		sessionKey = apiKey;
	}

	/** Events count only inside a session, as the real agent's do. */
	public static void onEvent(String eventId, Map<String, String> params) {
		if (sessionKey == null)
			return;
		events.add(eventId);
		eventParams.add(new HashMap<String, String>(params));
	}

	public static void onEndSession(Context context) {
		sessionKey = null;
	}

	public static String getSessionKey() {
		return sessionKey;
	}

	public static boolean getReportLocation() {
		return reportLocation;
	}

	public static List<String> getEvents() {
		return events;
	}

	public static List<Map<String, String>> getEventParams() {
		return eventParams;
	}
}
