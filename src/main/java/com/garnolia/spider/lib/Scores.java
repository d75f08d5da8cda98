/*
 * Score-service facade whose lifecycle, score and achievement-progress calls do nothing. It
 * returns empty player details and sends high-score and achievement display straight to Spider.
 */
package com.garnolia.spider.lib;

import android.content.Context;

public class Scores {
	public static final String TAG = "Spider";

	public static void Init(Context context) {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onDestroy() {
	}

	/**
	 * Reports the service as present while IsAuthenticated always reports it signed out, so
	 * callers see an available but unauthenticated service.
	 */
	public static boolean IsAvailable() {
		return true;
	}

	public static boolean IsAuthenticated() {
		return false;
	}

	public static void AddScore(final String leaderboardId, long score) {
	}

	public static void ShowHighScores(int scoreset) {
		Spider.ShowHighScores(scoreset);
	}

	public static void UpdateAchievement(final String achievementId, float percentComplete) {
	}

	public static void ActivateAchievement(final String achievementId) {
	}

	public static String GetPlayerId() {
		return "";
	}

	public static String GetPlayerName() {
		return "";
	}

	public static void ShowAchievements(String[] titles, String[] descriptions,String[] identifiers,boolean[] achieved) {
		Spider.ShowAchievements(titles, descriptions,identifiers,achieved);
	}
}
