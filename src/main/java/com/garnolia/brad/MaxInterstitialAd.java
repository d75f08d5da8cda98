/*
 * Wraps an AppLovin MAX interstitial for one native ad slot and reports its events to native code
 * through InterstitialAdInterfaceNative, keyed by a pointer. Init must run before any instance is
 * built: it stores the shared activity and registers the Amazon ad SDK with MAX as its mediation
 * network. On the first FetchAd across all instances, the code first asks Amazon for a bid and
 * attaches the response or error to the MAX load. Later fetches load directly. The loaded MaxAd is
 * kept so GetPrice can report its revenue as eCPM until the ad is shown, fails or a new fetch
 * starts.
 */
package com.garnolia.brad;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

public class MaxInterstitialAd implements
        MaxAdListener, MaxAdRevenueListener {

    com.applovin.mediation.ads.MaxInterstitialAd interstitialAd;

    /**
     * Handle passed with every native callback to identify this ad on the native side.
     */
    private final long externalInterstitialPointer;


    /**
     * Set on load. Cleared when a fetch starts, on display failure and on hide, so GetPrice
     * reflects only the current loaded ad.
     */
    private MaxAd loadedAd;
    private static Activity activity;
    private static boolean javaClassInitialized;

    /**
     * Static, so the Amazon bid step happens on the first fetch of the process, whichever instance
     * makes it.
     */
    private static boolean isFirstLoad = true;



    private void AdFetchSucceeded(AdRevenueData adRevenue) {
        InterstitialAdInterfaceNative.adFetchSucceeded(externalInterstitialPointer, adRevenue);
    }

    private void DismissAd() {
        loadedAd = null;
        InterstitialAdInterfaceNative.adDismissed(externalInterstitialPointer);
    }


    /**
     * Builds a fresh settings object from the application context on every call.
     */
    private AppLovinSdk GetAppLovinSdkInstance() {
        return AppLovinSdk.getInstance(gen_library_ids.getapplovin(), new AppLovinSdkSettings(activity.getApplicationContext()), activity);
    }


    // Converts the per-impression revenue to eCPM.
    double to_eCPM(double priceInUsd)
    {
        // For example, revenue 0.0025 gives an eCPM of 2.5.
        return priceInUsd * 1000;
    }


    public MaxInterstitialAd(long uid, String applovinAdUnitId) {
        externalInterstitialPointer = uid;

        // Uses the static activity, so Init must already have run.
        this.interstitialAd = new com.applovin.mediation.ads.MaxInterstitialAd(applovinAdUnitId, GetAppLovinSdkInstance(), activity);
        this.interstitialAd.setListener(this);
        this.interstitialAd.setRevenueListener(this);

        MaxInitializer.Init(activity.getApplicationContext());
        // Registers a callback that tells native code this uid's SDK is ready once MaxInitializer
        // reports initialization.
        MaxInitializer.getInstance().AddOnInitInterface(() -> InterstitialAdInterfaceNative.onSdkInitialized(uid));

    }


    public static void Init(Activity parentActivity) {

        activity = parentActivity;

        // initialize amazon SDK
        AdRegistration.getInstance(gen_library_ids.getamazon_appId(), parentActivity);
        // Marks MAX as the mediation network that will consume Amazon bids.
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
        AdRegistration.setMRAIDSupportedVersions(new String[]{ "1.0", "2.0", "3.0" });
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        AdRegistration.enableTesting(true);

        javaClassInitialized = true;
    }

    /*
     * Method to check whether the device is compatible with the MAX ad network
     *
     * @return true if the device is compatible, else false
     */
    public static boolean IsDeviceCompatible() {

        return true;
    }


    /**
     * Uses the stored activity, so it is valid only after Init.
     */
    public static void SetGDPRConsent(boolean hasConsent) {
        AppLovinPrivacySettings.setHasUserConsent(hasConsent, activity);
    }

    public void FetchAd() {

        if (IsDeviceCompatible()) {
            // Clearing first makes GetPrice return 0 until this fetch loads.
            loadedAd = null;

            if (isFirstLoad) {
                isFirstLoad = false;

                // create a DTB ad request
                DTBAdRequest dtbAdRequest = new DTBAdRequest();

                dtbAdRequest.setSizes(new DTBAdSize.DTBInterstitialAdSize(gen_library_ids.getamazon_unitID()));

                // Post the request
                dtbAdRequest.loadAd(new DTBAdCallback() {

                    @Override
                    public void onSuccess(DTBAdResponse dtbAdResponse) {
                        // Load the MAX ad with the Amazon bid attached
                        interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        interstitialAd.loadAd();}


                    @Override
                    public void onFailure(AdError adError) {
                        // Load the MAX ad with the Amazon error attached
                        interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                        interstitialAd.loadAd();
                    }

                });


            } else {
                interstitialAd.loadAd();
            }
        }
        else
        {
            Log.i("MAX", "Device sdk version too low, can't use MAX ad network.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));
        }

    }


    public double GetPrice() {
        // Returns 0 when nothing is loaded; otherwise returns the revenue converted by to_eCPM.
        return loadedAd != null ? to_eCPM(loadedAd.getRevenue()) : 0;
    }


    public boolean IsReady() {
        return this.interstitialAd != null && this.interstitialAd.isReady();
    }


    public boolean SDKInitialized() {
        return AppLovinSdk.getInstance(activity).isInitialized();
    }

    public void ShowAd() {
        // When the ad is not ready it returns without any native callback.
        if (!this.interstitialAd.isReady()) {
            return;
        }

        this.interstitialAd.showAd();
    }



    //                     DELEGATE METHODS FOR  MAX INTERSTITIAL AD:



    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        // Revenue is reported when MAX says it was paid, built from the ad and the activity.
        InterstitialAdInterfaceNative.adRevenue(externalInterstitialPointer, new AdRevenueData(maxAd, activity));
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        loadedAd = maxAd;
        AdFetchSucceeded(new AdRevenueData(maxAd, activity));
    }


    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // loadedAd is already null here because FetchAd cleared it.
        InterstitialAdInterfaceNative.adFetchFailed(externalInterstitialPointer,error.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        // A display failure is reported as a dismissal so native code treats the ad as finished.
        loadedAd = null;
        InterstitialAdInterfaceNative.adDismissed(externalInterstitialPointer);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        // Will-show is reported from the display callback, after MAX has put the ad on screen.
        InterstitialAdInterfaceNative.adWillShow(externalInterstitialPointer, new AdRevenueData(maxAd, activity));
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        DismissAd();
    }

}
