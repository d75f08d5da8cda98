/*
 * Keeps the Activity given to Init and opens AppLovin's mediation debugger from it; Init must run
 * before ShowMaxDebugMenu.
 */
package com.garnolia.brad;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

public class MaxDebugMenu {
    private static Activity activity;

    public static void Init(Activity activity) {
        MaxDebugMenu.activity = activity;
    }

    public static void ShowMaxDebugMenu() {
        AppLovinSdk.getInstance(activity.getApplicationContext()).showMediationDebugger();
    }

}
