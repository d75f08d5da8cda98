/*
 * Builds a remote-config server exception that carries an integer status code, and wraps
 * construction and the code getter with logging, an SDK-enabled check and timing. Each public
 * constructor passes a StartTimeStats value to a private constructor; the value only selects that
 * overload. The private constructor starts a measurement if the SDK is enabled and passes the
 * result as a flag to a second private constructor. That constructor sets the message, cause and
 * code only when the flag is true, and the public constructor then calls stopMeasure. a() returns
 * 0 when the SDK is disabled and otherwise times a read of the stored code.
 */
package com.google.firebase.remoteconfig;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class FirebaseRemoteConfigServerException extends FirebaseRemoteConfigException {
    private int statusCode;

    private FirebaseRemoteConfigServerException(int code, String message, StartTimeStats stats) {
        // The boolean returned by the measurement start selects the real or fixed message and
        // decides whether the code is kept.
        this(logAndStartMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;)V"), code, message);
    }

    // When the SDK is disabled only a fixed message is set and the code stays 0.
    private FirebaseRemoteConfigServerException(boolean enabled, int code, String message) {
        super(enabled ? message : "SafeDK: SDK com.google.firebase.remoteconfig has been disabled");
        if (enabled) {
            this.statusCode = code;
        }
    }

    /**
     * Reads the field directly, with no logging and no enabled check; a() calls it.
     */
    public int safedk_FirebaseRemoteConfigServerException_a() {
        return this.statusCode;
    }

    private FirebaseRemoteConfigServerException(int code, String message, Throwable cause, StartTimeStats startTimeStats) {
        this(logAndStartMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;Ljava/lang/Throwable;)V"), code, message, cause);
    }

    private FirebaseRemoteConfigServerException(boolean enabled, int code, String message, Throwable cause) {
        // When disabled, the cause is replaced with null along with the message.
        super(enabled ? message : "SafeDK: SDK com.google.firebase.remoteconfig has been disabled", enabled ? cause : null);
        if (enabled) {
            this.statusCode = code;
        }
    }

    public FirebaseRemoteConfigServerException(int code, String message) {
        this(code, message, logAndGetStats("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;)V");
    }

    public FirebaseRemoteConfigServerException(int code, String message, Throwable cause) {
        this(code, message, cause, logAndGetStats("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;Ljava/lang/Throwable;)V");
    }

    public int a() {
        Logger.d("FirebaseRemoteConfig|SafeDK: Execution> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;->a()I");
        // This checks enablement instead of starting a measurement, so a disabled SDK returns 0
        // without timing. For example, a stored code of 500 reads as 0 while disabled.
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            return 0;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.firebase.remoteconfig", "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;->a()I");
        int code = safedk_FirebaseRemoteConfigServerException_a();
        stats.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;->a()I");
        return code;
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
