/*
 * Reports sessions, purchases and custom events to Amazon Insights through one process-wide
 * instance. Init builds that instance once from the app and private keys, and later Init calls are
 * ignored. Get returns the instance, or null before Init has run. Each record method wraps its
 * event construction in an AmazonAnalyticsEvent, so recordAmazonEvent can fetch the event client
 * once, pass it to the builder and record the result. onPause pauses the session and submits the
 * recorded events, and onResume resumes the session.
 */
package com.garnolia.spider.lib;

import android.content.Context;
import android.util.Pair;

import com.amazon.insights.AmazonInsights;
import com.amazon.insights.Event;
import com.amazon.insights.EventClient;
import com.amazon.insights.InsightsCredentials;
import com.amazon.insights.InsightsOptions;
import com.amazon.insights.monetization.AmazonMonetizationEventBuilder;
import com.amazon.insights.monetization.GooglePlayMonetizationEventBuilder;

public class AmazonAnalytics implements Analytics {
	private static AmazonAnalytics singleton = null;
	private Context context;
	private AmazonInsights insightsInstance;

	private AmazonAnalytics(Context c, String amazonAppKey, String amazonPrivateKey) {
		// Stores the application context, which lives as long as the process, instead of whatever
		// context the caller passed.
		context = c.getApplicationContext();

		InsightsCredentials credentials = AmazonInsights.newCredentials(
			amazonAppKey, amazonPrivateKey);

		// Warm-up and SDK logging are both fixed on, and callers cannot change them.
		final boolean warmUpEnabled = true;
		final boolean enableLogging = true;
		InsightsOptions options = AmazonInsights.newOptions(warmUpEnabled, enableLogging);

		insightsInstance = AmazonInsights.newInstance(credentials, context, options);
	}

	public static void Init(Context context, String amazonPublicKey, String amazonPrivateKey) {
		if (singleton == null) {
			singleton = new AmazonAnalytics(context, amazonPublicKey, amazonPrivateKey);
		}
	}

	public static AmazonAnalytics Get(Context context) {
		return singleton;
	}

	/**
	 * Pauses the session first, then asks the event client to submit the events recorded so far.
	 */
	public void onPause() {
		insightsInstance.getSessionClient().pauseSession();
		insightsInstance.getEventClient().submitEvents();
	}

	public void onResume() {
		insightsInstance.getSessionClient().resumeSession();
	}

	/**
	 * Defers building an event until recordAmazonEvent has the event client, because the builders
	 * and createEvent take that client.
	 */
	private interface AmazonAnalyticsEvent {
		Event makeEvent(EventClient eventClient);
	}

	private void recordAmazonEvent(AmazonAnalyticsEvent ae) {
		EventClient eventClient = insightsInstance.getEventClient();
		eventClient.recordEvent(ae.makeEvent(eventClient));
	}

	@Override
	public void recordGooglePlayPurchase(final String orderId, final String productId,
			final String formattedItemPrice, final int quantity)
	{
		recordAmazonEvent(new AmazonAnalyticsEvent(){
			public Event makeEvent(EventClient eventClient) {
				GooglePlayMonetizationEventBuilder builder = GooglePlayMonetizationEventBuilder.create(eventClient);
				// Sends orderId as the transaction id. The Amazon purchase below sets no
				// transaction id.
				return builder.
					withProductId(productId).
					withFormattedItemPrice(formattedItemPrice).
					withQuantity(quantity).
					withTransactionId(orderId).
					build();
			}
		});
	}

	@Override
	public void recordAmazonPurchase(final String orderId, final String productId,
			final String formattedItemPrice, final int quantity)
	{
		recordAmazonEvent(new AmazonAnalyticsEvent(){
			public Event makeEvent(EventClient eventClient) {
				AmazonMonetizationEventBuilder builder = AmazonMonetizationEventBuilder.create(eventClient);
				return builder.
					withProductId(productId).
					withFormattedItemPrice(formattedItemPrice).
					withQuantity(quantity).
					build();
			}
		});
	}

	@Override
	public void recordCustomEvent(final String eventName,
		final Pair<String, String>[] attributePairs,
		final Pair<String, Number>[] metricPairs)
	{
		recordAmazonEvent(new AmazonAnalyticsEvent(){
			public Event makeEvent(EventClient eventClient) {
				// withAttribute and withMetric return an Event, so each result is reassigned to e.
				// Null arrays are skipped. For example, "level" with one attribute pair and null
				// metrics yields an event with one attribute and no metrics.
				Event e = eventClient.createEvent(eventName);
				if (attributePairs != null) {
					for (Pair<String, String> pair : attributePairs) {
						e = e.withAttribute(pair.first, pair.second);
					}
				}
				if (metricPairs != null) {
					for (Pair<String, Number> pair : metricPairs) {
						e = e.withMetric(pair.first, pair.second);
					}
				}
				return e;
			}
		});
	}
}
