// Stand-in for the Play Games leaderboards client: a leaderboard keeps the best score submitted;
// an id the service does not hold fails with status 10 (developer error).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
	private final GoogleSignInAccount account;

	LeaderboardsClient(GoogleSignInAccount account) {
		this.account = account;
	}

	private static void check(String id) throws ApiException {
		if (!Games.leaderboards.containsKey(id)) {
			throw new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR));
		}
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		return Games.call(account, () -> new Intent(ACTION_SHOW_LEADERBOARDS));
	}

	public Task<Void> submitScoreImmediate(String id, long score) {
		return Games.call(account, () -> {
			check(id);
			Long best = Games.leaderboards.get(id);
			// The higher score always wins here; a real leaderboard can be set so that lower
			// scores rank first.
			Games.leaderboards.put(id, best == null ? score : Math.max(best, score));
			return null;
		});
	}

	/**
	 * span and collection are ignored: each leaderboard keeps one best score, not one for each
	 * time span and collection.
	 */
	public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String id, int span, int collection) {
		return Games.call(account, () -> {
			check(id);
			Long best = Games.leaderboards.get(id);
			return new AnnotatedData<>(best == null ? null : new LeaderboardScore(best));
		});
	}
}
