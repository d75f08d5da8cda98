/*
 * Wraps Firebase Remote Config for native code. Init seeds defaults from four native maps, sets a
 * one-hour minimum fetch interval, then fetches and activates, calling the native FetchCompleted
 * when that finishes. The getters read the active values, which are the defaults until a fetch has
 * been activated.
 */
package com.garnolia.bb;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig
{
	private static native Map<String, Boolean> GetDefaultBools();

	private static native Map<String, Integer> GetDefaultInts();

	private static native Map<String, Float> GetDefaultFloats();

	private static native Map<String, String> GetDefaultStrings();

    public static native void FetchCompleted();
    private static final String TAG = "RemoteConfig";

    public static boolean GetBooleanValue(String theKey) {
        return FirebaseRemoteConfig.getInstance().getBoolean(theKey);
    }

	public static float GetFloatValue(String theKey) {
		// The value is stored as a double and narrowed here, so any precision beyond a float's is
		// lost.
		return (float) FirebaseRemoteConfig.getInstance().getDouble(theKey);
	}

	public static int GetIntValue(String theKey) {
		// The value is stored as a long, and the cast keeps only the low 32 bits, so 4294967301
		// (2^32 + 5) reads as 5.
		return (int) FirebaseRemoteConfig.getInstance().getLong(theKey);
	}

	public static String GetStringValue(String theKey) {
		return FirebaseRemoteConfig.getInstance().getString(theKey);
	}

    private static Map<String, Object> GetDefaults() {
        // Merge order settles collisions: a key present in two maps keeps the value from the later
        // one, so strings win over floats, ints and bools.
        Map<String, Object> defaults = new HashMap<>();
        defaults.putAll(GetDefaultBools());
		defaults.putAll(GetDefaultInts());
		defaults.putAll(GetDefaultFloats());
		defaults.putAll(GetDefaultStrings());
        return defaults;
    }

    public static void Init() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.setDefaultsAsync(GetDefaults());
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            final boolean updated = task.getResult();
                            Log.d(TAG, "Firebase Remote Config params updated: " + updated);
                        }

                        // Called whether or not the fetch succeeded, so native code hears once the
                        // attempt ends either way; on failure the defaults or earlier activated
                        // values stay in use.
                        FetchCompleted();
                    }
                });
    }
}
