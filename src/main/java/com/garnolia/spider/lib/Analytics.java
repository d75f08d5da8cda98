/*
 * Contract for analytics backends: custom events with string and numeric attribute pairs, plus
 * per-store purchase records with order, product, formatted price and quantity.
 */
package com.garnolia.spider.lib;

import android.util.Pair;

public interface Analytics 
{
	public void recordCustomEvent(String event, Pair<String,String>[] strings, Pair<String,Number>[] numbers);
	public void recordGooglePlayPurchase(String orderId, String productId, String formattedItemPrice, int quantity);
	public void recordAmazonPurchase(String orderId, String productId, String formattedItemPrice, int quantity);
}
