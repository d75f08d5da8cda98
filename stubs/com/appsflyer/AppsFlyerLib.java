// Stand-in for the AppsFlyer SDK: keeps the deep link listener that the app subscribes; the
// attribution service is not rebuilt, so a test hands a DeepLinkResult to that listener.
package com.appsflyer;

import com.appsflyer.deeplink.DeepLinkListener;

public class AppsFlyerLib {
	private static final AppsFlyerLib instance = new AppsFlyerLib();
	public volatile DeepLinkListener deepLinkListener;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public void subscribeForDeepLink(DeepLinkListener listener) {
		deepLinkListener = listener;
	}
}
