/*
 * Passes ad events from Java to native code. Each public method wraps its arguments in a Runnable,
 * hands it to ThreadHelper.runJavaOnGLThread, and inside that Runnable holds the
 * ThreadHelper.syncObject lock while it calls the matching private native method with the same
 * arguments in the same order. The Impl methods are private and every call to them sits in such a
 * block, so native code here is reached only on that path and only under that lock. The first
 * group is keyed by a native handle; the banner and rewarded groups pass AdInfo objects and
 * strings with no handle.
 */
package com.garnolia.brad;

import com.garnolia.bb.ThreadHelper;

public class Native
{
    /**
     * Parameters are final because the anonymous Runnable captures them; the call to native code
     * happens inside that Runnable, not in the calling frame.
     */
    public static void AdDismissed(final long nativeHandle) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplAdDismissed(nativeHandle);
                }
            }
        });
    }
    /**
     * Same wrapping as AdDismissed; only the native entry point differs.
     */
    public static void AdExpired(final long nativeHandle) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplAdExpired(nativeHandle);
                }
            }
        });
    }
    public static void AdFetchFailed(final long nativeHandle) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplAdFetchFailed(nativeHandle);
                }
            }
        });
    }
    /**
     * Fetch success and failure use separate native entry points rather than a flag, so each
     * outcome is its own call.
     */
    public static void AdFetchSucceeded(final long nativeHandle) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplAdFetchSucceeded(nativeHandle);
                }
            }
        });
    }
    /**
     * The Runnable captures the AdRevenueData reference, not a copy, so native code reads the
     * object as it stands when the Runnable runs.
     */
    public static void AdRevenue(final long nativeHandle, final JavaExternalAdNetwork.AdRevenueData data) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplAdRevenue(nativeHandle, data);
                }
            }
        });
    }
    /**
     * Carries AdRevenueData like AdRevenue, with the same reference capture, but reaches a
     * different native entry point.
     */
    public static void AdWillShow(final long nativeHandle, final JavaExternalAdNetwork.AdRevenueData data) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplAdWillShow(nativeHandle, data);
                }
            }
        });
    }
    /**
     * The timeout test itself is in native code; this method only wraps the call.
     */
    public static void CheckForAdFetchTimeout(final long nativeHandle) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplCheckForAdFetchTimeout(nativeHandle);
                }
            }
        });
    }
    /**
     * mediatedInfo is passed exactly as given, so a null string reaches native code unchanged.
     */
    public static void MediatedInfoAvailable(final long nativeHandle, final String mediatedInfo) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplMediatedInfoAvailable(nativeHandle, mediatedInfo);
                }
            }
        });
    }

    /**
     * These banner methods give native code no handle, only the AdInfo, to tell ads apart.
     */
    public static void OnBannerAdClick(final AdInfo info)
    {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplOnBannerAdClick(info);
                }
            }
        });
    }

    public static void OnBannerAdCollapse(final AdInfo info)
    {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplOnBannerAdCollapse(info);
                }
            }
        });
    }

    /**
     * networkInfo travels alongside the AdInfo, in that order.
     */
    public static void OnBannerAdDisplayFailed(final AdInfo info, final String networkInfo)
    {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplOnBannerAdDisplayFailed(info, networkInfo);
                }
            }
        });
    }

    public static void OnBannerAdExpand(final AdInfo info)
    {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplOnBannerAdExpand(info);
                }
            }
        });
    }

    /**
     * requestInfo and errorInfo reach native code in that order.
     */
    public static void OnBannerAdLoadFailed(final String requestInfo, final String errorInfo)
    {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplOnBannerAdLoadFailed(requestInfo, errorInfo);
                }
            }
        });
    }

    /**
     * Takes no arguments, so the Runnable captures nothing; only the thread hand-off and the lock
     * remain.
     */
    public static void OnBannerAdLoadRequest()
    {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplOnBannerAdLoadRequest();
                }
            }
        });
    }

    /**
     * Both objects are captured by reference, as in AdRevenue.
     */
    public static void OnBannerAdLoaded(final AdInfo adInfo, final AdRevenueData data)
    {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplOnBannerAdLoaded(adInfo, data);
                }
            }
        });
    }

    public static void OnRewardedAdDisplayed(final AdInfo info)
    {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplOnRewardedAdDisplayed(info);
                }
            }
        });
    }

    /**
     * info1, info2 and info3 keep their order on the way to native code.
     */
    public static void OnRewardedAdFinished(final int info1, final AdInfo info2, final String info3)
    {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplOnRewardedAdFinished(info1, info2, info3);
                }
            }
        });
    }

    public static void OnRewardedAdLoadFailed(final String info1)
    {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplOnRewardedAdLoadFailed(info1);
                }
            }
        });
    }

    public static void OnRewardedAdLoadRequest()
    {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplOnRewardedAdLoadRequest();
                }
            }
        });
    }

    public static void OnRewardedAdLoaded(final AdInfo adInfo) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplOnRewardedAdLoaded(adInfo);
                }
            }
        });
    }

    /**
     * revenue is a primitive double, so its value is fixed into the Runnable when it is created,
     * unlike the AdInfo reference beside it.
     */
    public static void OnRewardedAdRevenue(final AdInfo adInfo, final double revenue) {
        ThreadHelper.runJavaOnGLThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadHelper.syncObject) {
                    ImplOnRewardedAdRevenue(adInfo, revenue);
                }
            }
        });
    }

    /**
     * Implemented in the loaded native library; each takes exactly what its public wrapper
     * received.
     */
    private static native void ImplAdDismissed(final long nativeHandle);
    private static native void ImplAdExpired(final long nativeHandle);
    private static native void ImplAdFetchFailed(final long nativeHandle);
    private static native void ImplAdFetchSucceeded(final long nativeHandle);
    private static native void ImplAdRevenue(final long nativeHandle, final JavaExternalAdNetwork.AdRevenueData data);
    private static native void ImplAdWillShow(final long nativeHandle, final JavaExternalAdNetwork.AdRevenueData data);
    private static native void ImplCheckForAdFetchTimeout(final long nativeHandle);
    private static native void ImplMediatedInfoAvailable(final long nativeHandle, final String mediatedInfo);

    /**
     * The banner and rewarded natives mirror the wrappers above one for one.
     */
    private static native void ImplOnBannerAdClick(final AdInfo info);
    private static native void ImplOnBannerAdCollapse(final AdInfo info);
    private static native void ImplOnBannerAdDisplayFailed(final AdInfo info, final String networkInfo);
    private static native void ImplOnBannerAdExpand(final AdInfo info);
    private static native void ImplOnBannerAdLoadFailed(final String requestInfo, final String errorInfo);
    private static native void ImplOnBannerAdLoadRequest();
    private static native void ImplOnBannerAdLoaded(final AdInfo adInfo, final AdRevenueData data);
    private static native void ImplOnRewardedAdDisplayed(final AdInfo info);
    private static native void ImplOnRewardedAdFinished(final int info1, final AdInfo info2, final String info3);
    private static native void ImplOnRewardedAdLoadFailed(final String info1);
    private static native void ImplOnRewardedAdLoadRequest();
    private static native void ImplOnRewardedAdLoaded(final AdInfo adInfo);
    private static native void ImplOnRewardedAdRevenue(final AdInfo adInfo, final double revenue);
}
