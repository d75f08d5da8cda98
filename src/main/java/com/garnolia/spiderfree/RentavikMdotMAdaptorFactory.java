/*
 * Adaptor factory that builds a new RentavikMdotMAdaptor for each request, ignoring its
 * parameters; initialize and destroy do nothing.
 */
package com.garnolia.spiderfree;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.feature.networks.IAdaptorFactory;

import java.util.Map;

public class RentavikMdotMAdaptorFactory implements IAdaptorFactory
{
	@Override
	public IRentavikAdaptor createAdaptor(Map<String, ?> params)
	{
		return new RentavikMdotMAdaptor();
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
		// The reported SDK version is a fixed string.
		return "2.1.7";
	}

	@Override
	public void initialize(Map<String, ?> params) throws IllegalArgumentException
	{
	}

}
