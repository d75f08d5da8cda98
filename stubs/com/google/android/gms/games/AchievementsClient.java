// Stand-in for the Play Games achievements client: unlocks and steps change the service's state,
// loads give a copy of it. An unknown id fails with status 26561, steps on an achievement that is
// not incremental with 26562.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

/**
 * Unlocks, steps and loads act on the achievements kept in Games, and no request reaches any
 * server.
 */
public class AchievementsClient {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final int STATUS_ACHIEVEMENT_UNKNOWN = 26561;
	public static final int STATUS_ACHIEVEMENT_NOT_INCREMENTAL = 26562;
	private final GoogleSignInAccount account;

	AchievementsClient(GoogleSignInAccount account) {
		this.account = account;
	}

	private static Achievement find(String id) throws ApiException {
		Achievement achievement = Games.achievements.get(id);
		if (achievement == null) {
			throw new ApiException(new Status(STATUS_ACHIEVEMENT_UNKNOWN));
		}
		return achievement;
	}

	/**
	 * The intent carries only an action; no achievements screen answers it here.
	 */
	public Task<Intent> getAchievementsIntent() {
		return Games.call(account, () -> new Intent(ACTION_SHOW_ACHIEVEMENTS));
	}

	public Task<Void> unlockImmediate(String id) {
		return Games.call(account, () -> {
			find(id).state = Achievement.STATE_UNLOCKED;
			return null;
		});
	}

	/** Resolves to true when these steps unlocked the achievement. */
	public Task<Boolean> setStepsImmediate(String id, int steps) {
		return Games.call(account, () -> {
			Achievement achievement = find(id);
			if (achievement.getType() != Achievement.TYPE_INCREMENTAL) {
				throw new ApiException(new Status(STATUS_ACHIEVEMENT_NOT_INCREMENTAL));
			}
			boolean wasUnlocked = achievement.state == Achievement.STATE_UNLOCKED;
			achievement.currentSteps = Math.max(achievement.currentSteps, Math.min(steps, achievement.getTotalSteps()));
			if (achievement.currentSteps >= achievement.getTotalSteps()) {
				achievement.state = Achievement.STATE_UNLOCKED;
			}
			return !wasUnlocked && achievement.state == Achievement.STATE_UNLOCKED;
		});
	}

	/**
	 * forceReload is ignored: every load copies the current state, where the real client may
	 * answer from its cache.
	 */
	public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
		return Games.call(account, () -> new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(Games.achievements.values()))));
	}
}
