/*
 * Adapts the AppLovin SDK to JavaExternalAdNetwork for interstitial ads under the name "applovin".
 * The constructor initializes the SDK with the host activity. FetchAd clears the held ad and
 * starts a load that reports to an AppLovinAdLoadHandler. IsReady checks whether an ad is held.
 * ShowAd renders that ad in a dialog with an AppLovinAdDisplayHandler attached.
 */
package com.garnolia.brad;

import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdNetwork extends JavaExternalAdNetwork   {
	public AppLovinAdNetwork(long ptr) {
		super(ptr);
		Log.i("brad", "AppLovinAdNetwork()");
		AppLovinSdk.initializeSdk(GetActivity());
	}
	
	static class AppLovinAdNetworkCreator implements AdNetworkCreator {
	       public JavaExternalAdNetwork create(long ptr) {
	           return new AppLovinAdNetwork(ptr);
	       }
	}
	
	static AdNetworkCreator getCreator() {
		return new AppLovinAdNetworkCreator();
	}

	@Override
	public void FetchAd(final String placement) {
		Log.d("brad", "AppLovinAdNetwork::FetchAd()");
		// Cleared first so IsReady reports false while this request is pending.
		ad = null;
		AppLovinAdLoadHandler listener = new AppLovinAdLoadHandler(this);
		// A non-empty placement is used as a zone id, while an empty one falls back to a generic
		// interstitial-size ad.
		if (!"".equals(placement)) {
			AppLovinSdk.getInstance(GetActivity()).getAdService().loadNextAdForZoneId(placement, listener);
		} else {
			AppLovinSdk.getInstance(GetActivity()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, listener);
		}
	}

	@Override
	public boolean IsReady() {
		return ad != null;
	}

	AppLovinAd ad = null;
	
	@Override
	public void ShowAd() {
		Log.d("brad", "AppLovinAdNetwork::ShowAd()");
		final AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(GetActivity()), GetActivity());
		dialog.setAdDisplayListener(new AppLovinAdDisplayHandler(this));
		dialog.showAndRender(ad);
	}

	@Override
	public String GetName() {
		return "applovin";
	}
	
	boolean expectingDismiss = false;

}
