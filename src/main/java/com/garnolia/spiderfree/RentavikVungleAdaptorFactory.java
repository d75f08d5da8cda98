/*
 * Adaptor factory that starts the global VunglePub SDK in initialize and builds a new
 * RentavikVungleAdaptor on each createAdaptor call.
 */
package com.garnolia.spiderfree;

import android.app.Activity;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.feature.networks.IAdaptorFactory;
import com.vungle.sdk.VunglePub;

import java.util.Map;

public class RentavikVungleAdaptorFactory implements IAdaptorFactory
{
	@Override
	public IRentavikAdaptor createAdaptor(Map<String, ?> params)
	{
		return new RentavikVungleAdaptor();
	}

	@Override
	public void destroy()
	{
	}

	@Override
	public String getAdaptorVersion()
	{
		return "0";
	}

	@Override
	public String getSdkVersion()
	{
		return "1.2.2";
	}

	@Override
	public void initialize(Map<String, ?> params) throws IllegalArgumentException
	{
		// The "context" entry must be an Activity, or the cast throws ClassCastException.
		VunglePub.init((Activity) params.get("context"),"com.garnolia.spiderfree");
	}

}
