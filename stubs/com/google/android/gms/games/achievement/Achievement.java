// Stand-in for a Play Games achievement, as the service keeps it.
package com.google.android.gms.games.achievement;

/**
 * The real Achievement is an interface; here a test builds one, and the clients change its public
 * state and steps.
 */
public class Achievement {
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	private final String id;
	private final int type;
	private final int totalSteps;
	public int state = STATE_REVEALED;
	public int currentSteps;

	public Achievement(String id, int type, int totalSteps) {
		this.id = id;
		this.type = type;
		this.totalSteps = totalSteps;
	}

	Achievement copy() {
		Achievement copy = new Achievement(id, type, totalSteps);
		copy.state = state;
		copy.currentSteps = currentSteps;
		return copy;
	}

	public String getAchievementId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public int getCurrentSteps() {
		return currentSteps;
	}

	public int getTotalSteps() {
		return totalSteps;
	}
}
