/*
 * Bridges Flurry fullscreen ads into Rentavik mediation. startTransaction stores the name,
 * Activity and ad space from the params and registers this object as Flurry's ad listener, and
 * endTransaction clears it. setAdaptorListener must also run before any Flurry callback arrives.
 * precacheInterstitialAd either reports an ad that is already ready or starts a fetch, whose
 * result returns through spaceDidReceiveAd or spaceDidFailToReceiveAd. Opened, closed and clicked
 * map to Rentavik's shown, dismissed and clicked.
 */
package com.garnolia.spiderfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.IRentavikAdaptorListener;
import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;

import java.util.Map;

/**
 * Serves as both the Rentavik adaptor and the Flurry ad listener.
 */
public class RentavikFlurryAdaptor implements IRentavikAdaptor, FlurryAdListener {
	private String networkName;
	private Activity activity;
	private IRentavikAdaptorListener rentavikAdaptorListener;
	private String adSpace;

	public void destroy() {
	}

	public void endTransaction(TransactionCode code) {
		// Clearing the global listener stops Flurry callbacks from reaching this adaptor after its
		// transaction ends.
		FlurryAds.setAdListener(null);
	}

	public void endViewSession() {
	}

	public RentavikAdType getAdType() {
		return RentavikAdType.INTERSTITIAL_AD_TYPE;
	}

	public String getNetworkName() {
		return "Flurry";
	}

	public View getNewAd() {
		return null;
	}

	public void pause() {
	}

	public View precacheAd() {
		return null;
	}

	public void precacheInterstitialAd() {
		// If the space already has an ad ready, didLoad is reported directly and no fetch is made.
		if (FlurryAds.isAdReady(adSpace)) {
			rentavikAdaptorListener.didLoad(networkName, true);
		} else {
			// Fetching and displaying both use the Activity's view with id main as the container.
			FlurryAds.fetchAd(activity, adSpace, (ViewGroup) activity.findViewById(R.id.main), FlurryAdSize.FULLSCREEN);
		}
	}

	public void resume() {
	}

	public void setAdaptorListener(IRentavikAdaptorListener rentavikAdaptorListener) {
		this.rentavikAdaptorListener = rentavikAdaptorListener;
	}

	public void showPrecachedInterstitialAd() {
		FlurryAds.displayAd(activity, adSpace, (ViewGroup) activity.findViewById(R.id.main));
	}

	public void startTransaction(Map<String, ?> params) throws IllegalArgumentException {
		networkName = (String)params.get("adaptorName");
		activity = (Activity)params.get("context");
		adSpace = (String)params.get("adSpace");
		// setAdListener is a static call, so the adaptor from the latest transaction receives the
		// Flurry ad callbacks.
		FlurryAds.setAdListener(this);
	}

	public void startViewSession() {
	}

	public void stop() {
	}

	public boolean supports(String feature) {
		if (feature.equals("precacheInterstitial")){
			return true;
		}
		return false;
	}

	@Override
	public void onAdClicked(String adSpace) {
		rentavikAdaptorListener.adWasClicked(networkName, true);
	}

	@Override
	public void onAdClosed(String adSpace) {
		rentavikAdaptorListener.dismissedFullscreen(new IRentavikAdaptorListener.FullscreenInfo(networkName, true));
	}

	@Override
	public void onAdOpened(String adSpace) {
		rentavikAdaptorListener.shownFullscreen(new IRentavikAdaptorListener.FullscreenInfo(networkName, true));
	}

	@Override
	public void onApplicationExit(String adSpace) {
	}

	@Override
	public void onRenderFailed(String adSpace) {
	}

	@Override
	public void onRendered(String adSpace) {
	}

	@Override
	public void onVideoCompleted(String adSpace) {
	}

	/**
	 * Never vetoes a display, so Flurry may show any ad type in any space.
	 */
	@Override
	public boolean shouldDisplayAd(String adSpace, FlurryAdType adType) {
		return true;
	}

	@Override
	public void spaceDidFailToReceiveAd(String adSpace) {
		rentavikAdaptorListener.failedToLoad(networkName, true, null);
	}

	@Override
	public void spaceDidReceiveAd(String adSpace) {
		rentavikAdaptorListener.didLoad(networkName, true);
	}
}
