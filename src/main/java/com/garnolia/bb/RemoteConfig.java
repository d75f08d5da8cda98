package com.garnolia.bb;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.c_2;

import java.util.HashMap;
import java.util.Map;

import w1.h;

public class RemoteConfig
{
	private static native Map<String, Boolean> GetDefaultBools();

	private static native Map<String, Integer> GetDefaultInts();

	private static native Map<String, Float> GetDefaultFloats();

	private static native Map<String, String> GetDefaultStrings();

    public static native void FetchCompleted();
    private static final String TAG = "RemoteConfig";

    public static boolean GetBooleanValue(String theKey) {
        return c_2.l().j(theKey);
    }

	public static float GetFloatValue(String theKey) {
		return (float) c_2.l().k(theKey);
	}

	public static int GetIntValue(String theKey) {
		return (int) c_2.l().n(theKey);
	}

	public static String GetStringValue(String theKey) {
		return c_2.l().p(theKey);
	}

    /**
     * Merges the four native default maps. When a key repeats, the later map wins, in the order
     * bools, ints, floats, strings.
     */
    private static Map<String, Object> GetDefaults() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.putAll(GetDefaultBools());
		defaults.putAll(GetDefaultInts());
		defaults.putAll(GetDefaultFloats());
		defaults.putAll(GetDefaultStrings());
        return defaults;
    }

    public static void Init() {
        final c_2 firebaseRemoteConfig = com.google.firebase.remoteconfig.c_2.l();
        // Defaults are set before fetching, so the getters return the native defaults until
        // fetched values take effect.
        firebaseRemoteConfig.z(GetDefaults());
        h.b_2 configSettings = new h.b_2()
                .d(3600)
                .c();
        firebaseRemoteConfig.x(configSettings);
        firebaseRemoteConfig.i()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // The result is read only on success. On failure, getResult would throw.
                        if (task.isSuccessful()) {
                            final boolean updated = task.getResult();
                            Log.d(TAG, "Firebase Remote Config params updated: " + updated);
                        }

                        // Runs on both success and failure, so native code is always told the
                        // fetch ended.
                        FetchCompleted();
                    }
                });
    }
}
