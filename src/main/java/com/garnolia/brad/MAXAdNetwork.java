/*
 * Runs AppLovin MAX interstitials, with an Amazon video bid attached, behind the
 * JavaExternalAdNetwork interface. The unit id list, the MaxAdContainer, the first-load flag and
 * the interstitials are static, so every instance works the same set. The first FetchAd of any
 * instance builds one interstitial per unit id and sends the Amazon request, whose result is
 * stored on the container before the container loads; later fetches go straight to the container.
 * MAX callbacks pass through the two listeners to activeNetwork, which turns loads, failures,
 * displays, hides and revenue into base-class reports. onAdDisplayed and onAdHidden share
 * expectingDismiss, so a dismissal is reported once per display.
 */
package com.garnolia.brad;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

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
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.ArrayList;

public class MAXAdNetwork extends JavaExternalAdNetwork {
    /**
     * Unit id added only when Brad.UseShortWaterfall allows it; its loads and load failures are
     * never reported upward.
     */
    private static final String AD_UNIT_ID_SHORT_WATERFALL = "YOUR_MAX_BANNER_UNIT_ID";
    public static String TAG = "MAX";
    private static MaxAdContainer maxAdContainer = new MaxAdContainer();
    private static MaxInterstitialAd interstitialAd;
    /**
     * Static, and each constructor that passes the device check appends to it, so the list grows
     * with every instance; FetchAd skips ids the container already reports, so a repeated id does
     * not get a second interstitial.
     */
    private static ArrayList<String> adUnitIds = new ArrayList<>();
    /**
     * Static, so only the first FetchAd of any instance creates interstitials and sends the Amazon
     * bid request.
     */
    private static boolean isFirstLoad = true;
    /**
     * Set on the active instance in onAdDisplayed and cleared by DismissAd, so AdDismissed is not
     * reported twice for one display.
     */
    private boolean expectingDismiss = false;
    /**
     * The instance that fetched or showed last. The interstitials are shared and their listeners
     * are set once, so their callbacks report to this instance.
     */
    private static MAXAdNetwork activeNetwork;

    public MAXAdNetwork(long handle) {
        super(handle);

        // On devices below the minimum level the constructor stops here, leaving adUnitIds, MAX
        // and Amazon untouched.
        if (!IsDeviceCompatible()){
            Log.i(TAG, "Device sdk version too low, can't use MAX ad network.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));
            return;
        }

        // Checked with a fetch count of 0, so the short waterfall unit is added only if the first
        // fetch would use it; FetchAd removes it later once the count says otherwise.
        if (Brad.UseShortWaterfall(0)) {
            adUnitIds.add(AD_UNIT_ID_SHORT_WATERFALL);
        }
        
        adUnitIds.add(gen_library_ids.getmax_unitID());
        
        MaxInitializer.Init(GetActivity().getApplicationContext());
        // Nothing to do once MAX finishes initializing.
        MaxInitializer.getInstance().AddOnInitInterface(() -> {
        });
        Brad.UpdatePrivacyPreferences();
        
        // Registers with Amazon, names MAX as the mediating network, and allows MRAID 1.0 to 3.0
        // under the custom policy before any bid request is made.
        AdRegistration.getInstance(gen_library_ids.getamazon_appId(), GetActivity());
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
        AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
    }

    /**
     * JELLY_BEAN is API level 16; both the factory and the constructor gate on it.
     */
    public static boolean IsDeviceCompatible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    static AdNetworkCreator getCreator(){
        // Yields null instead of an instance on incompatible devices, so code using the creator
        // must handle a null network.
        return (handle) -> IsDeviceCompatible()?(new MAXAdNetwork(handle)):null;
    }

    public static void SetGDPRConsent(boolean consented) {
        AppLovinPrivacySettings.setHasUserConsent(consented, GetActivity());
    }

    private AppLovinSdk GetAppLovinSdkInstance() {
        return AppLovinSdk.getInstance(gen_library_ids.getapplovin(), new AppLovinSdkSettings(GetActivity().getApplicationContext()), GetActivity());
    }

    @Override
    public void FetchAdWithPriceFloor(double floor) {
    }

    @Override
    public void FetchAd(String placement) {
        // When the current fetch count says not to use the short waterfall, its interstitial is
        // taken out of the container so it no longer takes part in loading.
        if (!Brad.UseShortWaterfall(maxAdContainer.GetNumFetches())) {
            // remove to prevent looking for ad at short waterfall
            maxAdContainer.RemoveInterstitial(AD_UNIT_ID_SHORT_WATERFALL);
        }
        
        if (!IsDeviceCompatible()){
            Log.i("MAX", "Device sdk version too low, can't use MAX ad network.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));
            return;
        }

        // Reset current ad loaded
        maxAdContainer.resetLoadedAds();
        activeNetwork = this;

        if (isFirstLoad) {  // First load
            isFirstLoad = false;

            // Create an interstitial for each ad unit not yet in the container.
            for (String adUnitId : adUnitIds) {
                if (!maxAdContainer.containsAdWithID(adUnitId)) {
                    // Each interstitial is built with the SDK instance for the AppLovin key from
                    // gen_library_ids.
                    MaxInterstitialAd interstitial = new MaxInterstitialAd(adUnitId, GetAppLovinSdkInstance(), GetActivity());
                    interstitial.setListener(new InterstitialListener());
                    interstitial.setRevenueListener(new RevenueListener());
                    maxAdContainer.AddInterstitial(interstitial);
                }
            }
            
            // The Amazon bid runs once, for a 320 by 480 video slot; the container loads only
            // after it answers, and on either outcome it first gets the error or the response as a
            // local extra parameter.
            DTBAdRequest adLoader = new DTBAdRequest();
            adLoader.setSizes(new DTBAdSize.DTBVideo(320, 480, gen_library_ids.getamazon_unitID()));
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull AdError adError) {
                    maxAdContainer.SetLocalExtraParameter("amazon_ad_error", adError);
                    maxAdContainer.FetchAd();
                }

                @Override
                public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                    maxAdContainer.SetLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    maxAdContainer.FetchAd();
                }
            });
        }
        // Subsequent ad loads
        else {
            maxAdContainer.FetchAd();
        }
    }

    @Override
    public boolean IsReady(){
        return maxAdContainer.isReady();
    }

    @Override
    public void NotifyPostbidLoss(String s, double v) {
    }

    @Override
    public void NotifyPostbidWin() {
    }

    @Override
    public double GetPrice() {
        // Returns 0 rather than asking the container when nothing is loaded.
        if (maxAdContainer.isReady()) {
            return maxAdContainer.GetPrice();
        } else {
            return 0;
        }
    }

    @Override
    public void ShowAd(){
        // Taking over activeNetwork here makes the display callbacks report to the instance that
        // showed, even if another instance fetched.
        activeNetwork = this;
        maxAdContainer.ShowAd();
    }

    @Override
    public void DismissAd() {
        // Only the first call after onAdDisplayed reports; onAdHidden calls this, and any later
        // call does nothing until the next display.
        if (expectingDismiss) {
            expectingDismiss = false;
            AdDismissed();
        }
    }

    @Override
    public String GetName() {
        return "max";
    }

    @Override
    public boolean IsInitialized() {
        return AppLovinSdk.getInstance(GetActivity()).isInitialized();
    }

    /**
     * Returns "none" when ad is null, otherwise the network name MAX reports.
     */
    private String GetMediatedNetworkName(@NonNull MaxAd ad) {
        String name = "none";
        if (ad != null) {
            name = ad.getNetworkName();
        }
        return name;
    }

    /**
     * Currency is fixed to USD and mediator to Max, and the country code comes from the SDK
     * configuration rather than from the ad.
     */
    public AdRevenueData DataFromImpression(MaxAd theAd) {
        AdRevenueData data = new AdRevenueData();

        data.revenue = theAd.getRevenue();
        data.currency = "USD";
        data.adFormat = theAd.getFormat().getLabel();
        data.adUnitId = theAd.getAdUnitId();
        data.placement = theAd.getPlacement();
        data.networkPlacement = theAd.getNetworkPlacement();
        data.countryCode = AppLovinSdk.getInstance(GetActivity().getApplicationContext()).getConfiguration().getCountryCode();
        data.networkName = theAd.getNetworkName();

        data.mediator = "Max";

        return data;
    }

    private class InterstitialListener implements MaxAdListener {
        @Override
        public void onAdLoaded(final MaxAd ad) {
            maxAdContainer.SetLoadedAd(ad);
            
            // Short waterfall ads are kept loaded but not reported as fetched
            if (ad.getAdUnitId().equals(AD_UNIT_ID_SHORT_WATERFALL)) {
                return;
            }

            activeNetwork.MediatedInfoAvailable(GetMediatedNetworkName(ad));
            activeNetwork.AdFetchSucceeded();
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            // Like onAdLoaded, the short waterfall unit is not reported, since the main unit may
            // still load.
            if (adUnitId.equals(AD_UNIT_ID_SHORT_WATERFALL)) {
                return;
            }
            activeNetwork.AdFetchFailed();
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            // A failed display clears the loaded ad and reports a dismissal directly, without the
            // expectingDismiss guard, since onAdDisplayed never ran to set it.
            maxAdContainer.resetLoadedAds();
            activeNetwork.AdDismissed();
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            AppsFlyerAdViewEvent.Invoke(ad.getNetworkName(), "Interstitial", ad.getAdUnitId());

            activeNetwork.AdWillShow(DataFromImpression(ad));
            // Set on activeNetwork, so that instance's DismissAd reports when onAdHidden arrives.
            activeNetwork.expectingDismiss = true;
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            // Goes through DismissAd rather than AdDismissed so the expectingDismiss guard
            // applies.
            activeNetwork.DismissAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            AppsFlyerAdClickEvent.Invoke(ad.getNetworkName(), "Interstitial", ad.getAdUnitId());
        }
    }

    private class RevenueListener implements MaxAdRevenueListener {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            // Uses the same conversion as AdWillShow and reports to activeNetwork.
            activeNetwork.AdRevenue(DataFromImpression(maxAd));
        }
    }
}
