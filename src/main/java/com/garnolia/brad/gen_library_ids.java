/*
 * Supplies the fixed identifiers the ad networks read when setting up their SDKs; each
 * package-private getter returns a constant literal.
 */
package com.garnolia.brad;

public class gen_library_ids {

    static String getadmob_appID() {
        return "TODO";
    }

    static String getadmob_placementID(){
        return "YOUR_ADMOB_PLACEMENT_ID";
    }

    /**
     * Used as the AppLovin SDK key in MAXAdNetwork.GetAppLovinSdkInstance.
     */
    static String getapplovin() {
        return "YOUR_APPLOVIN_SDK_KEY";
    }

    static String getfyber_appID() {
        return "YOUR_FYBER_APP_ID";
    }

    static String getfyber_placementID(){
        return "YOUR_FYBER_PLACEMENT_ID";
    }

    static String getgoogleAdManager_appID() {
        return "YOUR_GOOGLE_AD_MANAGER_APP_ID";
    }

    /**
     * Appended to MAXAdNetwork's unit id list in its constructor.
     */
    static String getmax_unitID() {
        return "YOUR_MAX_UNIT_ID";
    }
    
    static String getmax_banner_unitID() {
        return "YOUR_MAX_BANNER_UNIT_ID";
    }

    static String getmax_rewarded_unitID() {
        return "TODO";
    }
    
    static String getamazon_appId() {
        return "YOUR_AMAZON_APP_ID";
    }
    
    /**
     * Sizes the Amazon video bid request in MAXAdNetwork.FetchAd.
     */
    static String getamazon_unitID() {
        return "YOUR_AMAZON_UNIT_ID";
    }

}
