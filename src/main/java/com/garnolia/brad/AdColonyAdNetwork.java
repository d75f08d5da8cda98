/*
 * Connects the AdColony SDK to the engine's external ad network base class. The constructor
 * configures the SDK with generated app and zone ids, FetchAd requests an ad for that zone with a
 * listener bound to this instance, and ShowAd hands the stored ad to the SDK. IsReady is true only
 * once the ad field holds a value, so ShowAd does nothing before then. Every SDK call goes through
 * the static wrappers at the end.
 */
package com.garnolia.brad;

import android.app.Activity;
import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AdColonyAdNetwork extends JavaExternalAdNetwork {
  /**
   * Null until assigned; IsReady and ShowAd both depend on it.
   */
  com.adcolony.sdk.p ad;

  static AdNetworkCreator getCreator() {
    return new AdColonyNetworkCreator();
  }

  public AdColonyAdNetwork(long networkAddress) {
    super(networkAddress);
    String app_id = gen_library_ids.getadcolony_app();
    String zone_id = gen_library_ids.getadcolony_zone();
    // Only one zone is registered, the same one FetchAd later requests.
    String[] all = {zone_id};

    // The boolean result is ignored, so a disabled SDK or failed setup leaves construction
    // unaffected.
    configureSdk(JavaExternalAdNetwork.GetActivity(), app_id, all);

    Log.i("brad", "AdColonyAdNetwork()");
  }

  @Override
  public void FetchAd(String placement) {
    Log.d("AdColonyAdNetwork", "FetchAd()");

    // The placement argument is not used; every fetch requests the single configured zone.
    String zone_id = gen_library_ids.getadcolony_zone();
    // The listener is null when SafeDK has disabled the SDK. requestAd checks the same flag and
    // returns false in that case, so the SDK is not called with it.
    AdColonyAdListener listener = createAdListener(this);

    requestAd(zone_id, listener);
  }

  @Override
  public boolean IsReady() {
    return ad != null;
  }

  @Override
  public void ShowAd() {
    Log.d("AdColonyAdNetwork", "ShowAd()");
    if (IsReady()) {
      AdWillShow();

      // The result is ignored and ad is not cleared, so IsReady stays true after showing.
      showLoadedAd(ad);
    }
  }

  @Override
  public String GetName() {
    return "adcolony";
  }

  // The wrappers below run only while SafeDK has the AdColony SDK enabled and time each call.
  public static AdColonyAdListener createAdListener(AdColonyAdNetwork adColonyAdNetwork){
    Logger.d("AdColony|SafeDK: Call> Lcom/garnolia/brad/b;-><init>(Lcom/garnolia/brad/AdColonyAdNetwork;)V");
    if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
      return null;
    }
    // startMeasure takes the SDK key and a call signature, while stopMeasure takes only the
    // signature. The two strings must match exactly for the timing to pair up.
    StartTimeStats.getInstance().startMeasure("com.jirbo.adcolony", "Lcom/garnolia/brad/b;-><init>(Lcom/garnolia/brad/AdColonyAdNetwork;)V");
    AdColonyAdListener result = new AdColonyAdListener(adColonyAdNetwork);
    StartTimeStats.getInstance().stopMeasure("Lcom/garnolia/brad/b;-><init>(Lcom/garnolia/brad/AdColonyAdNetwork;)V");
    return result;
  }

  public static boolean requestAd(String zoneId, com.adcolony.sdk.q listener) {
    Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/i;->a(Ljava/lang/String;Lcom/adcolony/sdk/q;)Z");
    if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
      return false;
    }
    StartTimeStats.getInstance().startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/i;->a(Ljava/lang/String;Lcom/adcolony/sdk/q;)Z");
    // Called only past the enabled check; a disabled SDK yields false without any SDK call.
    boolean result = com.adcolony.sdk.i.a(zoneId, listener);
    StartTimeStats.getInstance().stopMeasure("Lcom/adcolony/sdk/i;->a(Ljava/lang/String;Lcom/adcolony/sdk/q;)Z");
    return result;
  }

  public static boolean configureSdk(Activity activity, String appId, String[] zoneIds) {
    Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/i;->a(Landroid/app/Activity;Ljava/lang/String;[Ljava/lang/String;)Z");
    if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
      return false;
    }
    StartTimeStats.getInstance().startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/i;->a(Landroid/app/Activity;Ljava/lang/String;[Ljava/lang/String;)Z");
    boolean result = com.adcolony.sdk.i.a(activity, appId, zoneIds);
    StartTimeStats.getInstance().stopMeasure("Lcom/adcolony/sdk/i;->a(Landroid/app/Activity;Ljava/lang/String;[Ljava/lang/String;)Z");
    return result;
  }

  public static boolean showLoadedAd(com.adcolony.sdk.p interstitial) {
    Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/p;->m()Z");
    if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
      return false;
    }
    StartTimeStats.getInstance().startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/p;->m()Z");
    boolean result = interstitial.m();
    StartTimeStats.getInstance().stopMeasure("Lcom/adcolony/sdk/p;->m()Z");
    return result;
  }
}
