/*
 * Wraps Google Mobile Ads interstitials as one ad network behind the JavaExternalAdNetwork base
 * class. The constructor initializes the ads SDK and applies an ad volume. FetchAd builds a fresh
 * InterstitialAd, attaches a listener bound to this object and loads it, asking for
 * non-personalized ads when the stored consent status says so. IsReady reports whether that ad has
 * loaded and ShowAd displays it, so FetchAd has to run before either does useful work. Calls into
 * the ads, consent and remote-config libraries go through static wrappers that log the call, skip
 * it when DexBridge reports that SDK disabled, and time it with StartTimeStats.
 */
package com.garnolia.brad;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

//===========================================================================
// AdMob AdNetwork
//===========================================================================
public class AdMobAdNetwork extends JavaExternalAdNetwork
{
	/**
	 * Passes networkAddress to the base class first, then initializes the ads SDK with the current
	 * activity and the gen_library_ids.getadmob() value. SetAdVolume runs after initialization, so
	 * the first volume applied comes either from remote config or from the 0.45 default.
	 */
	public
	AdMobAdNetwork(long networkAddress)
	{
		super(networkAddress);

		Log.i("brad", "AdMobAdNetwork()");

		safedk_MobileAds_initialize(JavaExternalAdNetwork.GetActivity(), gen_library_ids.getadmob());

		SetAdVolume();
	}


	/**
	 * Static factory hook that returns a new AdMobCreator on each call.
	 */
	static
	JavaExternalAdNetwork.AdNetworkCreator getCreator()
	{
		return new AdMobCreator();
	}
	

	@Override
	public String
	GetName()
	{
		return "admob";
	}

	
	/**
	 * Uses the same gen_library_ids.getadmob() value as the ad unit id that the constructor passes
	 * to MobileAds initialization.
	 */
	@Override
	public
	void FetchAd()
	{
		FetchAd(gen_library_ids.getadmob());
	}

	
	/**
	 * Each call replaces interstitialAd with a new instance, so an ad loaded by an earlier fetch
	 * is dropped and IsReady reports false until the new one loads. Volume is reapplied first, so
	 * a remote value that became available after construction takes effect here.
	 */
	@Override
	public
	void FetchAd(String id)
	{
		// Logged before interstitialAd is replaced, so this line reports the previous ad, or none
		// on the first fetch.
		Log.d("brad", "AdMobAdNetwork::FetchAd() - mediation class=" + GetAdditionalInfo());

		SetAdVolume();

		interstitialAd = safedk_InterstitialAd_init(JavaExternalAdNetwork.GetActivity());
		
		safedk_InterstitialAd_setAdUnitId(interstitialAd, id);
		
		// Set an AdListener on the InterstitialAd.
		safedk_InterstitialAd_setAdListener(interstitialAd, safedk_AdMobListener_init(this));

		// Create an ad request; ask for non-personalized ads when the user has not consented.
		AdRequest.Builder request_builder = safedk_AdRequest$Builder_init();
		// Consent is read from the ConsentInformation singleton for the current activity on every
		// fetch, so a change in consent applies to the next request.
		ConsentStatus consentStatus = safedk_ConsentInformation_getConsentStatus(safedk_ConsentInformation_getInstance(JavaExternalAdNetwork.GetActivity()));
		// Only NON_PERSONALIZED adds the extras; any other status, such as PERSONALIZED or
		// UNKNOWN, sends the request without them.
		if (consentStatus == safedk_getSField_ConsentStatus_NON_PERSONALIZED())
		{
			Bundle extras = new Bundle();
			// An npa value of "1" in the extras for AdMobAdapter is the Mobile Ads SDK's way of
			// asking for non-personalized ads.
			extras.putString("npa", "1");
			// addNetworkExtrasBundle returns the builder, and the result is reassigned so the
			// build step uses the returned reference.
			request_builder = safedk_AdRequest$Builder_addNetworkExtrasBundle(request_builder, AdMobAdapter.class, extras);
		}

		// Loading runs asynchronously; its outcome is reported to the AdMobListener attached
		// above, and IsReady stays false until it completes.
		safedk_InterstitialAd_loadAd(interstitialAd, safedk_AdRequest$Builder_build(request_builder));

		// This second log reads the newly created ad rather than the previous one.
		Log.d("brad", "AdMobAdNetwork::FetchAd() - mediation class=" + GetAdditionalInfo());		
	}

	
	/**
	 * Builds a suffix for log lines from the current ad's mediation adapter class name, or reports
	 * none while no ad has been created.
	 */
	@Override
	public
	String GetAdditionalInfo()
	{
		if (interstitialAd != null)
		{
			return " - mediation: " + safedk_InterstitialAd_getMediationAdapterClassName(interstitialAd);
		}
		return " - mediation: none";
	}


	@Override
	public boolean
	IsReady()
	{
		// The null check covers calls before the first FetchAd. isLoaded is true only once the
		// current ad has finished loading, and its wrapper yields false when the ads SDK is
		// disabled.
		if (interstitialAd != null && safedk_InterstitialAd_isLoaded(interstitialAd))
		{
  			return true;
		}
		
		return false;
	}

	
	// Uses the remotely configured volume once known, otherwise the default.
	public
	void SetAdVolume()
	{
		// -1.0f marks that no remote value has been parsed yet. Example: a remote value " 0.3 " is
		// trimmed, parsed to 0.3, stored and applied, and later calls skip the lookup and reapply
		// 0.3. An empty value applies the 0.45 default but leaves adVolume at -1, so the next call
		// queries remote config again.
		if (adVolume == -1.0f)
		{
			String vol = safedk_FirebaseRemoteConfig_getString(safedk_FirebaseRemoteConfig_getInstance(), "admob_volume_android");
			if (!"".equals(vol)) {
			    // Float.valueOf throws NumberFormatException for a non-numeric value; it is not
			    // caught here, so it propagates to the constructor or FetchAd.
			    adVolume = Float.valueOf(vol.trim());
			    safedk_MobileAds_setAppVolume(adVolume);
			}
			else {
			    safedk_MobileAds_setAppVolume(defaultAdVolume);
			}
		} 
		else {
		    safedk_MobileAds_setAppVolume(adVolume);
		}
	}

	
	/**
	 * Calls the inherited AdWillShow hook before show, so that hook runs before the ad appears.
	 * Precondition: FetchAd must have run, since interstitialAd is passed on unchecked and the
	 * wrapper calls show() on it when the ads SDK is enabled.
	 */
	@Override
	public
	void ShowAd()
	{
		Log.d("brad", "AdMobAdNetwork::ShowAd() - mediation class=" + GetAdditionalInfo());

		AdWillShow();

		safedk_InterstitialAd_show(interstitialAd);
	}


	/**
	 * Current interstitial, replaced on each FetchAd; null until the first fetch.
	 */
	InterstitialAd  interstitialAd = null;
	/**
	 * Parsed remote volume, or the -1.0f marker while none has been parsed.
	 */
	float adVolume = -1.0f;
	/**
	 * Volume applied whenever remote config yields an empty value.
	 */
	final float defaultAdVolume = 0.45f;

	/**
	 * The wrappers below share one pattern: log the call descriptor, return a fallback without
	 * touching the library when DexBridge reports its SDK disabled, and otherwise run the call
	 * between startMeasure and stopMeasure, both given the same descriptor string. Here the
	 * fallback is null, which FetchAd then holds as its builder.
	 */
	public static AdRequest.Builder safedk_AdRequest$Builder_addNetworkExtrasBundle(AdRequest.Builder builder, Class adapter, Bundle networkExtras) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdRequest$Builder;->addNetworkExtrasBundle(Ljava/lang/Class;Landroid/os/Bundle;)Lcom/google/android/gms/ads/AdRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdRequest$Builder;->addNetworkExtrasBundle(Ljava/lang/Class;Landroid/os/Bundle;)Lcom/google/android/gms/ads/AdRequest$Builder;");
        AdRequest.Builder out = builder.addNetworkExtrasBundle(adapter, networkExtras);
        stats.stopMeasure("Lcom/google/android/gms/ads/AdRequest$Builder;->addNetworkExtrasBundle(Ljava/lang/Class;Landroid/os/Bundle;)Lcom/google/android/gms/ads/AdRequest$Builder;");
        return out;
    }

    /**
     * Returns null when the ads SDK is disabled; loadAd is gated on the same flag and returns
     * early then, so the null request is never dereferenced.
     */
    public static AdRequest safedk_AdRequest$Builder_build(AdRequest.Builder builder) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdRequest$Builder;->build()Lcom/google/android/gms/ads/AdRequest;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdRequest$Builder;->build()Lcom/google/android/gms/ads/AdRequest;");
        AdRequest out = builder.build();
        stats.stopMeasure("Lcom/google/android/gms/ads/AdRequest$Builder;->build()Lcom/google/android/gms/ads/AdRequest;");
        return out;
    }

    /**
     * Creates the builder that FetchAd fills in; null when the ads SDK is disabled.
     */
    public static AdRequest.Builder safedk_AdRequest$Builder_init() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdRequest$Builder;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdRequest$Builder;-><init>()V");
        AdRequest.Builder out = new AdRequest.Builder();
        stats.stopMeasure("Lcom/google/android/gms/ads/AdRequest$Builder;-><init>()V");
        return out;
    }

    /**
     * When the ads SDK is disabled, returns DexBridge.generateEmptyObject for ConsentStatus
     * instead of reading consent.
     */
    public static ConsentStatus safedk_ConsentInformation_getConsentStatus(ConsentInformation consentInformation) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/ads/consent/ConsentInformation;->getConsentStatus()Lcom/google/ads/consent/ConsentStatus;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (ConsentStatus) DexBridge.generateEmptyObject("Lcom/google/ads/consent/ConsentStatus;");
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/ads/consent/ConsentInformation;->getConsentStatus()Lcom/google/ads/consent/ConsentStatus;");
        ConsentStatus out = consentInformation.getConsentStatus();
        stats.stopMeasure("Lcom/google/ads/consent/ConsentInformation;->getConsentStatus()Lcom/google/ads/consent/ConsentStatus;");
        return out;
    }

    /**
     * Null when disabled; getConsentStatus checks the same flag and returns before dereferencing
     * it.
     */
    public static ConsentInformation safedk_ConsentInformation_getInstance(Context context) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/ads/consent/ConsentInformation;->getInstance(Landroid/content/Context;)Lcom/google/ads/consent/ConsentInformation;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/ads/consent/ConsentInformation;->getInstance(Landroid/content/Context;)Lcom/google/ads/consent/ConsentInformation;");
        ConsentInformation out = ConsentInformation.getInstance(context);
        stats.stopMeasure("Lcom/google/ads/consent/ConsentInformation;->getInstance(Landroid/content/Context;)Lcom/google/ads/consent/ConsentInformation;");
        return out;
    }

    /**
     * Feeds GetAdditionalInfo; the fallback is DexBridge's generated String object.
     */
    public static String safedk_InterstitialAd_getMediationAdapterClassName(InterstitialAd interstitialAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->getMediationAdapterClassName()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;->getMediationAdapterClassName()Ljava/lang/String;");
        String out = interstitialAd.getMediationAdapterClassName();
        stats.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->getMediationAdapterClassName()Ljava/lang/String;");
        return out;
    }

    /**
     * Null when disabled, which leaves interstitialAd null, so IsReady stays false and
     * GetAdditionalInfo reports none.
     */
    public static InterstitialAd safedk_InterstitialAd_init(Context context) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;-><init>(Landroid/content/Context;)V");
        InterstitialAd interstitialAd = new InterstitialAd(context);
        stats.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;-><init>(Landroid/content/Context;)V");
        return interstitialAd;
    }

    /**
     * Returns false when disabled, and IsReady passes that through.
     */
    public static boolean safedk_InterstitialAd_isLoaded(InterstitialAd interstitialAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return false;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
        boolean out = interstitialAd.isLoaded();
        stats.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
        return out;
    }

    /**
     * Starts the asynchronous load; returns without loading when the ads SDK is disabled.
     */
    public static void safedk_InterstitialAd_loadAd(InterstitialAd interstitialAd, AdRequest request) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
        interstitialAd.loadAd(request);
        stats.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
    }

    /**
     * Attaches the listener that receives load and display callbacks; does nothing when disabled.
     */
    public static void safedk_InterstitialAd_setAdListener(InterstitialAd interstitialAd, AdListener adListener) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
        interstitialAd.setAdListener(adListener);
        stats.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
    }

    public static void safedk_InterstitialAd_setAdUnitId(InterstitialAd interstitialAd, String adUnitId) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
        interstitialAd.setAdUnitId(adUnitId);
        stats.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
    }

    /**
     * Does nothing when disabled, although ShowAd has already called AdWillShow by that point.
     */
    public static void safedk_InterstitialAd_show(InterstitialAd interstitialAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->show()V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;->show()V");
        interstitialAd.show();
        stats.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->show()V");
    }

    /**
     * Called only from the constructor, using the initialize form that takes a context and an app
     * id string.
     */
    public static void safedk_MobileAds_initialize(Context context, String appId) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/MobileAds;->initialize(Landroid/content/Context;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAds;->initialize(Landroid/content/Context;Ljava/lang/String;)V");
        MobileAds.initialize(context, appId);
        stats.stopMeasure("Lcom/google/android/gms/ads/MobileAds;->initialize(Landroid/content/Context;Ljava/lang/String;)V");
    }

    /**
     * Sets the app-wide ad volume through MobileAds; SetAdVolume reaches this on each of its
     * paths.
     */
    public static void safedk_MobileAds_setAppVolume(float volume) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/MobileAds;->setAppVolume(F)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAds;->setAppVolume(F)V");
        MobileAds.setAppVolume(volume);
        stats.stopMeasure("Lcom/google/android/gms/ads/MobileAds;->setAppVolume(F)V");
    }

    /**
     * Gated on the com.google.ads flag like the library wrappers, so with that SDK disabled no
     * listener is created and null is returned.
     */
    public static AdMobListener safedk_AdMobListener_init(AdMobAdNetwork adMobAdNetwork) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/garnolia/brad/d;-><init>(Lcom/garnolia/brad/AdMobAdNetwork;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/garnolia/brad/d;-><init>(Lcom/garnolia/brad/AdMobAdNetwork;)V");
        AdMobListener out = new AdMobListener(adMobAdNetwork);
        stats.stopMeasure("Lcom/garnolia/brad/d;-><init>(Lcom/garnolia/brad/AdMobAdNetwork;)V");
        return out;
    }

    /**
     * Gated on its own flag, com.google.firebase.remoteconfig, so the remote volume lookup can be
     * switched off separately from the ads SDK; returns null then.
     */
    public static FirebaseRemoteConfig safedk_FirebaseRemoteConfig_getInstance() {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/e;->d()Lcom/google/firebase/remoteconfig/e;");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            return null;
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.firebase.remoteconfig", "Lcom/google/firebase/remoteconfig/e;->d()Lcom/google/firebase/remoteconfig/e;");
        FirebaseRemoteConfig out = FirebaseRemoteConfig.getInstance();
        stats.stopMeasure("Lcom/google/firebase/remoteconfig/e;->d()Lcom/google/firebase/remoteconfig/e;");
        return out;
    }

    /**
     * Reads one remote-config string by key. It checks the same flag as getInstance, so a null
     * instance from that method never reaches the getString call.
     */
    public static String safedk_FirebaseRemoteConfig_getString(FirebaseRemoteConfig remoteConfig, String key) {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/e;->a(Ljava/lang/String;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.firebase.remoteconfig", "Lcom/google/firebase/remoteconfig/e;->a(Ljava/lang/String;)Ljava/lang/String;");
        String out = remoteConfig.getString(key);
        stats.stopMeasure("Lcom/google/firebase/remoteconfig/e;->a(Ljava/lang/String;)Ljava/lang/String;");
        return out;
    }

    /**
     * Reads the enum constant behind the same gate; FetchAd compares the stored consent status
     * against this value with ==.
     */
    public static ConsentStatus safedk_getSField_ConsentStatus_NON_PERSONALIZED() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/ads/consent/ConsentStatus;->NON_PERSONALIZED:Lcom/google/ads/consent/ConsentStatus;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (ConsentStatus) DexBridge.generateEmptyObject("Lcom/google/ads/consent/ConsentStatus;");
        }

        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/ads/consent/ConsentStatus;->NON_PERSONALIZED:Lcom/google/ads/consent/ConsentStatus;");
        ConsentStatus nonPersonalized = ConsentStatus.NON_PERSONALIZED;
        stats.stopMeasure("Lcom/google/ads/consent/ConsentStatus;->NON_PERSONALIZED:Lcom/google/ads/consent/ConsentStatus;");
        return nonPersonalized;
    }
}
