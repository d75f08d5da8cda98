/*
 * Exposes two strings returned by the native library.
 */
package com.garnolia.spider.lib;

public class LibraryIds {
    public static native synchronized String getGoogleAnalytics();
    public static native synchronized String getAppsFlyer();
}
