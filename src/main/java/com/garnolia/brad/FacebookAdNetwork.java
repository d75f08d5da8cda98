/*
 * Adapts Facebook Audience Network interstitials to JavaExternalAdNetwork, acting as its own
 * InterstitialAdListener so SDK events become base-class notifications: a load maps to
 * AdFetchSucceeded, an error to AdFetchFailed, display to AdWillShow and dismissal to AdDismissed.
 * Devices below API level 15 are unsupported, so no creator is returned and the InterstitialAd is
 * never built. Init is a separate static step that initializes the SDK with an activity.
 */
package com.garnolia.brad;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdNetwork extends JavaExternalAdNetwork implements InterstitialAdListener {
	public FacebookAdNetwork( long ptr ) {
		super(ptr);
		Log.i("brad", "FacebookAdNetwork()");
		// On an incompatible device interstitialAd stays null, which IsReady guards against.
		if (IsDeviceCompatible()) {
			interstitialAd = new InterstitialAd(GetActivity(), gen_library_ids.getfacebook());
			interstitialAd.setAdListener(this);
		} else {
			Log.i("FacebookAdNetwork", "Device sdk version too low, can't use facebook ad netowork.  Sdk Level = " + Integer.toString(android.os.Build.VERSION.SDK_INT)); 
		}
	}

	public static void Init( Activity activity) {
		Log.d("FacebookAdNetwork::Init", "yo");
		AudienceNetworkAds.initialize(activity);
	}
	
    public static boolean IsDeviceCompatible() {
        // ICE_CREAM_SANDWICH_MR1 is API 15, so a device with SDK_INT 14 fails and one with 15
        // passes.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }
	
	static class FacebookAdNetworkCreator implements AdNetworkCreator {
	       public JavaExternalAdNetwork create(long ptr) {
	           return new FacebookAdNetwork(ptr);
	       }
	}
	
	static AdNetworkCreator getCreator() {
		// Null tells the caller there is no Facebook network to create on this device.
		if (!IsDeviceCompatible()) {
			return null;
		}
		return new FacebookAdNetworkCreator();
	}

	@Override
	public void FetchAd(String placement) {
		Log.i("FacebookAdNetwork", "FetchAd()");
		if (IsDeviceCompatible()) {
			interstitialAd.loadAd();
	    } else {
			Log.i("FacebookAdNetwork", "Device sdk version is too low, can't use facebook ad netowork.  Sdk Level = " + Integer.toString(android.os.Build.VERSION.SDK_INT)); 
		}
		
	}

	@Override
	public boolean IsReady() {
		return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
	}

	@Override
	public void ShowAd() {
		// An ad that loaded but has since been invalidated is reported as a failed fetch instead
		// of being shown.
		if (interstitialAd.isAdInvalidated()) {
			AdFetchFailed();
		} else {
			interstitialAd.show();
		}
	}

	@Override
	public String GetName() {
		return "facebook";
	}

	private InterstitialAd interstitialAd = null;
	
	@Override
	public void onAdLoaded(Ad ad) {
		AdFetchSucceeded();
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		Log.i("FacebookAdNetwork", "errormsg=" + adError.getErrorMessage() + " errorcode=" + Integer.toString(adError.getErrorCode()));
		AdFetchFailed();
		
	}

	@Override
	public void onAdClicked(Ad ad) {
		
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		AdWillShow();
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		AdDismissed();
		
	}

}
