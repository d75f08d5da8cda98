package com.garnolia.spider.lib;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

public final class DeepLinks {

	private final static String gameName = "spider";

	private DeepLinks() {
		// Do nothing! Static functionality only.
	}

	/**
	 * A null command is dropped here, so callers need not check.
	 */
	private static void HandleCommandText(String deepLinkCommand, boolean fromAppsFlyer) {
		if(deepLinkCommand == null) {
			return;
		}

		// We will pass forward the command to the native Game code to handle.
		// fromAppsFlyer tells the native side which path produced the command.
		Native.HandleDeepLink(deepLinkCommand, fromAppsFlyer);
	}

	private static boolean IsInternalDeeplink(@NonNull Uri data) {
		// Example URI: brainiumspider://brainiumpromo

		// Scheme is not case sensitive.
		// The application WILL check for IgnoreCase equality.
		return "brainiumspider".equalsIgnoreCase(data.getScheme());
	}

	/**
	 * Only the presence of af_sub1 matters. A key with an empty value still counts as an AppsFlyer
	 * link.
	 */
	private static boolean IsAppsflyerDeeplink(@NonNull Uri data) {
		// We are inspecting af_sub1
		String deepLinkCommand = data.getQueryParameter("af_sub1");

		return deepLinkCommand != null;
	}

	public static boolean WillHandleCommand(Intent intent) {
		Uri data = intent.getData();
		if(data == null) {
			return false;
		}

		// Either test is enough to claim the intent.
		return IsInternalDeeplink(data) || IsAppsflyerDeeplink(data);
	}

	public static void LoaderActivityCreatedWithIntent(Intent intent) {
		Uri data = intent.getData();
		if(data == null) {
			return;
		}

		// Only our own scheme is handled here. A link that also carries af_sub1 is left to the
		// AppsFlyer callback, so it is not handled twice.
		if(!IsInternalDeeplink(data)) {
			return;
		}

		// If this is an Appsflyer deep link, we don't want to do anything here.
		// Appsflyer SDK has been told to call back with the "real" deep link.
		if(IsAppsflyerDeeplink(data)) {
			return;
		}

		// This IS an internal deep link.
		// Brainiumspider://GarnoliaPromo
		String command = data.getHost();

		HandleCommandText(command, false);
	}

	public static void SetUpAppsFlyerDeepLinkSubscriber(@NonNull AppsFlyerLib garnoliaAppsFlyerLib) {
		garnoliaAppsFlyerLib.subscribeForDeepLink(new DeepLinkListener() {
			@Override
			public void onDeepLinking(@NonNull DeepLinkResult deepLinkResult) {
				DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
				// NOT_FOUND and ERROR both return without forwarding a command.
				if(dlStatus == DeepLinkResult.Status.NOT_FOUND) {
					return;
				}

				if (dlStatus == DeepLinkResult.Status.ERROR) {
					return;
				}

				// Successful deep linking
				try {
					DeepLink deepLink = deepLinkResult.getDeepLink();
					String command = deepLink.getAfSub1();

					HandleCommandText(command, true);
				} catch (Exception e) {
					// Sometimes deep link and/or af_sub1 can be null or empty, protect client from a crash.
				}
			}
		});
	}

}
