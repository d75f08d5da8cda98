// Stand-in for the Flurry analytics agent: keeps the open sessions and every logged event.
package com.flurry.android;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FlurryAgent {
	public static final List<Context> sessions = new Vector<>();
	public static final List<String> events = new Vector<>();
	public static final List<Map<String, String>> params = new Vector<>();

	public static void onStartSession(Context context, String apiKey) {
		sessions.add(context);
	}

	public static void onEndSession(Context context) {
		sessions.remove(context);
	}

	public static void logEvent(String eventName, Map<String, String> parameters) {
		events.add(eventName);
		params.add(parameters);
	}
}
