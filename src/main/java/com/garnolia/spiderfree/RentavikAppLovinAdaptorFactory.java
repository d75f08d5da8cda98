/*
 * Factory through which Rentavik gets AppLovin adaptors. initialize starts the AppLovin SDK with
 * the Activity stored under "context", and createAdaptor returns a new adaptor on each call.
 */
package com.garnolia.spiderfree;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.feature.networks.IAdaptorFactory;

import java.util.Map;

public class RentavikAppLovinAdaptorFactory implements IAdaptorFactory {

	@Override
	public IRentavikAdaptor createAdaptor(Map<String, ?> params) {
		return new RentavikAppLovinAdaptor();
	}

	@Override
	public void destroy() {
	}

	@Override
	public String getAdaptorVersion() {
		return "0";
	}

	@Override
	public String getSdkVersion() {
		return "5.3.3";
	}

	@Override
	public void initialize(Map<String, ?> params)
			throws IllegalArgumentException {
		AppLovinSdk.initializeSdk((Activity)params.get("context"));
	}

}
