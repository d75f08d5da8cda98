// Stand-in for the Play Games service. It is not rebuilt: it keeps each achievement (by id) and
// each leaderboard's score, which a test sets up, and its clients answer from that state. A call
// from a client whose account is no longer signed in fails with status 4 (sign-in required);
// while "failure" holds a status code, every call fails with it.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Games {
	public static final Map<String, Achievement> achievements = Collections.synchronizedMap(new LinkedHashMap<>());
	/** Leaderboards by id, each with its best score, or null before any. */
	public static final Map<String, Long> leaderboards = Collections.synchronizedMap(new LinkedHashMap<>());
	public static volatile Integer failure;

	interface Work<T> {
		T run() throws ApiException;
	}

	static <T> Task<T> call(GoogleSignInAccount account, Work<T> work) {
		try {
			if (account != GoogleSignIn.getLastSignedInAccount(null)) {
				throw new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
			}
			if (failure != null) {
				throw new ApiException(new Status(failure));
			}
			return Tasks.forResult(work.run());
		} catch (ApiException e) {
			return Tasks.forException(e);
		}
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient(account);
	}

	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
		return new AchievementsClient(account);
	}

	public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
		return new PlayersClient(account);
	}

	public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
		return new GamesClient();
	}
}
