/*
 * Bridges the global VunglePub API to the Rentavik adaptor interface as an interstitial-only
 * adaptor. startTransaction records the network name and installs a VunglePub listener. That
 * listener forwards ad start and end to the adaptor listener as fullscreen shown and dismissed
 * events. endTransaction removes the listener, and precacheInterstitialAd reports whether a video
 * is available.
 */
package com.garnolia.spiderfree;

import android.view.View;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.IRentavikAdaptorListener;
import com.vungle.sdk.VunglePub;

import java.util.Map;

public class RentavikVungleAdaptor implements IRentavikAdaptor
{
	private IRentavikAdaptorListener rentavikAdaptorListener;
	private String networkName;

	@Override
	public void setAdaptorListener(IRentavikAdaptorListener rentavikAdaptorListener)
	{
		this.rentavikAdaptorListener = rentavikAdaptorListener;
	}

	@Override
	public void startViewSession()
	{
	}

	@Override
	public void endViewSession()
	{
	}

	@Override
	public View precacheAd()
	{
		return null;
	}

	@Override
	public View getNewAd()
	{
		return null;
	}

	@Override
	public void precacheInterstitialAd()
	{
		// The adaptor listener must already be set, since it is used without a null check.
		if (VunglePub.isVideoAvailable())
		{
			rentavikAdaptorListener.didLoad(networkName, true);
		}
		else
		{
			rentavikAdaptorListener.failedToLoad(networkName, true, null);
		}
	}

	@Override
	public void showPrecachedInterstitialAd()
	{
		VunglePub.displayAdvert();
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void destroy()
	{
	}

	@Override
	public String getNetworkName()
	{
		return "Vungle";
	}

	@Override
	public RentavikAdType getAdType()
	{
		return RentavikAdType.INTERSTITIAL_AD_TYPE;
	}

	@Override
	public void startTransaction(Map<String, ?> params)
			throws IllegalArgumentException
	{
		// The name read here labels every later listener callback; before the first transaction it
		// is null.
		networkName = (String) params.get("adaptorName");

		// VunglePub keeps a single static listener, so each transaction replaces whatever the
		// previous one installed.
		VunglePub.setEventListener(new VunglePub.EventListener()
		{
			public void onVungleView(double timeWatched, double totalAdDuration)
			{
			}

			public void onVungleAdStart()
			{
				rentavikAdaptorListener.shownFullscreen(new IRentavikAdaptorListener.FullscreenInfo(networkName, true));
			}

			public void onVungleAdEnd()
			{
				rentavikAdaptorListener.dismissedFullscreen(new IRentavikAdaptorListener.FullscreenInfo(networkName, true));
			}
		});
	}

	@Override
	public void endTransaction(TransactionCode transactionCode)
	{
		VunglePub.setEventListener(null);
	}

	@Override
	public boolean supports(String feature)
	{
		// Only "precacheInterstitial" is supported; a null feature throws NullPointerException.
		return feature.equals("precacheInterstitial");
	}

	@Override
	public void stop()
	{
	}
}
