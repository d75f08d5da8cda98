// Stand-in for Firebase Analytics: keeps every logged event in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Vector;

public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;
	public final List<String> events = new Vector<>();
	public final List<Bundle> params = new Vector<>();

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	/**
	 * Nothing is checked here; the real call limits event and parameter names and drops ones it
	 * rejects.
	 */
	public void logEvent(String name, Bundle bundle) {
		events.add(name);
		params.add(bundle);
	}
}
