/*
 * Stand-in for the Flurry analytics agent: no analytics service here. It keeps the events it is
 * given, in order, so that a run can read what the game logged.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

	private static final List<String> events = new ArrayList<String>();

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static synchronized void logEvent(String eventName) {
		events.add(eventName);
	}

	public static synchronized void logEvent(String eventName, Map<String, String> parameters) {
		events.add(eventName + parameters);
	}

	/** The events logged so far, oldest first. */
	public static synchronized List<String> getLoggedEvents() {
		return events;
	}
}
