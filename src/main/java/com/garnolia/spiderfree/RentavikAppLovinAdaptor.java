/*
 * Lets the Rentavik mediation layer load and show AppLovin interstitials. startTransaction must
 * come first, storing the network name and Activity from the params. setAdaptorListener must
 * supply the listener that every AppLovin callback reports to. precacheInterstitialAd asks the
 * AppLovin ad service for the next interstitial and reports whether it loaded, and
 * showPrecachedInterstitialAd then opens it in a dialog. The lifecycle and view-session methods do
 * nothing.
 */
package com.garnolia.spiderfree;

import android.app.Activity;
import android.view.View;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.IRentavikAdaptorListener;

import java.util.Map;

/**
 * Bridges AppLovin interstitials into Rentavik mediation. Only precached interstitials are
 * supported, so the view methods return null.
 */
public class RentavikAppLovinAdaptor implements IRentavikAdaptor {
	/**
	 * Taken from the transaction params and sent back in every listener call. It is separate from
	 * the fixed name that getNetworkName returns.
	 */
	String networkName;
	Activity activity;
	IRentavikAdaptorListener rentavikAdaptorListener;

	public void destroy() {
	}

	public void endTransaction(TransactionCode code) {
	}

	public void endViewSession() {
	}

	public RentavikAdType getAdType() {
		return RentavikAdType.INTERSTITIAL_AD_TYPE;
	}

	public String getNetworkName() {
		return "applovin"; // represents an unique name for networking provider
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
		AppLovinSdk.getInstance(activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
	        @Override
	        public void adReceived(final AppLovinAd ad) {
	            rentavikAdaptorListener.didLoad(networkName, true);
	        }
	        @Override
	        public void failedToReceiveAd(final int errorCode) {
	            rentavikAdaptorListener.failedToLoad(networkName, true, null);
	        }

	    } );
	}

	public void resume() {
	}

	public void setAdaptorListener(IRentavikAdaptorListener rentavikAdaptorListener) {
		this.rentavikAdaptorListener = rentavikAdaptorListener;
	}

	public void showPrecachedInterstitialAd() {
		// Builds a new dialog for each show. Its display listener maps displayed and hidden to
		// Rentavik's shown and dismissed fullscreen.
		final AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
		dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {

			@Override
			public void adDisplayed(AppLovinAd ad) {
				rentavikAdaptorListener.shownFullscreen(new IRentavikAdaptorListener.FullscreenInfo(networkName, true));
			}

			@Override
			public void adHidden(AppLovinAd ad) {
				rentavikAdaptorListener.dismissedFullscreen(new IRentavikAdaptorListener.FullscreenInfo(networkName, true));
			}
			
		});
		dialog.show();
	}

	/**
	 * Reads "adaptorName" and "context" with casts. A missing key leaves the field null, and a
	 * value of another type throws ClassCastException.
	 */
	public void startTransaction(Map<String, ?> params) throws IllegalArgumentException {
		networkName = (String) params.get("adaptorName");
		activity = (Activity) params.get("context");
	}

	public void startViewSession() {
	}

	public void stop() {
	}

	/**
	 * Only the exact string "precacheInterstitial" yields true. Any other feature, including a
	 * different letter case, yields false.
	 */
	public boolean supports(String feature) {
		if (feature.equals("precacheInterstitial")) {
			return true;
		}
		return false;
	}
}
