/*
 * Keeps one MobclixFullScreenAdView in static fields for the game to query and show interstitials.
 * Init stores the activity, creates the view, registers a listener that only logs load results,
 * and calls c() once. HasAd and RequestAd consult a() on the view, with RequestAd calling c() only
 * when a() returns false. ShowAd runs d() and then c() on the UI thread. The listener does not
 * retry, so after a failed load c() runs again only through RequestAd or ShowAd.
 */
package com.garnolia.spiderfree;

import android.app.Activity;
import android.util.Log;

import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;

public class MobclixInterstitialAd {
	public static final String LOG_TAG = "SpiderAdvertising";
	
	private static MobclixFullScreenAdView fullscreenAdView = null;
	private static Activity activity = null;

	/**
	 * Returns false before Init, since fullscreenAdView is still null then.
	 */
	public static boolean HasAd() {
		boolean result = false;
		if(fullscreenAdView != null) {
			result = fullscreenAdView.a();
		}
		Log.i(LOG_TAG, "MobclixInterstitialAd.HasAd() = " + result);
		return result;
	}

	public static void Init(Activity gameActivity) {
		activity = gameActivity;
		
		fullscreenAdView = new MobclixFullScreenAdView(activity);
		fullscreenAdView.a(new MobclixFullScreenAdViewListener() {
		    @Override
		    public void onFinishLoad(MobclixFullScreenAdView adView) {
		    	Log.i(LOG_TAG, "MobclixInterstitialAd successfully loaded an ad");
		    }
			
		    @Override
		    public void onFailedLoad(MobclixFullScreenAdView adView, int errorCode) {
		    	Log.i(LOG_TAG, "MobclixInterstitialAd could not load an ad");
		    }
			
		    @Override
		    public void onDismissAd(MobclixFullScreenAdView adView) {
		    }
			
		    @Override
		    public void onPresentAd(MobclixFullScreenAdView adView) {
		    }
			
		    @Override
		    public String query() {
		    	return null;
		    }
			
		    @Override
		    public String keywords() {
		    	return null;
		    }
		});
		fullscreenAdView.c();
	}
	
	/**
	 * Init must have run; fullscreenAdView is null before it.
	 */
	public static void RequestAd() {
		if(!fullscreenAdView.a()) {
			fullscreenAdView.c();
		}
	}

	/**
	 * Unlike HasAd, this does not consult a() before calling d().
	 */
	public static void ShowAd() {
		activity.runOnUiThread(new Runnable () {
			public void run() {
				fullscreenAdView.d();
				// request a new ad
				fullscreenAdView.c(); 
			}
		});
	}
}
