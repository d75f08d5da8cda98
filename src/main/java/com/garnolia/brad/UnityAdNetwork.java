/*
 * Adapts the Unity Monetization SDK to the JavaExternalAdNetwork interface and reports fetch, show
 * and dismiss events through the base class. Init stores the activity and starts the SDK. Each
 * constructor makes itself the shared static instance and registers as the SDK listener. Both Init
 * and the constructor hand getInstance() to the SDK, so a constructor must run before Init if the
 * SDK is to get a listener at init. Fetching only checks whether one fixed placement is ready;
 * showing looks up that placement's content and plays it on the stored activity. Each SDK call
 * goes through a static wrapper that times it, or returns early when SafeDK reports the SDK
 * disabled.
 */
package com.garnolia.brad;

import android.app.Activity;
import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/**
 * Serves both as the network adapter and as the SDK's monetization and show-ad listener, so SDK
 * callbacks land on whichever object getInstance() returns.
 */
public class UnityAdNetwork extends JavaExternalAdNetwork implements IUnityMonetizationListener, IShowAdListener
{

    /**
     * Holds the most recently constructed object; a later constructor replaces it, and it stays
     * null until the first one runs.
     */
    static UnityAdNetwork instance = null;

    /**
     * Activity that hosts the ad; only Init sets it, so ShowAd before Init passes null to the SDK.
     */
    static Activity mainActivity = null;

    /**
     * The single placement that is checked and shown; the argument to FetchAd never changes it.
     */
    static String placementID = "defaultInterstitial";

    public static void Init(Activity activity)
    {
        mainActivity = activity;
        // getInstance() is null here unless a constructor already ran, in which case that object
        // becomes the init listener.
        initializeMonetization(activity, gen_library_ids.getunity(), getInstance(), false);
    }

    public UnityAdNetwork(long id)
    {
        super(id);
        Log.d("brad", "UnityAdNetwork instance created.");
        // Assigned before the listener call so getInstance() returns this object rather than an
        // earlier one or null.
        instance = this;
        setMonetizationListener(getInstance());
    }

    static AdNetworkCreator getCreator()
    {
        return new UnityAdNetworkCreator();
    }

    public static UnityAdNetwork getInstance()
    {
        return instance;
    }

    @Override
    public void FetchAd(String placementID)
    {
        Log.d("brad", "UnityAdNetwork::FetchAd: " + placementID);
        // The result is decided at once from the readiness of the static placement; the argument
        // is only logged, and nothing is requested from the SDK, so a placement that is not ready
        // yet simply fails.
        if (IsReady())
        {
            AdFetchSucceeded();
        }
        else
        {
            AdFetchFailed();
        }
    }

    @Override
    public boolean IsReady()
    {
        // False whenever the SDK is disabled, because the wrapper returns early.
        return isPlacementReady(placementID);
    }

    @Override
    public void ShowAd()
    {
        Log.d("brad", "UnityAdNetwork::ShowAd()");
        // Signalled before the content is looked up. If the content is not of type "SHOW_AD",
        // nothing is shown and AdDismissed follows at once.
        AdWillShow();
        PlacementContent placementContent = fetchPlacementContent(placementID);
        // The comparison ignores case, and the cast below runs only after it matches.
        if (getPlacementType(placementContent).equalsIgnoreCase("SHOW_AD"))
        {
            // The activity from Init hosts the ad, and this object receives onAdStarted and
            // onAdFinished.
            showPlacementContent((ShowAdPlacementContent)placementContent, mainActivity, getInstance());
        }
        else
        {
            AdDismissed();
        }
    }

    @Override
    public void onAdStarted(String placementId)
    {
        Log.d("brad", "UnityAdNetwork::onAdStarted: " + placementId);
    }

    @Override
    public void onAdFinished(String placementId, UnityAds.FinishState finishState)
    {
        Log.d("brad", "UnityAdNetwork::onAdFinished: " + placementId);
        // The finish state is not read, so every finish is reported as a dismissal; this method
        // and the other branch of ShowAd are the two paths to AdDismissed.
        AdDismissed();
    }

    @Override
    public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String message)
    {
        // Only logged; no fetch or show outcome is reported to the base class.
        Log.d("brad", "UnityAdNetwork::onUnityServicesError: " + message);
    }

    @Override
    public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState oldState, UnityMonetization.PlacementContentState newState)
    {
        // Only logged; readiness is polled through IsReady, not tracked from these events.
        Log.d("brad", "UnityAdNetwork::onPlacementContentStateChange: " + placementId);
    }

    @Override
    public void onPlacementContentReady(String placementId, PlacementContent placementContent)
    {
        // Only logged, so content becoming ready does not trigger AdFetchSucceeded.
        Log.d("brad", "UnityAdNetwork::onPlacementContentReady: " + placementId);
    }

    @Override
    public String GetName()
    {
        return "unity";
    }

    // SafeDK wrappers: skip the SDK call when the SDK is disabled, otherwise time it.

    public static void initializeMonetization(Activity activity, String gameID, IUnityMonetizationListener listener, boolean testMode) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/monetization/UnityMonetization;->initialize(Landroid/app/Activity;Ljava/lang/String;Lcom/unity3d/services/monetization/IUnityMonetizationListener;Z)V");
        // Checked before timing starts, so a disabled SDK leaves no measurement behind.
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) return;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.unity3d.ads", "Lcom/unity3d/services/monetization/UnityMonetization;->initialize(Landroid/app/Activity;Ljava/lang/String;Lcom/unity3d/services/monetization/IUnityMonetizationListener;Z)V");
        UnityMonetization.initialize(activity, gameID, listener, testMode);
        stats.stopMeasure("Lcom/unity3d/services/monetization/UnityMonetization;->initialize(Landroid/app/Activity;Ljava/lang/String;Lcom/unity3d/services/monetization/IUnityMonetizationListener;Z)V");
    }

    public static boolean isPlacementReady(String placement) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/monetization/UnityMonetization;->isReady(Ljava/lang/String;)Z");
        // A disabled SDK counts as not ready, which makes FetchAd report failure.
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) return false;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.unity3d.ads", "Lcom/unity3d/services/monetization/UnityMonetization;->isReady(Ljava/lang/String;)Z");
        boolean result = UnityMonetization.isReady(placement);
        stats.stopMeasure("Lcom/unity3d/services/monetization/UnityMonetization;->isReady(Ljava/lang/String;)Z");
        return result;
    }

    public static void setMonetizationListener(IUnityMonetizationListener listener) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/monetization/UnityMonetization;->setListener(Lcom/unity3d/services/monetization/IUnityMonetizationListener;)V");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) return;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.unity3d.ads", "Lcom/unity3d/services/monetization/UnityMonetization;->setListener(Lcom/unity3d/services/monetization/IUnityMonetizationListener;)V");
        UnityMonetization.setListener(listener);
        stats.stopMeasure("Lcom/unity3d/services/monetization/UnityMonetization;->setListener(Lcom/unity3d/services/monetization/IUnityMonetizationListener;)V");
    }

    public static String getPlacementType(PlacementContent placementContent) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/monetization/placementcontent/core/PlacementContent;->getType()Ljava/lang/String;");
        // Returns without reading placementContent, which fetchPlacementContent leaves null when
        // the SDK is disabled.
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.unity3d.ads", "Lcom/unity3d/services/monetization/placementcontent/core/PlacementContent;->getType()Ljava/lang/String;");
        String result = placementContent.getType();
        stats.stopMeasure("Lcom/unity3d/services/monetization/placementcontent/core/PlacementContent;->getType()Ljava/lang/String;");
        return result;
    }

    public static void showPlacementContent(ShowAdPlacementContent showAdPlacementContent, Activity activity, IShowAdListener listener) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/monetization/placementcontent/ads/ShowAdPlacementContent;->show(Landroid/app/Activity;Lcom/unity3d/services/monetization/placementcontent/ads/IShowAdListener;)V");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) return;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.unity3d.ads", "Lcom/unity3d/services/monetization/placementcontent/ads/ShowAdPlacementContent;->show(Landroid/app/Activity;Lcom/unity3d/services/monetization/placementcontent/ads/IShowAdListener;)V");
        showAdPlacementContent.show(activity, listener);
        stats.stopMeasure("Lcom/unity3d/services/monetization/placementcontent/ads/ShowAdPlacementContent;->show(Landroid/app/Activity;Lcom/unity3d/services/monetization/placementcontent/ads/IShowAdListener;)V");
    }

    public static PlacementContent fetchPlacementContent(String placementId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/services/monetization/UnityMonetization;->getPlacementContent(Ljava/lang/String;)Lcom/unity3d/services/monetization/placementcontent/core/PlacementContent;");
        // Null when the SDK is disabled; getPlacementType does not read it in that case because it
        // makes the same check first.
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) return null;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.unity3d.ads", "Lcom/unity3d/services/monetization/UnityMonetization;->getPlacementContent(Ljava/lang/String;)Lcom/unity3d/services/monetization/placementcontent/core/PlacementContent;");
        PlacementContent result = UnityMonetization.getPlacementContent(placementId);
        stats.stopMeasure("Lcom/unity3d/services/monetization/UnityMonetization;->getPlacementContent(Ljava/lang/String;)Lcom/unity3d/services/monetization/placementcontent/core/PlacementContent;");
        return result;
    }
}
