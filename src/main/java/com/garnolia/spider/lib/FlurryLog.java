/*
 * Static helpers that start and stop Flurry sessions and log events whose parameter values are
 * turned into strings. Each LogEvent overload builds a map sized to its parameter count and passes
 * it to FlurryAgent.logEvent.
 */
package com.garnolia.spider.lib;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FlurryLog {

	public static void StartSession(Context context, String flurryApiKey) {
		FlurryAgent.onStartSession(context, flurryApiKey);
	}

	public static void StopSession(Context context) {
		FlurryAgent.onEndSession(context);
	}

	/**
	 * Passes a null parameter map for an event that has no parameters.
	 */
	public static void LogEvent(String eventName) {
		FlurryAgent.logEvent(eventName, null);
	}

	public static void LogEvent(String eventName, String paramName, boolean val) {
		HashMap<String, String> params = new HashMap<String, String>(1);
		params.put(paramName, Boolean.toString(val));
		FlurryAgent.logEvent(eventName, params);
	}

	public static void LogEvent(String eventName, String paramName, int val) {
		HashMap<String, String> params = new HashMap<String, String>(1);
		params.put(paramName, Integer.toString(val));
		FlurryAgent.logEvent(eventName, params);
	}

	/**
	 * If paramName1 equals paramName2, the boolean overwrites the int. For example,
	 * ("e","x",3,"x",true) logs only x="true".
	 */
	public static void LogEvent(String eventName, String paramName1, int val1, String paramName2, boolean val2) {
		HashMap<String, String> params = new HashMap<String, String>(2);
		params.put(paramName1, Integer.toString(val1));
		params.put(paramName2, Boolean.toString(val2));
		FlurryAgent.logEvent(eventName, params);
	}
}
