/*
 * Thin static wrapper over FlurryAgent that opens and closes analytics sessions and logs named
 * events. It turns typed parameters into the String-to-String map the agent takes, and each
 * overload builds a fresh map sized for its one or two parameters.
 */
package com.garnolia.spider;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FlurryLog
{
    public static void StartSession(Context context,String key)
    {
        FlurryAgent.onStartSession(context,key);
    }
    
    public static void StopSession(Context context)
    {
        FlurryAgent.onEndSession(context);
    }
    
    public static void LogEvent(String name)
    {
        FlurryAgent.logEvent(name,null);
    }
    
    public static void LogEvent(String name,String paramName0,boolean param0)
    {
        HashMap<String,String> params=new HashMap<String,String>(1);
        // Booleans are sent as the strings true or false.
        params.put(paramName0,Boolean.toString(param0));
        FlurryAgent.logEvent(name,params);
    }
    
    public static void LogEvent(String name,String paramName0,int param0)
    {
        HashMap<String,String> params=new HashMap<String,String>(1);
        params.put(paramName0,Integer.toString(param0));
        FlurryAgent.logEvent(name,params);
    }
    
    /**
     * If paramName0 equals paramName1, the second put replaces the first, so only the boolean
     * value is sent.
     */
    public static void LogEvent(String name,String paramName0,int param0,String paramName1,boolean param1)
    {
        HashMap<String,String> params=new HashMap<String,String>(2);
        params.put(paramName0,Integer.toString(param0));
        params.put(paramName1,Boolean.toString(param1));
        FlurryAgent.logEvent(name,params);
    }
}
