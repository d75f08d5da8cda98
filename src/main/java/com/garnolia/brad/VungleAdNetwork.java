/*
 * Adapts the Vungle SDK to the JavaExternalAdNetwork interface. The constructor starts the SDK
 * with the app ID and the application context of the base class's activity. FetchAd loads a
 * placement once the SDK reports that it is initialized, while IsReady and ShowAd use the
 * configured placement. Init and load results arrive on VungleInitCallback and
 * VungleLoadAdCallback, each built around this object. Each SDK call goes through a static wrapper
 * that times it, or skips it when SafeDK reports the SDK disabled.
 */
package com.garnolia.brad;

import android.content.Context;
import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleAdNetwork extends JavaExternalAdNetwork
{

    public VungleAdNetwork(long id)
    {
        super(id);
        Log.i("brad", "VungleAdNetwork()");
        // Init runs from the constructor, so each new object goes through initVungle again with a
        // fresh callback bound to itself.
        initVungle(gen_library_ids.getvungle(), GetActivity().getApplication(), new VungleInitCallback(this));
    }

    static AdNetworkCreator getCreator()
    {
        return new VungleAdNetworkCreator();
    }

    @Override
    public void FetchAd(String placementID)
    {
        Log.d("VungleAdNetwork", "FetchAd()");
        // Before init completes, or with the SDK disabled, the fetch fails at once instead of
        // being queued; otherwise the load callback reports the outcome.
        if (isVungleInitialized())
        {
            // The argument is used as given, while IsReady and ShowAd always use the configured
            // placement, so the no-argument FetchAd keeps the three in step.
            loadVungleAd(placementID, new VungleLoadAdCallback(this));
        }
        else
        {
            AdFetchFailed();
        }
    }

    @Override
    public boolean IsReady()
    {
        // False when the SDK is disabled, because the wrapper returns early.
        return canPlayVungleAd(gen_library_ids.getvungle_placement());
    }

    @Override
    public void ShowAd()
    {
        Log.d("VungleAdNetwork", "ShowAd()");
        // No AdConfig is passed, and the play callback comes from createPlayAdCallback, which
        // checks a different SDK flag from playVungleAd.
        playVungleAd(gen_library_ids.getvungle_placement(), null, createPlayAdCallback(this));
    }

    @Override
    public void FetchAd()
    {
        // Routes to the one-argument version with the configured placement.
        FetchAd(gen_library_ids.getvungle_placement());
    }

    @Override
    public String GetName()
    {
        return "vungle";
    }

    // SafeDK wrappers: skip the call when the SDK is disabled, otherwise time it.

    public static boolean canPlayVungleAd(String placementId) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->canPlayAd(Ljava/lang/String;)Z");
        // A disabled SDK counts as not playable, so IsReady is false.
        if (!DexBridge.isSDKEnabled("com.vungle")) return false;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle", "Lcom/vungle/warren/Vungle;->canPlayAd(Ljava/lang/String;)Z");
        boolean result = Vungle.canPlayAd(placementId);
        stats.stopMeasure("Lcom/vungle/warren/Vungle;->canPlayAd(Ljava/lang/String;)Z");
        return result;
    }

    public static void initVungle(String appID, Context context, InitCallback callback) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->init(Ljava/lang/String;Landroid/content/Context;Lcom/vungle/warren/InitCallback;)V");
        if (!DexBridge.isSDKEnabled("com.vungle")) return;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle", "Lcom/vungle/warren/Vungle;->init(Ljava/lang/String;Landroid/content/Context;Lcom/vungle/warren/InitCallback;)V");
        Vungle.init(appID, context, callback);
        stats.stopMeasure("Lcom/vungle/warren/Vungle;->init(Ljava/lang/String;Landroid/content/Context;Lcom/vungle/warren/InitCallback;)V");
    }

    public static boolean isVungleInitialized() {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->isInitialized()Z");
        // Also false when disabled, which sends FetchAd to AdFetchFailed.
        if (!DexBridge.isSDKEnabled("com.vungle")) return false;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle", "Lcom/vungle/warren/Vungle;->isInitialized()Z");
        boolean result = Vungle.isInitialized();
        stats.stopMeasure("Lcom/vungle/warren/Vungle;->isInitialized()Z");
        return result;
    }

    public static void loadVungleAd(String placementId, LoadAdCallback internalLoadAdCallback) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->loadAd(Ljava/lang/String;Lcom/vungle/warren/LoadAdCallback;)V");
        // FetchAd reaches this only after isVungleInitialized passed its own enabled check, so
        // this return matters only if the flag changes between the two calls.
        if (!DexBridge.isSDKEnabled("com.vungle")) return;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle", "Lcom/vungle/warren/Vungle;->loadAd(Ljava/lang/String;Lcom/vungle/warren/LoadAdCallback;)V");
        Vungle.loadAd(placementId, internalLoadAdCallback);
        stats.stopMeasure("Lcom/vungle/warren/Vungle;->loadAd(Ljava/lang/String;Lcom/vungle/warren/LoadAdCallback;)V");
    }

    public static void playVungleAd(String placementId, AdConfig adConfig, PlayAdCallback internalPlayAdCallback) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->playAd(Ljava/lang/String;Lcom/vungle/warren/AdConfig;Lcom/vungle/warren/PlayAdCallback;)V");
        // Returns without playing when disabled, so no play callback follows.
        if (!DexBridge.isSDKEnabled("com.vungle")) return;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle", "Lcom/vungle/warren/Vungle;->playAd(Ljava/lang/String;Lcom/vungle/warren/AdConfig;Lcom/vungle/warren/PlayAdCallback;)V");
        Vungle.playAd(placementId, adConfig, internalPlayAdCallback);
        stats.stopMeasure("Lcom/vungle/warren/Vungle;->playAd(Ljava/lang/String;Lcom/vungle/warren/AdConfig;Lcom/vungle/warren/PlayAdCallback;)V");
    }

    // Builds the play callback; yields null when the "com.google.ads" SDK is disabled.
    public static VunglePlayAdCallback createPlayAdCallback(VungleAdNetwork vungleAdNetwork) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/garnolia/brad/K;-><init>(Lcom/garnolia/brad/VungleAdNetwork;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) return null;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/garnolia/brad/K;-><init>(Lcom/garnolia/brad/VungleAdNetwork;)V");
        // The callback is constructed with the given network object.
        VunglePlayAdCallback result = new VunglePlayAdCallback(vungleAdNetwork);
        stats.stopMeasure("Lcom/garnolia/brad/K;-><init>(Lcom/garnolia/brad/VungleAdNetwork;)V");
        return result;
    }
}
