/*
 * Lets Rentavik load and show MdotM interstitials. startTransaction reads the name, app key and
 * Activity from the params and creates the MdotMInterstitial, so it must run before either
 * precache or show. Each precache builds a fresh request with the app key and a new event
 * listener, which reports to the Rentavik listener set through setAdaptorListener.
 * showPrecachedInterstitialAd then shows the loaded interstitial on the stored Activity.
 */
package com.garnolia.spiderfree;

import android.app.Activity;
import android.view.View;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.IRentavikAdaptorListener;
import com.mdotm.android.listener.MdotMAdEventListener;
import com.mdotm.android.model.MdotMAdRequest;
import com.mdotm.android.view.MdotMInterstitial;

import java.util.Map;

/**
 * Bridges MdotM interstitials into Rentavik mediation. The view methods return null.
 */
public class RentavikMdotMAdaptor implements IRentavikAdaptor {
	private IRentavikAdaptorListener rentavikAdaptorListener;
	private String networkName;
	private String appKey;
	private Activity activity;
	/**
	 * Created once per transaction and reused by each precache and show within it. A new
	 * transaction replaces it.
	 */
	private MdotMInterstitial mdotmInterstitial;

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
		return "mdotm";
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
		MdotMAdRequest adRequest = new MdotMAdRequest();
		adRequest.setAppKey(appKey);
		adRequest.setLoadInterstitial(true);
		// Only interstitial load, failure, show and dismiss reach Rentavik. Clicks and banner
		// callbacks are ignored.
		mdotmInterstitial.loadInterstitial(new MdotMAdEventListener() {

			@Override
			public void willShowInterstitial() {
			}

			@Override
			public void onReceiveInterstitialAd() {
				// Load success is reported from this callback, not when loadInterstitial returns,
				// because the result arrives asynchronously here.
				rentavikAdaptorListener.didLoad(networkName, true);
			}

			@Override
			public void onReceiveBannerAd() {
			}

			@Override
			public void onLeaveApplicationFromInterstitial() {
			}

			@Override
			public void onLeaveApplicationFromBanner() {
			}

			@Override
			public void onInterstitialDismiss() {
				// Only onInterstitialDismiss reports a dismissal; onDismissScreen reports nothing.
				rentavikAdaptorListener.dismissedFullscreen(new IRentavikAdaptorListener.FullscreenInfo(networkName, true));
			}

			@Override
			public void onInterstitialAdClick() {
			}

			@Override
			public void onFailedToReceiveInterstitialAd() {
				rentavikAdaptorListener.failedToLoad(networkName, true, null);
			}

			@Override
			public void onFailedToReceiveBannerAd() {
			}

			@Override
			public void onDismissScreen() {
			}

			@Override
			public void onBannerAdClick() {
			}

			@Override
			public void didShowInterstitial() {
				// Shown is reported from didShowInterstitial, after display; willShowInterstitial,
				// before display, reports nothing.
				rentavikAdaptorListener.shownFullscreen(new IRentavikAdaptorListener.FullscreenInfo(networkName, true));
			}
			
		}, adRequest);
	}

	public void resume() {
	}

	public void setAdaptorListener(IRentavikAdaptorListener rentavikAdaptorListener) {
		this.rentavikAdaptorListener = rentavikAdaptorListener;
	}

	public void showPrecachedInterstitialAd() {
		mdotmInterstitial.showInterstitial(activity);
	}

	public void startTransaction(Map<String, ?> params) throws IllegalArgumentException {
		networkName = (String)params.get("adaptorName");
		appKey = (String)params.get("key");
		activity = (Activity)params.get("context");
		mdotmInterstitial = new MdotMInterstitial(activity);
	}

	public void startViewSession() {
	}

	public void stop() {
	}

	/**
	 * Matches only the exact string "precacheInterstitial". A null feature throws, because equals
	 * is called on it.
	 */
	public boolean supports(String feature) {
		if (feature.equals("precacheInterstitial")) {
			return true;
		}
		return false;
	}
}
