/*
 * Wraps static calls on Q as a JavaExternalAdNetwork named "ironsource", and the constructor
 * passes Q the host activity and the id from gen_library_ids.
 */
package com.garnolia.brad;

import android.util.Log;

import b.e.d.Q;

public class IronSourceAdNetwork extends JavaExternalAdNetwork {
	public IronSourceAdNetwork(long ptr) {
		super(ptr);
		Q.a(GetActivity(), gen_library_ids.getironsource(), Q.a_2.INTERSTITIAL);
	}
	
	static class IronSourceAdNetworkCreator implements AdNetworkCreator {
	       public JavaExternalAdNetwork create(long ptr) {
	           return new IronSourceAdNetwork(ptr);
	       }
	}
	
	static AdNetworkCreator getCreator() {
		return new IronSourceAdNetworkCreator();
	}

	@Override
	public void FetchAd(String placement) {
		Log.d("IronSource", "FetchAd()");
		// A new IronSourceInterstitialListener bound to this network is attached on every fetch,
		// before Q.b().
		Q.a(new IronSourceInterstitialListener(this));
		Q.b();
	}

	@Override
	public boolean IsReady() {
		return Q.a();
	}

	@Override
	public void ShowAd() {
		Log.d("IronSource", "ShowAd()");
		// AdWillShow is raised here, before Q.c(), rather than from a display callback.
		AdWillShow();
		Q.c();
	}

	@Override
	public String GetName() {
		return "ironsource";
	}
	
}
