/*
 * Sends hits to Google Analytics through one process-wide tracker created from a tracking id. Init
 * builds the instance once and ignores later calls, and Get returns it, or null before Init. Each
 * record method passes a GAnalyticsEvent whose makeHit produces the key/value map that
 * recordGoogleEvent sends through the tracker. Both purchase methods send a bare app-view hit.
 * recordCustomEvent adds the event name and the given pairs to an app-view hit.
 */
package com.garnolia.spider.lib;

import android.content.Context;
import android.util.Pair;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.Map;

public class GAnalytics implements Analytics {
	private static GAnalytics singleton = null;
	/**
	 * Logging is verbose and dry run is off, so hits are actually sent to the service.
	 */
	private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.VERBOSE;
	private static final boolean GA_IS_DRY_RUN = false;

	private GoogleAnalytics ga_instance;
	private Tracker tracker;
	private Context context;

	private GAnalytics(Context c, String googleTrackingId) {
		context = c.getApplicationContext();

		ga_instance = GoogleAnalytics.getInstance(context);
		// The dry-run flag and the log level are set on the shared GoogleAnalytics instance after
		// the tracker is obtained.
		tracker = ga_instance.getTracker(googleTrackingId);
		ga_instance.setDryRun(GA_IS_DRY_RUN);
		ga_instance.getLogger().setLogLevel(GA_LOG_VERBOSITY);
	}

	public static void Init(Context context, String googleTrackingId) {
		if (singleton == null) {
			singleton = new GAnalytics(context, googleTrackingId);
		}
	}

	public static GAnalytics Get(Context context) {
		return singleton;
	}

	interface GAnalyticsEvent {
		Map<String, String> makeHit();
	};

	private void recordGoogleEvent(GAnalyticsEvent ge) {
		tracker.send(ge.makeHit());
	}

	@Override
	public void recordGooglePlayPurchase(final String orderId, final String productId,
			final String formattedItemPrice, final int quantity)
	{
		recordGoogleEvent(new GAnalyticsEvent(){
			public Map<String, String> makeHit() {
				MapBuilder b = MapBuilder.createAppView();
				return b.build();
			}
		});
	}

	@Override
	public void recordAmazonPurchase(final String orderId, final String productId,
			final String formattedItemPrice, final int quantity)
	{
		recordGoogleEvent(new GAnalyticsEvent(){
			public Map<String, String> makeHit() {
				MapBuilder b = MapBuilder.createAppView();
				return b.build();
			}
		});
	}

	@Override
	public void recordCustomEvent(
			final String eventName,
			final Pair<String, String>[] attributePairs,
			final Pair<String, Number>[] metricPairs)
	{
		recordGoogleEvent(new GAnalyticsEvent(){
			public Map<String, String> makeHit() {
				// The event name goes under the "&cd" key. Metric values become strings through
				// toString, so 2.5 becomes "2.5". A repeated key overwrites the earlier value, and
				// metrics are set after attributes, so a metric wins a clash.
				MapBuilder b = MapBuilder.createAppView();
				b.set("&cd", eventName);
				if (attributePairs != null) {
					for (Pair<String, String> pair : attributePairs) {
						b.set(pair.first, pair.second);
					}
				}
				if (metricPairs != null) {
					for (Pair<String, Number> pair : metricPairs) {
						b.set(pair.first, pair.second.toString());
					}
				}
				return b.build();
			}
		});
	}
}
