package com.garnolia.spider.lib;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;

/**
 * The application. Keeps its context for the classes that have no activity at hand, loads the
 * engine before the first screen calls into it, and subscribes DeepLinks to AppsFlyer.
 */
public class GarnoliaApp extends Application {
	private static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// Spider.onCreate reaches RemoteConfig's natives before it first touches Native.
		System.loadLibrary("spider");
		DeepLinks.SetUpAppsFlyerDeepLinkSubscriber(AppsFlyerLib.getInstance());
	}
}
