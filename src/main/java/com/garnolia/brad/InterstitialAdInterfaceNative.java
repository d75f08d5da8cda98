/*
 * Forwards ad events from the Java ad wrappers to native code. Each public method wraps one native
 * Impl call in a Runnable, hands it to ThreadHelper.runJavaOnGLThread, and makes the call while
 * holding the lock on ThreadHelper.syncObject. The pointer and any AdRevenueData are passed
 * through unchanged, so native code matches each event to its ad object by that pointer.
 */
package com.garnolia.brad;

import com.garnolia.bb.ThreadHelper;

/**
 * Holds only static members, and being abstract it cannot be instantiated.
 */
abstract class InterstitialAdInterfaceNative {
    public static void adDismissed(final long pointer) {
        // The parameters are final so the anonymous Runnable can capture them; when the native
        // call runs is left to ThreadHelper.
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            public void run() {
                // Holding syncObject keeps this native call from overlapping other code that
                // synchronizes on the same object.
                synchronized (ThreadHelper.syncObject) {
                    InterstitialAdInterfaceNative.ImplAdDismissed(pointer);
                }
            }
        });
    }

    public static void adExpired(final long pointer) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    InterstitialAdInterfaceNative.ImplAdExpired(pointer);
                }
            }
        });
    }

    public static void adFetchFailed(final long pointer, final String error) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    InterstitialAdInterfaceNative.ImplAdFetchFailed(pointer, error);
                }
            }
        });
    }

    public static void adFetchSucceeded(final long pointer, final AdRevenueData adRevenue) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    InterstitialAdInterfaceNative.ImplAdFetchSucceeded(pointer, adRevenue);
                }
            }
        });
    }

    public static void adRevenue(final long pointer, final AdRevenueData adRevenue) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    InterstitialAdInterfaceNative.ImplAdRevenue(pointer, adRevenue);
                }
            }
        });
    }

    public static void adWillShow(final long pointer, final AdRevenueData adRevenue) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    InterstitialAdInterfaceNative.ImplAdWillShow(pointer, adRevenue);
                }
            }
        });
    }

    public static void mediatedInfoAvailable(final long pointer) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    InterstitialAdInterfaceNative.ImplMediatedInfoAvailable(pointer);
                }
            }
        });
    }

    public static void onSdkInitialized(final long pointer) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    InterstitialAdInterfaceNative.ImplOnSdkInitialized(pointer);
                }
            }
        });
    }

    /**
     * Implemented in a native library. Each takes the handle the ad wrapper received in its
     * constructor.
     */
    public static native void ImplAdDismissed(long pointer);

    public static native void ImplAdExpired(long pointer);

    public static native void ImplAdFetchFailed(long pointer, String error);

    /**
     * The AdRevenueData object is passed as a Java reference for the native side to read.
     */
    public static native void ImplAdFetchSucceeded(long pointer, AdRevenueData adRevenue);

    public static native void ImplAdRevenue(long pointer, AdRevenueData adRevenue);

    public static native void ImplAdWillShow(long pointer, AdRevenueData adRevenue);

    public static native void ImplMediatedInfoAvailable(long pointer);

    public static native void ImplOnSdkInitialized(long pointer);
}
