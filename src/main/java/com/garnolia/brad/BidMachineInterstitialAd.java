/*
 * Runs a BidMachine interstitial auction and load for one ad slot on the native side, and reports
 * every result to native code through InterstitialAdInterfaceNative, tagged with a long pointer.
 * Init must come first: it stores the shared activity and starts the SDK, then runs any callbacks
 * queued while it was starting. A fetch builds a request with a price floor. On auction success a
 * fresh InterstitialAd is created and loaded, and ShowAd displays it once it is loaded. Closing
 * the ad or failing to show it destroys the ad and reports a dismissal.
 */
package com.garnolia.brad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;

import io.bidmachine.BidMachine;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.util.ArrayList;

public class BidMachineInterstitialAd implements InterstitialRequest.AdRequestListener, InterstitialListener {
    public static String TAG = "BidMachine";

    private InterstitialAd interstitialAd;
    private InterstitialRequest interstitialRequest;
    /**
     * The same builder is reused for every fetch. The listener is set once in the constructor, and
     * each fetch overwrites the price floor before building.
     */
    private final InterstitialRequest.Builder interstitialRequestBuilder;
    /**
     * Opaque handle passed unchanged with every native callback so the native side can find the
     * matching ad object.
     */
    private final long externalInterstitialPointer;

    private static Activity activity;
    /**
     * Holds callbacks added before the SDK finished starting. They run in order and the list is
     * cleared in the completion callback of Init.
     */
    private static final ArrayList<Runnable> onInitCallbacks = new ArrayList<>();
    public static final String sourceID = "215"; // bidmachine source ID
    private static boolean javaClassInitialized;



    /**
     * If the SDK is already up, the runnable runs immediately on the caller's thread; otherwise it
     * waits in onInitCallbacks.
     */
    public static void AddOnBidmachineInitialized(Runnable runnable) {

        if (BidMachine.isInitialized()) {
            runnable.run();
            return;
        }

        onInitCallbacks.add(runnable);
    }


    public BidMachineInterstitialAd(long id) {
        externalInterstitialPointer = id;
        interstitialRequestBuilder = new InterstitialRequest.Builder();
        interstitialRequestBuilder.setListener(this);
        // Each instance tells native code when the SDK is ready, either right away or once
        // initialization completes.
        AddOnBidmachineInitialized(() ->
            InterstitialAdInterfaceNative.onSdkInitialized(id)
        );
    }


    private void AdDismissed() {
        InterstitialAdInterfaceNative.adDismissed(externalInterstitialPointer);
    }

    private void AdExpired() {
        InterstitialAdInterfaceNative.adExpired(externalInterstitialPointer);
    }

    private void AdFetchFailed(String error) {
        InterstitialAdInterfaceNative.adFetchFailed(externalInterstitialPointer, error);
    }

    private void AdFetchSucceeded(AdRevenueData adRevenue) {
        InterstitialAdInterfaceNative.adFetchSucceeded(externalInterstitialPointer, adRevenue);
    }

    private void AdRevenue(InterstitialAd ad) {
        AdRevenueData adRevenue = new AdRevenueData(ad);

        InterstitialAdInterfaceNative.adRevenue(externalInterstitialPointer, adRevenue);
    }

    private void AdWillShow(AdRevenueData adRevenue) {
        InterstitialAdInterfaceNative.adWillShow(externalInterstitialPointer, adRevenue);
    }

    /**
     * The ad is destroyed before native code is told, so IsReady is already false when the
     * dismissal arrives.
     */
    private void DismissAd() {
        destroyInterstitialAd();
        AdDismissed();
    }

    public static void Init(Activity parentActivity) {

        activity = parentActivity;

        // Initialization runs only once. A repeated Init only replaces the stored activity.
        if (!BidMachine.isInitialized()) {
            BidMachine.setLoggingEnabled(true);
            BidMachine.initialize(activity.getApplicationContext(), sourceID, () -> {
                for (Runnable run : onInitCallbacks) {
                    run.run();
                }
                onInitCallbacks.clear();
            });
        }

        javaClassInitialized = true;
    }
    private void LoadInterstitialAd() {

        // An auction result that is missing or already expired is reported as a fetch failure and
        // no ad object is created.
        if (interstitialRequest.getAuctionResult() == null || interstitialRequest.isExpired()) {
            AdFetchFailed("interstitialRequest.getAuctionResult() == null");
            return;
        }

        // Create an interstitial ad object, freeing one that was loaded and never shown.
        destroyInterstitialAd();
        this.interstitialAd = new InterstitialAd(activity.getApplicationContext());

        // Set a BMRequest object. You get this object from the AdRequest.AdRequestListener callback.
        // Pass the listener for AdListener callback and load the interstitial.
        interstitialAd.setListener(this);
        interstitialAd.load(this.interstitialRequest);
    }

    // Mediated adapters for a given ad object.
    private void MediatedInfoAvailable(InterstitialAd ad) {
        InterstitialAdInterfaceNative.mediatedInfoAvailable(externalInterstitialPointer);
    }

    private boolean SDKIsInitialized() {
        return BidMachine.isInitialized();
    }

    private void destroyInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }


    /**
     * For example, priceFloor 1.5 gives a single floor entry "mediation_price" at 1.5. The request
     * that is built replaces any earlier one, and the result arrives through onRequestSuccess,
     * onRequestFailed or onRequestExpired.
     */
    public void FetchAdWithPriceFloor(double priceFloor) {
        PriceFloorParams priceFloorParams = new PriceFloorParams();
        priceFloorParams.addPriceFloor("mediation_price", priceFloor);
        interstitialRequestBuilder.setPriceFloorParams(priceFloorParams);
        this.interstitialRequest = interstitialRequestBuilder.build();
        this.interstitialRequest.request(activity.getApplicationContext());
    }

    /**
     * Reports 0 while no loaded ad exists, so an unready ad never wins on price.
     */
    public double GetPrice() {
        if (IsReady()) {
            return interstitialAd.getAuctionResult().getPrice();
        }
        return 0;
    }

    public boolean IsReady() {
        return this.interstitialAd != null && this.interstitialAd.isLoaded();
    }


    /**
     * Answers from the AppLovin SDK instance for the stored activity; SDKIsInitialized is the
     * BidMachine check.
     */
    public boolean SDKInitialized() {
        return AppLovinSdk.getInstance(activity).isInitialized();
    }


    /**
     * When there is nothing showable, it returns without any native callback.
     */
    public void ShowAd() {
        if (this.interstitialAd == null || !this.interstitialAd.canShow() ||
                !this.interstitialAd.isLoaded()) {
            return;
        }

        this.interstitialAd.show();

        // Sent right after show() is called rather than from an SDK display callback.
        AdWillShow(new AdRevenueData(this.interstitialAd));
    }

    //              DELEGATE METHODS FOR  BIDMACHINE INTERSTITIAL REQUEST:


    @Override
    public void onRequestSuccess(@NonNull InterstitialRequest interstitialRequest, @NonNull AuctionResult auctionResult)
    {
        // A won auction leads straight to loading the ad for this request.
        LoadInterstitialAd();
    }

    @Override
    public void onRequestFailed(@NonNull InterstitialRequest interstitialRequest, @NonNull BMError error) {
        AdFetchFailed(error.toString());

    }

    @Override
    public void onRequestExpired(@NonNull InterstitialRequest interstitialRequest) {
        AdFetchFailed("BidMachine Request Expired");
    }

    //              DELEGATE METHODS FOR  BIDMACHINE INTERSTITIAL AD:


    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        // Mediated info is queued before fetch success, so native code receives them in that
        // order.
        MediatedInfoAvailable(ad);
        AdFetchSucceeded(new AdRevenueData(ad));
    }

    @Override
    public void onAdLoadFailed(@NonNull InterstitialAd ad, @NonNull BMError error) {
        // Freeing the failed ad keeps IsReady false until the next successful load.
        destroyInterstitialAd();

        AdFetchFailed(error.toString());
    }

    @Override
    public void onAdShowFailed(@NonNull InterstitialAd ad, @NonNull BMError error) {
        // A show failure is reported as a dismissal so the native side treats the ad as finished,
        // and the ad is freed as on a close.
        DismissAd();
    }

    @Override
    public void onAdImpression(@NonNull InterstitialAd ad) {
        // Revenue is reported at impression time, built from the ad's own auction data.
        AdRevenue(ad);
    }

    @Override
    public void onAdClicked(@NonNull InterstitialAd ad) {

    }

    @Override
    public void onAdExpired(@NonNull InterstitialAd ad) {
        // The ad object is not destroyed here; native code decides whether to fetch again.
        AdExpired();
    }

    @Override
    public void onAdClosed(@NonNull InterstitialAd ad, boolean finished) {
        DismissAd();
    }

}
