/*
 * Wraps the Unity Ads and Unity Banners libraries for mediation adapters. The wrapping is done
 * through one shared object that initializes the SDK once, loads and shows placements, and routes
 * SDK callbacks back to the adapter delegates that asked for them. Full-screen ad delegates are
 * kept in a map keyed by tag or placement ID, and ready and error events are looked up there.
 * Click, start and finish events go to whichever delegate was last passed to showAd. Banner events
 * go to a single banner delegate and are filtered by its placement ID. Every SDK call goes through
 * a static wrapper that logs the call and times it with StartTimeStats, but only when DexBridge
 * reports the "com.unity3d.ads" SDK enabled; otherwise the wrapper returns a default.
 */
package com.google.ads.mediation.unity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Only one instance exists, so all adapters share its delegate map, its last-shown and banner
 * delegates, and its two impression counters.
 */
public final class UnitySingleton {

    /**
     * Created lazily by getInstance and never cleared, so state lives for the whole process.
     */
    private static UnitySingleton instance;
    /**
     * One listener object is shared by the ad and banner SDKs. It is built on first use by
     * getListener.
     */
    private ListenerAdapter listener;
    /**
     * Maps an ad tag or placement ID to the delegate waiting on it. References are weak so this
     * map does not keep delegates alive, and each reader checks get() for null. Entries are
     * removed only when a finish or error callback arrives for that key.
     */
    private HashMap<String, WeakReference<UnityAdapterDelegate>> delegates = new HashMap<>();
    /**
     * Set by showAd; receives click, start and finish callbacks whatever placement ID those
     * callbacks carry.
     */
    private WeakReference<UnityAdapterDelegate> adDelegate;
    /**
     * Replaced by initializeForBanner and by loadBanner2 (the latter only once the SDK is
     * initialized), so only the most recent banner delegate gets banner events.
     */
    private WeakReference<UnityAdapterBannerDelegate> bannerDelegate;
    /**
     * Count of shows made while the placement was ready. It is pre-incremented, so the first value
     * sent is 1.
     */
    private int ordinal;
    /**
     * Count of show requests made while the placement was not ready. It is pre-incremented like
     * ordinal.
     */
    private int missedImpressionOrdinal;

    /**
     * Builds the instance on the first call and returns the same one afterwards.
     */
    public static UnitySingleton getInstance() {

        if (instance == null) {
            instance = new UnitySingleton();
        }

        return instance;
    }

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private UnitySingleton() {
    }

    /**
     * Returns false only when isSupported reports false, which also happens when the SDK is
     * disabled, because that wrapper then returns false. Once the SDK reports initialized, later
     * calls return true at once and skip the metadata and listener setup. A first call returns
     * true as soon as initialize has been requested, before the SDK has finished.
     */
    public boolean initializeUnityAds(final Activity activity, String gameId) {
        if (!safedk_UnityAds_isSupported()) {
            Log.w(UnityMediationAdapter.TAG, "The current device is not supported by Unity Ads.");
            return false;
        }

        // This early return keeps the metadata and listeners from being set up a second time. Any
        // gameId passed on later calls is ignored.
        if (safedk_UnityAds_isInitialized()) {
            return true;
        }

        // The mediation name and version metadata are committed before initialize is called, so
        // they are already in place when the SDK starts.
        MediationMetaData meta = safedk_MediationMetaData_init(activity);
        safedk_MediationMetaData_setName(meta, "AdMob");
        safedk_MediationMetaData_setVersion(meta, "3.2.0.1");
        safedk_MetaData_set(meta, "adapter_version", "3.2.0");
        safedk_MetaData_commit(meta);

        // The banner listener and the ads listener are the same ListenerAdapter, so one object
        // receives both families of callbacks.
        safedk_UnityBanners_setBannerListener(getInstance().getListener());
        safedk_UnityAds_initialize(activity, gameId, getInstance().getListener(), false, true);
        return true;
    }

    /**
     * Lazily builds the shared ListenerAdapter so the same object is handed to both SDK
     * registrations.
     */
    private ListenerAdapter getListener() {
        if (listener == null) {
            listener = new ListenerAdapter();
        }

        return listener;
    }

    /**
     * Registers the delegate under the given ad tag if no delegate is registered for it yet,
     * then initializes Unity Ads.
     *
     * @return false if the device is not supported by Unity Ads, true otherwise.
     */
    private boolean initializeForAd(UnityAdapterDelegate delegate, Activity activity, String gameId, String adTag) {
        // The first delegate registered for a tag keeps the slot while it is alive, and later
        // calls with the same tag leave it unchanged. Null or empty tags are not registered, but
        // initialization still runs.
        if (!TextUtils.isEmpty(adTag) && (!delegates.containsKey(adTag) || delegates.get(adTag).get() == null)) {
            delegates.put(adTag, new WeakReference<>(delegate));
        }
        return initializeUnityAds(activity, gameId);
    }

    /**
     * Records the banner delegate first, then does the same tag registration and initialization as
     * a full-screen ad. It returns initializeUnityAds' result.
     */
    boolean initializeForBanner(UnityAdapterDelegate delegate, Activity activity, String gameId, String adTag,
                                UnityAdapterBannerDelegate bannerDelegate) {
        // The new banner delegate replaces the old one whether or not initialization later
        // succeeds.
        this.bannerDelegate = new WeakReference<>(bannerDelegate);
        return initializeForAd(delegate, activity, gameId, adTag);
    }

    /**
     * The SDK load for the placement is requested even when the SDK is not yet initialized, but
     * the delegate is only registered when it is initialized. Example: two delegates loading
     * placement "p" while the first is still alive makes the second one receive INTERNAL_ERROR at
     * once, and the first keeps the slot until a finish or error callback removes it.
     */
    protected void loadAd(UnityAdapterDelegate delegate) {
        safedk_UnityAds_load(delegate.getPlacementId());
        if (safedk_UnityAds_isInitialized()) {
            // A live delegate already stored under this placement ID counts as a load in progress.
            // The newcomer is refused and the map is left unchanged.
            if (delegates.containsKey(delegate.getPlacementId()) && delegates.get(delegate.getPlacementId()).get() != null) {
                Log.e(UnityMediationAdapter.TAG, "An ad is already loading for placement ID: " + delegate.getPlacementId());
                // The error goes straight to the refused delegate, not through the listener, so
                // the delegate already in the map is not told.
                safedk_IUnityAdsListener_onUnityAdsError(delegate, safedk_getSField_UnityAds$UnityAdsError_INTERNAL_ERROR(), delegate.getPlacementId());
                return;
            }

            // Registered under the placement ID, which is the key that onUnityAdsReady,
            // onUnityAdsError and onUnityAdsFinish look up.
            delegates.put(delegate.getPlacementId(), new WeakReference<>(delegate));

            // When the placement is already ready, the delegate is told directly here instead of
            // waiting for the listener's onUnityAdsReady.
            if (safedk_UnityAds_isReady(delegate.getPlacementId())) {
                safedk_IUnityAdsListener_onUnityAdsReady(delegate, delegate.getPlacementId());
            }
        }
    }

    /**
     * Does nothing, not even recording the delegate, until the SDK reports initialized. After that
     * the placement's readiness chooses between loading a banner into the activity and destroying
     * the current banners.
     */
    protected void loadBanner2(Activity activity, UnityAdapterBannerDelegate delegate) {
        if (safedk_UnityAds_isInitialized()) {
            this.bannerDelegate = new WeakReference<>(delegate);
            // When the placement is not ready, no load is attempted. The call destroys the banners
            // instead and reports no error to the delegate.
            if (safedk_UnityAds_isReady(delegate.getPlacementId())) {
                safedk_UnityBanners_loadBanner(activity, delegate.getPlacementId());
            } else {
                safedk_UnityBanners_destroy();
            }
        }
    }

    /**
     * The delegate becomes adDelegate before the readiness check, so it receives later click,
     * start and finish events even when nothing is shown. Each call commits exactly one counter in
     * fresh metadata.
     */
    protected void showAd(UnityAdapterDelegate delegate, Activity activity) {
        adDelegate = new WeakReference<>(delegate);

        if (safedk_UnityAds_isReady(delegate.getPlacementId())) {
            MediationMetaData meta = safedk_MediationMetaData_init(activity);
            // Example: a ready show, then an unready one, then a ready one commit ordinal 1,
            // missed impression ordinal 1, then ordinal 2.
            safedk_MediationMetaData_setOrdinal(meta, ++ordinal);
            safedk_MetaData_commit(meta);

            safedk_UnityAds_show(activity, delegate.getPlacementId());
        } else {
            MediationMetaData meta = safedk_MediationMetaData_init(activity);
            // An unready placement is only counted here. No show happens and the delegate is not
            // told.
            safedk_MediationMetaData_setMissedImpressionOrdinal(meta, ++missedImpressionOrdinal);
            safedk_MetaData_commit(meta);
        }
    }

    /**
     * Receives every SDK callback and forwards it to a delegate through the static wrappers.
     * Lookups run against the enclosing instance's fields at callback time, so delegates
     * registered after initialization are still found.
     */
    private final class ListenerAdapter implements IUnityAdsExtendedListener, IUnityBannerListener {

        /**
         * Sent to the last delegate passed to showAd, with no check that the placement ID matches
         * it.
         */
        @Override
        public void onUnityAdsClick(String placementId) {
            if (adDelegate != null) {
                UnityAdapterDelegate delegate = adDelegate.get();
                if (delegate != null) {
                    safedk_IUnityAdsExtendedListener_onUnityAdsClick(delegate, placementId);
                }
            }
        }

        /**
         * Placement state changes are received but not forwarded.
         */
        @Override
        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        }

        /**
         * The message argument is used as the key into delegates. A live delegate found under it
         * gets the error, and its entry is then removed so the key can be registered again. A
         * message that matches no key is dropped.
         */
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            if (delegates.containsKey(message) && delegates.get(message).get() != null) {
                safedk_IUnityAdsListener_onUnityAdsError(delegates.get(message).get(), error, message);
                delegates.remove(message);
            }
        }

        /**
         * Forwarded to the last shown delegate. The delegates entry keyed by zoneID is removed
         * only when that delegate is still alive.
         */
        @Override
        public void onUnityAdsFinish(String zoneID, UnityAds.FinishState result) {
            if (adDelegate != null) {
                UnityAdapterDelegate delegate = adDelegate.get();
                if (delegate != null) {
                    safedk_IUnityAdsListener_onUnityAdsFinish(delegate, zoneID, result);
                    // Removing the entry lets a later loadAd for the same placement register again
                    // instead of being refused.
                    delegates.remove(zoneID);
                }
            }
        }

        /**
         * Unlike click, start and finish, readiness is routed through the map, so the delegate
         * that loaded the placement hears it even when another delegate was shown last.
         */
        @Override
        public void onUnityAdsReady(String zoneID) {
            if (delegates.containsKey(zoneID) && delegates.get(zoneID).get() != null) {
                safedk_IUnityAdsListener_onUnityAdsReady(delegates.get(zoneID).get(), zoneID);
            }
        }

        /**
         * Like click, goes to the last shown delegate and ignores which placement started.
         */
        @Override
        public void onUnityAdsStart(String zoneID) {
            if (adDelegate != null) {
                UnityAdapterDelegate delegate = adDelegate.get();
                if (delegate != null) {
                    safedk_IUnityAdsListener_onUnityAdsStart(delegate, zoneID);
                }
            }
        }

        /**
         * Banner events reach the delegate only when its placement ID equals the event's. Events
         * for other placements are dropped.
         */
        @Override
        public void onUnityBannerClick(String placementId) {
            if (bannerDelegate != null) {
                UnityAdapterBannerDelegate delegate = bannerDelegate.get();
                if (delegate != null && delegate.getPlacementId().equals(placementId)) {
                    safedk_IUnityBannerListener_onUnityBannerClick(delegate, placementId);
                }
            }
        }

        /**
         * Errors are the one banner event forwarded without the placement check, so the current
         * banner delegate hears errors for any placement.
         */
        @Override
        public void onUnityBannerError(String placementId) {
            if (bannerDelegate != null) {
                UnityAdapterBannerDelegate delegate = bannerDelegate.get();
                if (delegate != null) {
                    safedk_IUnityBannerListener_onUnityBannerError(delegate, placementId);
                }
            }
        }

        /**
         * Hide events use the same placement filter as click.
         */
        @Override
        public void onUnityBannerHide(String placementId) {
            if (bannerDelegate != null) {
                UnityAdapterBannerDelegate delegate = bannerDelegate.get();
                if (delegate != null && delegate.getPlacementId().equals(placementId)) {
                    safedk_IUnityBannerListener_onUnityBannerHide(delegate, placementId);
                }
            }
        }

        /**
         * The banner view is passed on unchanged to a delegate whose placement ID matches.
         */
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            if (bannerDelegate != null) {
                UnityAdapterBannerDelegate delegate = bannerDelegate.get();
                if (delegate != null && delegate.getPlacementId().equals(placementId)) {
                    safedk_IUnityBannerListener_onUnityBannerLoaded(delegate, placementId, view);
                }
            }
        }

        /**
         * Show events follow the same rule as click and hide.
         */
        @Override
        public void onUnityBannerShow(String placementId) {
            if (bannerDelegate != null) {
                UnityAdapterBannerDelegate delegate = bannerDelegate.get();
                if (delegate != null && delegate.getPlacementId().equals(placementId)) {
                    safedk_IUnityBannerListener_onUnityBannerShow(delegate, placementId);
                }
            }
        }

        /**
         * Unload events are filtered by placement ID like the other banner events.
         */
        @Override
        public void onUnityBannerUnloaded(String placementId) {
            if (bannerDelegate != null) {
                UnityAdapterBannerDelegate delegate = bannerDelegate.get();
                if (delegate != null && delegate.getPlacementId().equals(placementId)) {
                    safedk_IUnityBannerListener_onUnityBannerUnloaded(delegate, placementId);
                }
            }
        }
    }

    /**
     * All the static wrappers below follow one pattern: log the call, then, only if the SDK is
     * enabled, run it between startMeasure and stopMeasure. Void wrappers skip the call silently
     * when the SDK is disabled.
     */
    public static void safedk_IUnityBannerListener_onUnityBannerClick(IUnityBannerListener iUnityBannerListener, String placementId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerClick(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerClick(Ljava/lang/String;)V");
            iUnityBannerListener.onUnityBannerClick(placementId);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerClick(Ljava/lang/String;)V");
        }
    }

    public static void safedk_IUnityBannerListener_onUnityBannerError(IUnityBannerListener iUnityBannerListener, String placementId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerError(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerError(Ljava/lang/String;)V");
            iUnityBannerListener.onUnityBannerError(placementId);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerError(Ljava/lang/String;)V");
        }
    }

    public static void safedk_IUnityBannerListener_onUnityBannerHide(IUnityBannerListener iUnityBannerListener, String placementId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerHide(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerHide(Ljava/lang/String;)V");
            iUnityBannerListener.onUnityBannerHide(placementId);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerHide(Ljava/lang/String;)V");
        }
    }

    public static void safedk_IUnityBannerListener_onUnityBannerLoaded(IUnityBannerListener iUnityBannerListener, String placementId, View view) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerLoaded(Ljava/lang/String;Landroid/view/View;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerLoaded(Ljava/lang/String;Landroid/view/View;)V");
            iUnityBannerListener.onUnityBannerLoaded(placementId, view);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerLoaded(Ljava/lang/String;Landroid/view/View;)V");
        }
    }

    public static void safedk_IUnityBannerListener_onUnityBannerShow(IUnityBannerListener iUnityBannerListener, String placementId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerShow(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerShow(Ljava/lang/String;)V");
            iUnityBannerListener.onUnityBannerShow(placementId);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerShow(Ljava/lang/String;)V");
        }
    }

    public static void safedk_IUnityBannerListener_onUnityBannerUnloaded(IUnityBannerListener iUnityBannerListener, String placementId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerUnloaded(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerUnloaded(Ljava/lang/String;)V");
            iUnityBannerListener.onUnityBannerUnloaded(placementId);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/services/banners/IUnityBannerListener;->onUnityBannerUnloaded(Ljava/lang/String;)V");
        }
    }

    public static void safedk_IUnityAdsExtendedListener_onUnityAdsClick(IUnityAdsExtendedListener iUnityAdsExtendedListener, String placementId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/mediation/IUnityAdsExtendedListener;->onUnityAdsClick(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/mediation/IUnityAdsExtendedListener;->onUnityAdsClick(Ljava/lang/String;)V");
            iUnityAdsExtendedListener.onUnityAdsClick(placementId);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/mediation/IUnityAdsExtendedListener;->onUnityAdsClick(Ljava/lang/String;)V");
        }
    }

    /**
     * When the SDK is disabled this returns the object built by DexBridge.generateEmptyObject
     * instead of the real INTERNAL_ERROR constant. loadAd passes the result on either way.
     */
    public static UnityAds.UnityAdsError safedk_getSField_UnityAds$UnityAdsError_INTERNAL_ERROR() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->INTERNAL_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/UnityAds$UnityAdsError;->INTERNAL_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        UnityAds.UnityAdsError error = UnityAds.UnityAdsError.INTERNAL_ERROR;
        StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->INTERNAL_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return error;
    }

    /**
     * loadAd and onUnityAdsError both use this, so a disabled SDK means the delegate hears no
     * error at all.
     */
    public static void safedk_IUnityAdsListener_onUnityAdsError(IUnityAdsListener iUnityAdsListener, UnityAds.UnityAdsError unityAdsError, String message) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/IUnityAdsListener;->onUnityAdsError(Lcom/unity3d/ads/UnityAds$UnityAdsError;Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/IUnityAdsListener;->onUnityAdsError(Lcom/unity3d/ads/UnityAds$UnityAdsError;Ljava/lang/String;)V");
            iUnityAdsListener.onUnityAdsError(unityAdsError, message);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/IUnityAdsListener;->onUnityAdsError(Lcom/unity3d/ads/UnityAds$UnityAdsError;Ljava/lang/String;)V");
        }
    }

    /**
     * When skipped, the delegate gets no finish event, but onUnityAdsFinish still removes the map
     * entry.
     */
    public static void safedk_IUnityAdsListener_onUnityAdsFinish(IUnityAdsListener iUnityAdsListener, String placementId, UnityAds.FinishState finishState) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/IUnityAdsListener;->onUnityAdsFinish(Ljava/lang/String;Lcom/unity3d/ads/UnityAds$FinishState;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/IUnityAdsListener;->onUnityAdsFinish(Ljava/lang/String;Lcom/unity3d/ads/UnityAds$FinishState;)V");
            iUnityAdsListener.onUnityAdsFinish(placementId, finishState);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/IUnityAdsListener;->onUnityAdsFinish(Ljava/lang/String;Lcom/unity3d/ads/UnityAds$FinishState;)V");
        }
    }

    /**
     * Used both by loadAd for already-ready placements and by the listener's onUnityAdsReady.
     */
    public static void safedk_IUnityAdsListener_onUnityAdsReady(IUnityAdsListener iUnityAdsListener, String placementId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/IUnityAdsListener;->onUnityAdsReady(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/IUnityAdsListener;->onUnityAdsReady(Ljava/lang/String;)V");
            iUnityAdsListener.onUnityAdsReady(placementId);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/IUnityAdsListener;->onUnityAdsReady(Ljava/lang/String;)V");
        }
    }

    /**
     * Skipped entirely when the SDK is disabled, like the other forwarding wrappers.
     */
    public static void safedk_IUnityAdsListener_onUnityAdsStart(IUnityAdsListener iUnityAdsListener, String placementId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/IUnityAdsListener;->onUnityAdsStart(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/IUnityAdsListener;->onUnityAdsStart(Ljava/lang/String;)V");
            iUnityAdsListener.onUnityAdsStart(placementId);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/IUnityAdsListener;->onUnityAdsStart(Ljava/lang/String;)V");
        }
    }

    /**
     * Returns before touching metaData when disabled. Because of this, the null that
     * safedk_MediationMetaData_init returns in that state is not dereferenced here.
     */
    public static void safedk_MetaData_commit(MetaData metaData) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MetaData;->commit()V");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/metadata/MetaData;->commit()V");
        metaData.commit();
        StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/metadata/MetaData;->commit()V");
    }

    /**
     * Returns false when disabled; otherwise returns whatever MetaData.set reports.
     * initializeUnityAds ignores the result.
     */
    public static boolean safedk_MetaData_set(MetaData metaData, String key, Object value) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MetaData;->set(Ljava/lang/String;Ljava/lang/Object;)Z");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/metadata/MetaData;->set(Ljava/lang/String;Ljava/lang/Object;)Z");
        boolean set = metaData.set(key, value);
        StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/metadata/MetaData;->set(Ljava/lang/String;Ljava/lang/Object;)Z");
        return set;
    }

    /**
     * Returns null when the SDK is disabled. Each setter and commit wrapper then returns before
     * using its argument, as long as it sees the SDK disabled too.
     */
    public static MediationMetaData safedk_MediationMetaData_init(Context context) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MediationMetaData;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/metadata/MediationMetaData;-><init>(Landroid/content/Context;)V");
        MediationMetaData meta = new MediationMetaData(context);
        StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/metadata/MediationMetaData;-><init>(Landroid/content/Context;)V");
        return meta;
    }

    /**
     * Called only from showAd's not-ready branch, with the already incremented counter.
     */
    public static void safedk_MediationMetaData_setMissedImpressionOrdinal(MediationMetaData mediationMetaData, int missedImpressionOrdinal) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MediationMetaData;->setMissedImpressionOrdinal(I)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/metadata/MediationMetaData;->setMissedImpressionOrdinal(I)V");
            mediationMetaData.setMissedImpressionOrdinal(missedImpressionOrdinal);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/metadata/MediationMetaData;->setMissedImpressionOrdinal(I)V");
        }
    }

    /**
     * Skipped when disabled, like the other setters, so a null metadata object is not touched.
     */
    public static void safedk_MediationMetaData_setName(MediationMetaData mediationMetaData, String name) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MediationMetaData;->setName(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/metadata/MediationMetaData;->setName(Ljava/lang/String;)V");
            mediationMetaData.setName(name);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/metadata/MediationMetaData;->setName(Ljava/lang/String;)V");
        }
    }

    /**
     * Called only from showAd's ready branch, before commit and show.
     */
    public static void safedk_MediationMetaData_setOrdinal(MediationMetaData mediationMetaData, int ordinal) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MediationMetaData;->setOrdinal(I)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/metadata/MediationMetaData;->setOrdinal(I)V");
            mediationMetaData.setOrdinal(ordinal);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/metadata/MediationMetaData;->setOrdinal(I)V");
        }
    }

    /**
     * Sets the version string on the mediation metadata; skipped when the SDK is disabled.
     */
    public static void safedk_MediationMetaData_setVersion(MediationMetaData mediationMetaData, String version) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MediationMetaData;->setVersion(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/metadata/MediationMetaData;->setVersion(Ljava/lang/String;)V");
            mediationMetaData.setVersion(version);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/metadata/MediationMetaData;->setVersion(Ljava/lang/String;)V");
        }
    }

    /**
     * A disabled SDK reads as not initialized. initializeUnityAds then goes on to its setup calls,
     * which are all skipped, loadAd registers nothing, and loadBanner2 does nothing.
     */
    public static boolean safedk_UnityAds_isInitialized() {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/UnityAds;->isInitialized()Z");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/UnityAds;->isInitialized()Z");
        boolean initialized = UnityAds.isInitialized();
        StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/UnityAds;->isInitialized()Z");
        return initialized;
    }

    /**
     * The two boolean flags are passed to UnityAds.initialize exactly as the caller gives them.
     */
    public static void safedk_UnityAds_initialize(Activity activity, String gameId, IUnityAdsListener iUnityAdsListener, boolean z, boolean z2) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/UnityAds;->initialize(Landroid/app/Activity;Ljava/lang/String;Lcom/unity3d/ads/IUnityAdsListener;ZZ)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/UnityAds;->initialize(Landroid/app/Activity;Ljava/lang/String;Lcom/unity3d/ads/IUnityAdsListener;ZZ)V");
            UnityAds.initialize(activity, gameId, iUnityAdsListener, z, z2);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/UnityAds;->initialize(Landroid/app/Activity;Ljava/lang/String;Lcom/unity3d/ads/IUnityAdsListener;ZZ)V");
        }
    }

    /**
     * Returns false when disabled, which makes initializeUnityAds log the unsupported-device
     * warning and return false.
     */
    public static boolean safedk_UnityAds_isSupported() {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/UnityAds;->isSupported()Z");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/UnityAds;->isSupported()Z");
        boolean supported = UnityAds.isSupported();
        StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/UnityAds;->isSupported()Z");
        return supported;
    }

    /**
     * Called by loadAd before it checks initialization, so the load request is made even when the
     * delegate is not registered.
     */
    public static void safedk_UnityAds_load(String placementId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/UnityAds;->load(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/UnityAds;->load(Ljava/lang/String;)V");
            UnityAds.load(placementId);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/UnityAds;->load(Ljava/lang/String;)V");
        }
    }

    /**
     * Returns false when disabled. showAd then counts a missed impression, and loadBanner2
     * destroys banners.
     */
    public static boolean safedk_UnityAds_isReady(String placementId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/UnityAds;->isReady(Ljava/lang/String;)Z");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/UnityAds;->isReady(Ljava/lang/String;)Z");
        boolean ready = UnityAds.isReady(placementId);
        StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/UnityAds;->isReady(Ljava/lang/String;)Z");
        return ready;
    }

    /**
     * Reached only after isReady returned true in showAd.
     */
    public static void safedk_UnityAds_show(Activity activity, String placementId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/UnityAds;->show(Landroid/app/Activity;Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/UnityAds;->show(Landroid/app/Activity;Ljava/lang/String;)V");
            UnityAds.show(activity, placementId);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/UnityAds;->show(Landroid/app/Activity;Ljava/lang/String;)V");
        }
    }

    /**
     * Called by loadBanner2 when the banner placement is not ready.
     */
    public static void safedk_UnityBanners_destroy() {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/banners/UnityBanners;->destroy()V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/services/banners/UnityBanners;->destroy()V");
            UnityBanners.destroy();
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/services/banners/UnityBanners;->destroy()V");
        }
    }

    /**
     * Results come back through the banner listener registered during initialization, not through
     * a return value.
     */
    public static void safedk_UnityBanners_loadBanner(Activity activity, String placementId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/banners/UnityBanners;->loadBanner(Landroid/app/Activity;Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/services/banners/UnityBanners;->loadBanner(Landroid/app/Activity;Ljava/lang/String;)V");
            UnityBanners.loadBanner(activity, placementId);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/services/banners/UnityBanners;->loadBanner(Landroid/app/Activity;Ljava/lang/String;)V");
        }
    }

    /**
     * Registered once, during the first successful pass through initializeUnityAds.
     */
    public static void safedk_UnityBanners_setBannerListener(IUnityBannerListener iUnityBannerListener) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/banners/UnityBanners;->setBannerListener(Lcom/unity3d/services/banners/IUnityBannerListener;)V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/services/banners/UnityBanners;->setBannerListener(Lcom/unity3d/services/banners/IUnityBannerListener;)V");
            UnityBanners.setBannerListener(iUnityBannerListener);
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/services/banners/UnityBanners;->setBannerListener(Lcom/unity3d/services/banners/IUnityBannerListener;)V");
        }
    }
}
