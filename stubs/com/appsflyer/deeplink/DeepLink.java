// Stand-in for an AppsFlyer deep link: the parameters it carries, af_sub1 among them.
package com.appsflyer.deeplink;

import java.util.Map;

public class DeepLink {
	private final Map<String, String> params;

	public DeepLink(Map<String, String> params) {
		this.params = params;
	}

	public String getAfSub1() {
		return params.get("af_sub1");
	}
}
