// Stand-in for Firebase Crashlytics: keeps every logged line in memory.
package com.google.firebase.crashlytics;

import java.util.List;
import java.util.Vector;

public class FirebaseCrashlytics {
	private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
	public final List<String> logs = new Vector<>();

	public static FirebaseCrashlytics getInstance() {
		return instance;
	}

	public void log(String message) {
		logs.add(message);
	}
}
