/*
 * Shows Rentavik interstitials and tells native code when one appears. init builds the instance
 * from an Activity: it sets up Rentavik with the free app id, creates an interstitial for the free
 * zone id and listens to it. AdCheckpoint and IsReady act on that instance, so init must run
 * before either of them.
 */
package com.garnolia.spiderfree;

import android.app.Activity;

import java.util.Timer;

import com.rentavik.lib.conveniencelayer.Rentavik;
import com.rentavik.lib.conveniencelayer.RentavikBaseAd;
import com.rentavik.lib.conveniencelayer.RentavikInterstitial;
import com.rentavik.lib.conveniencelayer.IRentavikListener;
import com.rentavik.lib.conveniencelayer.events.AdCacheEvent;
import com.rentavik.lib.conveniencelayer.events.AdClickEvent;
import com.rentavik.lib.conveniencelayer.events.AdDismissFullscreenEvent;
import com.rentavik.lib.conveniencelayer.events.AdFailEvent;
import com.rentavik.lib.conveniencelayer.events.AdHideEvent;
import com.rentavik.lib.conveniencelayer.events.AdPresentFullscreenEvent;
import com.rentavik.lib.conveniencelayer.events.AdShowEvent;

/**
 * Wraps one Rentavik interstitial. The static entry points go through the singleton set by init.
 */
public class Advertising implements IRentavikListener {
	private static Advertising singleton;

	/** Runs delayed ad work, such as a retried fetch, on its own thread. */
	static final Timer timer = new Timer();

	private RentavikInterstitial rentavikInterstitial;

	/**
	 * Shows the ad at once. Readiness is not checked here; IsReady reports it separately.
	 */
	public static void AdCheckpoint()
	{
		singleton.showAd();
	}

	public static boolean IsReady()
	{
		return singleton.rentavikInterstitial.hasCachedAd();
	}

	/**
	 * The constructor is public, but only init stores the instance that the static methods use.
	 */
	public Advertising(Activity activity) {
		LibraryIdsFree idsRef = LibraryIdsFree.GetFree();
		Rentavik.init(activity, idsRef.getRentavikAppId());
		rentavikInterstitial = new RentavikInterstitial(activity, idsRef.getRentavikZoneId(), "", true);
		rentavikInterstitial.addRentavikListener(this);
	}

	/**
	 * Each call replaces the singleton with a new one, unlike the analytics Init methods, which
	 * keep the first instance.
	 */
	public static void init(Activity activity) {
		singleton = new Advertising(activity);
	}

	public void showAd() {
		rentavikInterstitial.showAd();
	}

	/* Rentavik Interface */

	public void onCache(RentavikBaseAd rentavikBaseAd, AdCacheEvent adCacheEvent) {
	}

	@Override
	public void onClick(RentavikBaseAd rentavikBaseAd, AdClickEvent adClickEvent) {
	}

	@Override
	public void onDismissFullscreen(RentavikBaseAd rentavikBaseAd,
			AdDismissFullscreenEvent adDismissFullscreenEvent) {
	}

	@Override
	public void onFail(RentavikBaseAd rentavikBaseAd, AdFailEvent adFailEvent) {
	}

	@Override
	public void onHide(RentavikBaseAd rentavikBaseAd, AdHideEvent adHideEvent) {
	}

	@Override
	public void onPresentFullscreen(RentavikBaseAd rentavikBaseAd,
			AdPresentFullscreenEvent adPresentFullscreenEvent) {
	}

	@Override
	public void onShow(RentavikBaseAd rentavikBaseAd, AdShowEvent adShowEvent) {
		// Only a shown ad is reported to native code. The other Rentavik events are ignored.
		Native.AdWasShown();
	}
}
