/*
 * Adapts the Millennial Media interstitial SDK to the JavaExternalAdNetwork base class, and works
 * only on Android API 16 (Jelly Bean) or newer. The static onCreate initializes the SDK with the
 * activity's application, and the constructor sets the site id. FetchAd creates and loads an
 * interstitial, registering this object as its listener. The SDK callbacks then become base-class
 * reports such as AdFetchSucceeded or AdDismissed. The interstitialAd field holds the current ad,
 * and each fetch replaces it.
 */
package com.garnolia.brad;

import android.os.Build;
import android.util.Log;

import com.millennialmedia.AppInfo;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;

public class OneMobileAdNetwork extends JavaExternalAdNetwork implements InterstitialAd.InterstitialListener
{
    /**
     * True on API 16 or newer; every SDK call except those in ShowAd and IsReady checks it first.
     */
    static public boolean IsDeviceCompatible()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Older devices get null instead of a creator.
     */
    static AdNetworkCreator getCreator()
    {
        if (!IsDeviceCompatible())
            return null;

        return new OneMobileAdNetworkCreator();
    }

    @Override
    public String GetName()
    {
        return "onemobile";
    }

    static public void onCreate()
    {
        Log.d("brad", "OneMobileAdNetwork::onCreate()");

        if (IsDeviceCompatible ())
        {
            try
            {
                // An initialization failure is only printed, so later SDK calls still run.
                MMSDK.initialize(GetActivity().getApplication());
            } catch (MMException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Log.i ("brad", "OneMobileAdNetwork - device sdk version too low");
        }
    }

    public OneMobileAdNetwork(long in_sdkObject)
    {
        super(in_sdkObject);

        Log.i ("brad", "OneMobileAdNetwork()");

        // The site id is set only on compatible devices; if setting it fails, construction still
        // completes.
        if (IsDeviceCompatible ())
        {
            try
            {
                AppInfo appInfo = new AppInfo()
                        .setSiteId(gen_library_ids.getonemobile_site_id());
                MMSDK.setAppInfo(appInfo);
            }
            catch (MMException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void FetchAd()
    {
        FetchAd(gen_library_ids.getonemobile_placement_id());
    }

    /**
     * On an incompatible device nothing is loaded and no fetch result is ever reported.
     */
    public void FetchAd(String in_placementID)
    {
        Log.d("brad", "OneMobileAdNetwork::FetchAd()");

        if (IsDeviceCompatible ())
        {
            try
            {
                interstitialAd = InterstitialAd.createInstance(in_placementID);
                interstitialAd.setListener(this);
                // Null metadata loads the ad without extra request details.
                InterstitialAd.InterstitialAdMetadata adMetadata = null;
                interstitialAd.load(GetActivity(), adMetadata);
            }
            catch (MMException e)
            {
                e.printStackTrace();
                // A thrown exception still ends the fetch with a failure report, just as
                // onLoadFailed does.
                AdFetchFailed();
            }
        }
    }

    public boolean IsReady()
    {
        // False before any fetch, and always false on incompatible devices, because the field
        // stays null there.
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * Expects IsReady() to be true, since interstitialAd stays null until FetchAd runs on a
     * compatible device. AdWillShow is reported only when show() returns without throwing; when it
     * throws, the failed show is reported as a dismissal, as onShowFailed does.
     */
    public void ShowAd()
    {
        Log.d("brad", "OneMobileAdNetwork::ShowAd()");

        try
        {
            interstitialAd.show(GetActivity());
            AdWillShow();
        }
        catch (MMException e)
        {
            e.printStackTrace();
            AdDismissed();
        }
    }

    /**
     * This callback, onClicked and onShown only log; onShown reports nothing because ShowAd
     * already sends AdWillShow.
     */
    public void onAdLeftApplication(InterstitialAd ad)
    {
        Log.d("brad", "OneMobileAdNetwork::onAdLeftApplication()");
    }

    public void onClicked(InterstitialAd ad)
    {
        Log.d("brad", "OneMobileAdNetwork::onClicked()");
    }

    public void onClosed(InterstitialAd ad)
    {
        Log.d("brad", "OneMobileAdNetwork::onClosed()");
        // A normal close and a failed show both end in AdDismissed.
        AdDismissed();
    }

    public void onExpired(InterstitialAd ad)
    {
        Log.d("brad", "OneMobileAdNetwork::onExpired()");
        // Expiry is reported separately so the base class can tell a stale ad from a failed fetch.
        AdExpired();
    }

    public void onLoadFailed(InterstitialAd ad, InterstitialAd.InterstitialErrorStatus errorStatus)
    {
        Log.d("brad", "OneMobileAdNetwork::onLoadFailed() Error Code: " + errorStatus.toString());
        AdFetchFailed();
    }

    public void onLoaded(InterstitialAd ad)
    {
        Log.d("brad", "OneMobileAdNetwork::onLoaded()");
        AdFetchSucceeded();
    }

    public void onShowFailed(InterstitialAd ad, InterstitialAd.InterstitialErrorStatus errorStatus)
    {
        Log.d("brad", "OneMobileAdNetwork::onShowFailed() Error Code: " + errorStatus.toString());
        AdDismissed();
    }
    public void onShown(InterstitialAd ad)
    {
        Log.d("brad", "OneMobileAdNetwork::onShown()");
    }

    private InterstitialAd interstitialAd;
}
