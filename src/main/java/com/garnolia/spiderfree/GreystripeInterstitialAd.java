/*
 * Keeps one GSFullscreenAd in static fields so the game can ask whether an interstitial is ready
 * and show it. Init must run first: it stores the activity, creates the ad, registers a listener
 * and starts the first fetch. The listener keeps an ad queued by fetching again after each
 * click-through or dismissal, and by scheduling a new fetch on the shared Advertising.timer 30
 * seconds after a failed fetch. HasAd and ShowAd only read readiness and never fetch.
 */
package com.garnolia.spiderfree;

import android.app.Activity;
import android.util.Log;

import com.greystripe.sdk.GSAd;
import com.greystripe.sdk.GSAdErrorCode;
import com.greystripe.sdk.GSAdListener;
import com.greystripe.sdk.GSFullscreenAd;

import java.util.TimerTask;

public class GreystripeInterstitialAd {
	public static final String LOG_TAG = "SpiderAdvertising";

	private static GSFullscreenAd fullscreenAd = null;
	private static Activity activity = null;

	/**
	 * Returns false before Init, since fullscreenAd is still null then.
	 */
	public static boolean HasAd() {
		boolean result = false;
		if(fullscreenAd != null) {
			result = fullscreenAd.isAdReady();
		}
		Log.i(LOG_TAG, "GreystripeInterstitialAd.HasAd() = " + result);
		return result;
	}
	
	public static void Init(Activity gameActivity) {
		activity = gameActivity;
		
		fullscreenAd = new GSFullscreenAd(activity);
		fullscreenAd.addListener(new GSAdListener() {
			@Override
			public void onAdClickthrough(GSAd ad) {
		    	fullscreenAd.fetch();
		    }
			
		    @Override
		    public void onAdDismissal(GSAd ad) {
		    	fullscreenAd.fetch();
		    }
			
		    @Override
		    public void onFailedToFetchAd(GSAd ad, GSAdErrorCode errorCode) {
		    	Log.i(LOG_TAG, "GreystripeInterstitialAd failed to load ad: " + errorCode);
		    	// retry the fetch after 30 seconds
		    	Advertising.timer.schedule(new TimerTask() {
		    		public void run() {
		    	    	fullscreenAd.fetch();
		    		}
		    	}, 30000);
		    }
			
		    @Override
		    public void onFetchedAd(GSAd ad) {
		    	Log.i(LOG_TAG, "GreystripeInterstitialAd ad loaded.");
		    }
		});
		fullscreenAd.fetch();
	}

	/**
	 * Does nothing when no ad is ready.
	 */
	public static void ShowAd() {
		if(fullscreenAd != null) {
			if(fullscreenAd.isAdReady()) {
				// Posting to the activity's UI thread makes display run there whatever thread
				// calls ShowAd; activity is non-null here because Init sets it together with
				// fullscreenAd.
				activity.runOnUiThread(new Runnable () {
					public void run() {
						fullscreenAd.display();
					}
				});
			}
		}
	}
}
