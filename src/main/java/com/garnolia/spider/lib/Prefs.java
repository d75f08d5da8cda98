/*
 * Persists the game's launch bookkeeping, prompt dates, several string histories and arbitrary
 * keyed strings in one SharedPreferences instance held in a static field. Init must run before any
 * other method, since each one reads or edits that field. Single values each get one fixed key.
 * String arrays are flattened into a size entry plus one entry per index, written through a single
 * editor and committed synchronously.
 */
package com.garnolia.spider.lib;

import android.content.SharedPreferences;

public class Prefs {
	public static final String TAG = "Spider";

	/**
	 * Set by Init and null until then, so any getter or setter called earlier fails with a
	 * NullPointerException.
	 */
	private static SharedPreferences prefs;

	private static final String RATING_REQUEST_DATE_KEY = "RatingRequestDate";

	private static final String GDPR_DIALOG_DATE_KEY = "GDPRDialogDate";

	private static final String LAST_GAME_VERSION_LAUNCHED_KEY = "LastVersionLaunched";

	private static final String OS_VERSION_INFO_KEY = "OSVersionInfo";
	private static final String OS_VERSION_INFO_SIZE_KEY = "OSVersionInfoSize";

	private static final String LAST_OS_VERSION_LAUNCHED_KEY = "LastOSVersionLaunched";

	private static final String GAME_VERSION_INFO_KEY = "GameVersionInfo";
	private static final String GAME_VERSION_INFO_SIZE_KEY = "GameVersionInfoSize";

	private static final String BRAD_PARAMS_HISTORY_KEY = "BradParamsHistory";
	private static final String BRAD_PARAMS_HISTORY_SIZE_KEY = "BradParamsHistorySize";

	private static final String BRAD_PARAMS_FETCH_DATE_KEY = "BradParamsFetchDate";

	private static final String RECENT_AD_NETWORKS_KEY = "RecentAdNetworks";
	private static final String RECENT_AD_NETWORKS_SIZE_KEY = "RecentAdNetworksSize";

	public static void Init(SharedPreferences prefs) {
		Prefs.prefs = prefs;

		// The field is already overwritten here, so a null argument leaves the class unusable even
		// after an earlier successful Init.
		if (prefs == null) {
			throw new RuntimeException("Prefs.java: SharedPreferences in Init is null");
		}
	}

	/**
	 * Rebuilds the array from the size entry written by SetGameVersionInfo; with no size stored
	 * the count defaults to 0 and an empty array comes back.
	 */
	public static String[] GetGameVersionInfo() {
		int gameVersionInfoSize = prefs.getInt(GAME_VERSION_INFO_SIZE_KEY, 0);

		String[] gameVersionInfo = new String[gameVersionInfoSize];

		for (int i = 0; i < gameVersionInfoSize; ++i) {
			// Element keys are the base key with the decimal index appended, e.g.
			// GameVersionInfo0, GameVersionInfo1; an element absent from the store reads back as
			// null.
			gameVersionInfo[i] = prefs.getString(GAME_VERSION_INFO_KEY + i, null);
		}

		return gameVersionInfo;
	}

	/**
	 * The size and every element go through one editor, so a single commit applies them together;
	 * a null array throws before anything is written.
	 */
	public static void SetGameVersionInfo(String[] gameVersionInfo) {
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt(GAME_VERSION_INFO_SIZE_KEY, gameVersionInfo.length);

		// Writing 3 elements and later 2 leaves GameVersionInfo2 stored, but it is never read
		// again because readers stop at the new size.
		for (int i = 0; i < gameVersionInfo.length; ++i) {
			editor.putString(GAME_VERSION_INFO_KEY + i, gameVersionInfo[i]);
		}

		editor.commit();
	}

	/**
	 * Same size-plus-indexed-key layout as GetGameVersionInfo, under the OS version keys.
	 */
	public static String[] GetOSVersionInfo() {
		int osVersionInfoSize = prefs.getInt(OS_VERSION_INFO_SIZE_KEY, 0);

		String[] OSVersionInfo = new String[osVersionInfoSize];

		for (int i = 0; i < osVersionInfoSize; ++i) {
			OSVersionInfo[i] = prefs.getString(OS_VERSION_INFO_KEY + i, null);
		}

		return OSVersionInfo;
	}

	public static void SetOSVersionInfo(String[] osVersionInfo) {
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt(OS_VERSION_INFO_SIZE_KEY, osVersionInfo.length);

		for (int i = 0; i < osVersionInfo.length; ++i) {
			editor.putString(OS_VERSION_INFO_KEY + i, osVersionInfo[i]);
		}

		editor.commit();
	}

	public static String GetLastOSVersionLaunched() {
		return prefs.getString(LAST_OS_VERSION_LAUNCHED_KEY, "");
	}

	public static void SetLastOSVersionLaunched(String lastOSVersionLaunched) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(LAST_OS_VERSION_LAUNCHED_KEY, lastOSVersionLaunched);
		editor.commit();
	}

	public static String GetRatingRequestDate() {
		return prefs.getString(RATING_REQUEST_DATE_KEY, "");
	}

	public static void SetRatingRequestDate(String ratingRequestDate) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(RATING_REQUEST_DATE_KEY, ratingRequestDate);
		editor.commit();
	}

	public static String GetGDPRDialogDate() {
		return prefs.getString(GDPR_DIALOG_DATE_KEY, "");
	}

	public static void SetGDPRDialogDate(String gdprDialogDate) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(GDPR_DIALOG_DATE_KEY, gdprDialogDate);
		editor.commit();
	}

	public static String GetLastGameVersionLaunched() {
		return prefs.getString(LAST_GAME_VERSION_LAUNCHED_KEY, "");
	}

	public static void SetLastGameVersionLaunched(String lastGameVersionLaunched) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(LAST_GAME_VERSION_LAUNCHED_KEY, lastGameVersionLaunched);
		editor.commit();
	}

	/**
	 * Same layout as the other array getters, under the BradParamsHistory keys.
	 */
	public static String[] GetBradParamsHistory() {
		int bradParamsHistorySize = prefs.getInt(BRAD_PARAMS_HISTORY_SIZE_KEY, 0);

		String[] bradParamsHistory = new String[bradParamsHistorySize];

		for (int i = 0; i < bradParamsHistorySize; ++i) {
			bradParamsHistory[i] = prefs.getString(BRAD_PARAMS_HISTORY_KEY + i, null);
		}

		return bradParamsHistory;
	}

	public static void SetBradParamsHistory(String[] bradParamsHistory) {
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt(BRAD_PARAMS_HISTORY_SIZE_KEY, bradParamsHistory.length);

		for (int i = 0; i < bradParamsHistory.length; ++i) {
			editor.putString(BRAD_PARAMS_HISTORY_KEY + i, bradParamsHistory[i]);
		}

		editor.commit();
	}

	public static String GetBradParamsFetchDate() {
		return prefs.getString(BRAD_PARAMS_FETCH_DATE_KEY, "");
	}

	public static void SetBradParamsFetchDate(String date) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(BRAD_PARAMS_FETCH_DATE_KEY, date);
		editor.commit();
	}

	/**
	 * Same layout as the other array getters, under the RecentAdNetworks keys; it pairs with
	 * SetRecentAdNetworks below.
	 */
	public static String[] GetRecentAdNetworks() {
		int recentAdNetworksSize = prefs.getInt(RECENT_AD_NETWORKS_SIZE_KEY, 0);

		String[] recentAdNetworks = new String[recentAdNetworksSize];

		for (int i = 0; i < recentAdNetworksSize; ++i) {
			recentAdNetworks[i] = prefs.getString(RECENT_AD_NETWORKS_KEY + i, null);
		}

		return recentAdNetworks;
	}

	public static void SetRecentAdNetworks(String[] recentAdNetworks) {
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt(RECENT_AD_NETWORKS_SIZE_KEY, recentAdNetworks.length);

		for (int i = 0; i < recentAdNetworks.length; ++i) {
			editor.putString(RECENT_AD_NETWORKS_KEY + i, recentAdNetworks[i]);
		}

		editor.commit();
	}

	/**
	 * Uses the same store as the fixed keys above, so passing one of their key strings overwrites
	 * that entry.
	 */
	public static void saveString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * An unset key reads back the same as a stored empty value; getValueIsSet tells the two apart.
	 */
	public static String loadString(String key) {
		return prefs.getString(key, "");
	}

	public static boolean getValueIsSet(String key){
		return prefs.contains(key);
	}
}
