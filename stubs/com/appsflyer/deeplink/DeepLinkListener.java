// Stand-in for the AppsFlyer deep link listener.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
	void onDeepLinking(DeepLinkResult deepLinkResult);
}
