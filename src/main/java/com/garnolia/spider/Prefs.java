/*
 * Static store for two string settings, the last version launched and the rating request date,
 * kept in the SharedPreferences handed to Init. Init must run first, because every getter and
 * setter dereferences prefs.
 */
package com.garnolia.spider;

import android.content.SharedPreferences;

public class Prefs
{
    public static void Init(SharedPreferences _prefs)
    {
        prefs=_prefs;
        if(prefs==null)
        {
            // prefs is assigned before this check, so it stays null after the throw.
            throw new RuntimeException("Prefs.java: SharedPreferences in Init is null");
        }
    }
    
    public static String GetLastVersionLaunched()
    {
        // Returns an empty string when the key was never written.
        return prefs.getString(LAST_VERSION_LAUNCHED_KEY,"");
    }
    
    public static void SetLastVersionLaunched(String lastVersion)
    {
        SharedPreferences.Editor e=prefs.edit();
        e.putString(LAST_VERSION_LAUNCHED_KEY,lastVersion);
        // commit writes synchronously on the calling thread.
        e.commit();
    }
    
    public static String GetRatingRequestDate()
    {
        return prefs.getString(RATING_REQUEST_DATE_KEY,"");
    }
    
    public static void SetRatingRequestDate(String ratingRequestDate)
    {
        SharedPreferences.Editor e=prefs.edit();
        e.putString(RATING_REQUEST_DATE_KEY,ratingRequestDate);
        e.commit();
    }
    
    public static final String TAG="Spider";
    
    private static SharedPreferences prefs=null;
    
    private static final String LAST_VERSION_LAUNCHED_KEY="LastVersionLaunched";
    private static final String RATING_REQUEST_DATE_KEY="RatingRequestDate";
}
