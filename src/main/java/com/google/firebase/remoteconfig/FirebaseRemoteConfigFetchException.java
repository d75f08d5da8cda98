/*
 * Builds a deprecated remote-config fetch exception whose message depends on whether the SDK is
 * enabled, and times its construction. The public constructor logs the signature and gets the
 * timing singleton, which selects the private constructor. That constructor logs again, starts a
 * measurement only if the SDK is enabled, and chooses the message. The public constructor then
 * calls stopMeasure in every case.
 */
package com.google.firebase.remoteconfig;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@Deprecated
public class FirebaseRemoteConfigFetchException extends FirebaseRemoteConfigException {

    // Falls back to a fixed message when the SDK has been disabled.
    private FirebaseRemoteConfigFetchException(String message, StartTimeStats startTimeStats) {
        // Only static calls may run before super, so the enabled check and measurement start sit
        // inside the argument expression.
        super(logAndStartMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigFetchException;-><init>(Ljava/lang/String;)V")
                ? message
                : "SafeDK: SDK com.google.firebase.remoteconfig has been disabled");
    }

    public FirebaseRemoteConfigFetchException(String message) {
        this(message, logAndGetStats("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigFetchException;-><init>(Ljava/lang/String;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigFetchException;-><init>(Ljava/lang/String;)V");
    }

    private static StartTimeStats logAndGetStats(String signature) {
        Logger.d("FirebaseRemoteConfig|SafeDK: Execution> " + signature);
        return StartTimeStats.getInstance();
    }

    private static boolean logAndStartMeasure(String signature) {
        Logger.d("FirebaseRemoteConfig|SafeDK: Execution> " + signature);
        return DexBridge.startMeasureIfSDKEnabled("com.google.firebase.remoteconfig|" + signature);
    }
}
