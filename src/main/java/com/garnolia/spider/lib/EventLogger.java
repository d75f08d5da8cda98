/*
 * Sends analytics events to Firebase Analytics through one instance that Get obtains from Native
 * on first use. Building it runs Init, which fetches the FirebaseAnalytics object for
 * GarnoliaApp's context and logs a "created" event; _LogEvent, onResume and onPause all log
 * through that field. The static entry points forward to the instance, and the AppsFlyer ones
 * reach empty methods.
 */
package com.garnolia.spider.lib;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class EventLogger {
	private FirebaseAnalytics mFirebaseAnalytics;

	private static EventLogger instance = null;
	
	/**
	 * Building the singleton runs Init, so GarnoliaApp's context must already be available.
	 */
	protected EventLogger() {
		Init();
	}

	public void StartSession(Context context) {
	}

	public void StopSession(Context context) {
	}


	public static EventLogger Get() {
		if (null == instance) {
			instance = (EventLogger) Native.MakeEventLoggerInstance();
		}
		return instance;
	}

	public static void LogEvent(String _name, String[] _keys, Object[] _values, boolean _appsflyer) {
		Get()._LogEvent(_name, _keys, _values, _appsflyer);
	}

	public static void AppsFlyerAdClick(String _campaignID, String _network, String _zoneID) {
		Get()._AppsFlyerAdClick(_campaignID, _network, _zoneID);
	}

	public static void AppsFlyerAdView(String _campaignID, String _network, String _zoneID) {
		Get()._AppsFlyerAdView(_campaignID, _network, _zoneID);
	}
	
	protected void _AppsFlyerAdClick(String _campaignID, String _network, String _zoneID) {
	}

	protected void _AppsFlyerAdView(String _campaignID, String _network, String _zoneID) {
	}
	
	protected void _LogEvent(String _name, String[] _keys, Object[] _values, boolean _appsflyer) 
	{
		// Firebase Events
		Bundle params = new Bundle();

		// Keys and values are parallel, and each value is stored as its toString text. For
		// example, keys {"level"} and values {3} put level = "3" in the bundle.
		for (int i = 0; i < _keys.length; ++i)
		{
			params.putString(_keys[i], _values[i].toString());
		}
		mFirebaseAnalytics.logEvent(_name, params);
	}

	protected void Init() 
	{
		// Obtain the FirebaseAnalytics instance. 
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(GarnoliaApp.getContext());
		mFirebaseAnalytics.logEvent("created", null);
	}

	public void onResume(String activityName) {
		Bundle bundle = new Bundle();
		// The event name is the activity name plus a suffix, e.g. AchievementsActivity_resumed.
		mFirebaseAnalytics.logEvent(activityName + "_resumed", bundle);
	}

	public void onPause(String activityName) {
		Bundle bundle = new Bundle();
		mFirebaseAnalytics.logEvent(activityName + "_paused", bundle);
	}
}
