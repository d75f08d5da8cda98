package com.garnolia.spiderfree;

import com.garnolia.spider.lib.LibraryIds;

public class LibraryIdsFree extends LibraryIds
{
	/**
	 * Returns the same instance as GetFree, typed as the base class.
	 */
	public static LibraryIds Get()
	{
		return GetFree();
	}
	
	/**
	 * Private so that Init is the only way to create the instance.
	 */
	private LibraryIdsFree() { }
	
	/**
	 * Must run before Get or GetFree, which return null until then. The same instance is also passed
	 * to LibraryIds.Init.
	 */
	public static void Init()
	{
		singleton = new LibraryIdsFree();
		LibraryIds.Init(singleton);
	}
	
	public static LibraryIdsFree GetFree()
	{
		return singleton;
	}
	
	@Override
	public String getAmazonPublicAppKey() { return "YOUR_AMAZON_PUBLIC_APP_KEY"; }
	
	@Override
	public String getAmazonPrivateKey() { return "YOUR_AMAZON_PRIVATE_KEY"; }
	
	@Override
	public String getGoogleAnalyticsTrackingId() { return "YOUR_GOOGLE_ANALYTICS_TRACKING_ID"; }
	
	@Override
	public String getFlurry() { return "YOUR_FLURRY_API_KEY"; }
	
	public String getRentavikAppId() { return "YOUR_RENTAVIK_APP_ID"; }
	public String getRentavikZoneId() { return "YOUR_RENTAVIK_ZONE_ID"; }
	public String getTapjoyAppId() { return "YOUR_TAPJOY_APP_ID"; }
	public String getTapjoySecretKey() { return "YOUR_TAPJOY_SECRET_KEY"; }
	
	private static LibraryIdsFree singleton;
}
