/*
 * Adapts the FairBid interstitial API to the JavaExternalAdNetwork base, turning listener events
 * into the base's ad lifecycle calls. FetchAd records the placement and requests it, and IsReady
 * and ShowAd act on that same recorded placement. The InterstitialCallbacks listener reports
 * availability, show, click, hide and show failure back to the base. expectingDismiss, set on
 * show, makes DismissAd report a dismissal at most once per shown ad. GDPR consent is pushed at
 * construction and again on each consent change.
 */
package com.garnolia.brad;

import com.garnolia.brad.java_events.Delegate0;
import com.fyber.a_2;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.user.UserInfo;

public class FyberAdNetwork extends JavaExternalAdNetwork
{
	public static String TAG = "Fyber";
	private boolean expectingDismiss = false;
	/**
	 * Starts empty, so IsReady or ShowAd called before any FetchAd passes an empty placement.
	 */
	private String currentPlacement = "";

	public FyberAdNetwork(long uniqueCppAdNetworkInstanceHandle)
	{
		super(uniqueCppAdNetworkInstanceHandle);

		a_2.b_2.a(true);
		a_2.c(gen_library_ids.getfyber_appID()).d().g(GetActivity());

		// Registered per instance, so every constructed network re-sends consent whenever
		// GDPRConsentManager.UpdateStatus fires.
		GDPRConsentManager.onStatusChanged.Add(new Delegate0()
		{
			@Override
			public void run()
			{
				UserInfo.setGdprConsent(Native.GDPRIsPersonalizedAds(), GetActivity());
			}
		});
		UserInfo.setGdprConsent(Native.GDPRIsPersonalizedAds(), GetActivity());
	}

	@Override
	public String GetName() { return "fyber"; }

	@Override
	public void FetchAd(String placementID)
	{
		// An empty placementID selects the generated default, so FetchAd("") requests the
		// placement returned by gen_library_ids.getfyber_placementID().
		currentPlacement = "".equals(placementID) ? gen_library_ids.getfyber_placementID() : placementID;
		InterstitialListener listener = new InterstitialCallbacks();
		// A fresh listener is set through this static call on every fetch.
		Interstitial.setInterstitialListener(listener);
		a_2.b_2.a(true);
		Interstitial.request(currentPlacement);
	}

	@Override
	public boolean IsReady()
	{
		return Interstitial.isAvailable(currentPlacement);
	}

	@Override
	public void ShowAd()
	{
		Interstitial.show(currentPlacement, GetActivity());
	}

	@Override
	public void DismissAd()
	{
		// onHide also lands here, so the flag limits a dismissal to one report after onShow, even
		// if the SDK hides the ad and the owner also dismisses it.
		if (expectingDismiss)
		{
			expectingDismiss = false;
			this.AdDismissed();
		}
	}

	private String GetAdditionalInfo(ImpressionData data)
	{
		if (data != null)
		{

			String SDK = "SDK: " + data.getDemandSource();

			String AD = " AD: " + data.getAdvertiserDomain() +
				" (Creative ID: " + data.getCreativeId() +
				", Campaign ID: " + data.getCampaignId() + ")";

			return " - " + SDK + AD;
		}
		return " - No Impression Data";
	}

	private void ReportAdditionalInfo(ImpressionData data)
	{
		this.MediatedInfoAvailable(GetAdditionalInfo(data));
	}

	static AdNetworkCreator getCreator()
	{
		return FyberAdNetwork::new;
	}

	private class InterstitialCallbacks implements InterstitialListener
	{
		@Override
		public void onRequestStart(String placementId)
		{
		}

		@Override
		public void onAvailable(String placementId)
		{
			FyberAdNetwork.this.AdFetchSucceeded();
		}

		@Override
		public void onUnavailable(String placementId)
		{
			FyberAdNetwork.this.AdFetchFailed();
		}

		@Override
		public void onShow(String placementId, ImpressionData impressionData)
		{

			FyberAdNetwork.this.ReportAdditionalInfo(impressionData);
			AppsFlyerAdViewEvent.Invoke("fyber", "Interstitial", placementId);
			FyberAdNetwork.this.expectingDismiss = true;
			FyberAdNetwork.this.AdWillShow();
		}

		@Override
		public void onClick(String placementId)
		{
			AppsFlyerAdClickEvent.Invoke("fyber", "Interstitial", placementId);
		}

		@Override
		public void onHide(String placementId)
		{
			FyberAdNetwork.this.DismissAd();
		}

		@Override
		public void onShowFailure(String placementId, ImpressionData impressionData)
		{
			// A failed show reports a dismissal directly without touching expectingDismiss, so the
			// attempt is closed out without waiting for onHide.
			FyberAdNetwork.this.ReportAdditionalInfo(impressionData);
			FyberAdNetwork.this.AdDismissed();
		}
	}
}
