// Stand-in for the Mobclix ad view listener.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	void onAdClick(MobclixAdView adView);

	boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);

	void onCustomAdTouchThrough(MobclixAdView adView, String keyString);

	String query();

	String keywords();

	void onSuccessfulLoad(MobclixAdView adView);

	void onFailedLoad(MobclixAdView adView, int errorCode);
}
