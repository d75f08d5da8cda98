/*
 * Checks how the Play Games manager tracks sign-in and what reaches the engine and the games
 * service. A resume tries a silent sign-in and reports new players. The leaderboards and
 * achievements screens open under request codes 4 and 5, or when signed out through a sign-in
 * screen under 6 or 7. Achievements and scores reach the service only while connected. API errors
 * are injected through Games.failure, and each test starts signed out with empty service records.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.achievement.Achievement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

public class GooglePlayGamesManagerTest extends AppTestSupport {
	@Before
	public void signOutAndClearTheService() {
		// Signing in with null leaves no account, so launches start signed out unless a test signs
		// in first.
		GoogleSignIn.signIn(null);
		Games.failure = null;
		Games.achievements.clear();
		Games.leaderboards.clear();
	}

	private static ActivityController<Spider> launchSignedIn(String playerId) {
		GoogleSignIn.signIn(new GoogleSignInAccount(playerId));
		return launch();
	}

	private static IntentForResult next(Spider activity) {
		// Idles first so that starts queued on the main looper have happened before the shadow is
		// asked. A null result means nothing was started.
		idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private static void assertStarted(Spider activity, int requestCode, String action) {
		IntentForResult started = next(activity);
		assertEquals(requestCode, started.requestCode);
		assertEquals(action, started.intent.getAction());
	}

	@Test
	public void resumeSignsInSilentlyAndTellsTheEngineOfEachNewPlayer() {
		ActivityController<Spider> controller = launch();
		// A signed-out launch asks once for the initial log-in, reports an empty player id and
		// starts no sign-in screen, because the resume sign-in is silent.
		assertEquals(1, calls("lib.Native.PlayGamesInitialLogInRequested").size());
		assertFalse(GooglePlayGamesManager.IsAuthenticated());
		assertEquals("", GooglePlayGamesManager.GetPlayerId());
		assertNull(next(controller.get()));

		GoogleSignIn.signIn(new GoogleSignInAccount("p1"));
		controller.pause().resume();
		idle();
		assertTrue(GooglePlayGamesManager.IsAuthenticated());
		assertEquals("p1", GooglePlayGamesManager.GetPlayerId());
		// A resume with the same player does not tell the engine again. Only the switch to p2 adds
		// a second AuthenticationChanged call.
		controller.pause().resume();
		idle();
		assertEquals(1, calls("lib.Native.AuthenticationChanged").size());
		GoogleSignIn.signIn(new GoogleSignInAccount("p2"));
		controller.pause().resume();
		idle();
		assertEquals("p2", GooglePlayGamesManager.GetPlayerId());
		assertEquals(2, calls("lib.Native.AuthenticationChanged").size());
	}

	@Test
	public void screensOpenOnceUntilDismissedAndDisconnectOnlyWhenReconnectIsRequired() {
		ActivityController<Spider> controller = launchSignedIn("p1");
		Spider activity = controller.get();
		GooglePlayGamesManager.ShowLeaderboardsWithSignInIfNecessary();
		IntentForResult leaderboards = next(activity);
		assertEquals(4, leaderboards.requestCode);
		assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, leaderboards.intent.getAction());
		// While the leaderboards screen is open, asking for achievements starts nothing.
		GooglePlayGamesManager.ShowAchievementsWithSignInIfNecessary();
		assertNull(next(activity));

		// The pause and resume free the screen again, so achievements now opens under code 5.
		controller.pause().resume();
		GooglePlayGamesManager.ShowAchievementsWithSignInIfNecessary();
		IntentForResult achievements = next(activity);
		assertEquals(5, achievements.requestCode);
		assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, achievements.intent.getAction());

		// A cancelled screen result keeps the connection; only RESULT_RECONNECT_REQUIRED drops it.
		shadowOf(activity).receiveResult(leaderboards.intent, Activity.RESULT_CANCELED, null);
		assertTrue(GooglePlayGamesManager.IsAuthenticated());
		shadowOf(activity).receiveResult(achievements.intent, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
		assertFalse(GooglePlayGamesManager.IsAuthenticated());
	}

	/** Signed out, show() opens the sign-in screen; a cancelled one tells the engine, a signed-in one shows the screen. */
	private static void signInScreenThenScreen(Runnable show, int signInCode, int screenCode, String failed) {
		Spider activity = launch().get();
		show.run();
		IntentForResult signIn = next(activity);
		assertEquals(signInCode, signIn.requestCode);
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
		// A cancelled sign-in reports the failure once and opens nothing.
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		assertEquals(List.of(failed), calls("lib.Native.FailedToShow"));
		assertNull(next(activity));

		show.run();
		signIn = next(activity);
		// The account is set before the OK result arrives, so the handler finds p1 and goes on to
		// open the screen under screenCode.
		GoogleSignIn.signIn(new GoogleSignInAccount("p1"));
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
		assertEquals(screenCode, next(activity).requestCode);
		assertEquals("p1", GooglePlayGamesManager.GetPlayerId());
	}

	@Test
	public void leaderboardsSignInScreenResult() {
		signInScreenThenScreen(GooglePlayGamesManager::ShowLeaderboardsWithSignInIfNecessary, 6, 4,
				"lib.Native.FailedToShowPlayGamesLeaderboards()");
	}

	@Test
	public void achievementsSignInScreenResult() {
		signInScreenThenScreen(GooglePlayGamesManager::ShowAchievementsWithSignInIfNecessary, 7, 5,
				"lib.Native.FailedToShowPlayGamesAchievements()");
	}

	@Test
	public void initialSignInResultConnectsOrDisconnects() {
		Spider activity = launch().get();
		GoogleSignIn.signIn(new GoogleSignInAccount("p1"));
		// Code 3 is the initial sign-in request. An OK result with a signed-in account connects
		// and reads the player id.
		activity.onActivityResult(3, Activity.RESULT_OK, new Intent());
		idle();
		assertEquals("p1", GooglePlayGamesManager.GetPlayerId());
		assertTrue(GooglePlayGamesManager.IsAuthenticated());

		// A cancelled result disconnects and empties the player id, even though GoogleSignIn still
		// holds p1.
		activity.onActivityResult(3, Activity.RESULT_CANCELED, null);
		assertFalse(GooglePlayGamesManager.IsAuthenticated());
		assertEquals("", GooglePlayGamesManager.GetPlayerId());
	}

	@Test
	public void achievementsUnlockStepAndSync() {
		Games.achievements.put("win", new Achievement("win", Achievement.TYPE_STANDARD, 0));
		Games.achievements.put("deals", new Achievement("deals", Achievement.TYPE_INCREMENTAL, 10));
		Games.achievements.put("flush", new Achievement("flush", Achievement.TYPE_STANDARD, 0));
		launchSignedIn("p1");

		// An unlock and a step both report ActivatedAchievement, in call order.
		GooglePlayGamesManager.ActivateAchievement("win");
		GooglePlayGamesManager.UpdateAchievement("deals", 3, false);
		idle();
		assertEquals(List.of("lib.Native.ActivatedAchievement(win)", "lib.Native.ActivatedAchievement(deals)"),
				calls("lib.Native.ActivatedAchievement"));

		GooglePlayGamesManager.SyncAchievements();
		GooglePlayGamesManager.SyncAchievement("deals");
		GooglePlayGamesManager.SyncAchievement("unknown");
		idle();
		// Progress is printed with two decimals. win is unlocked (1.00), deals has 3 of its 10
		// steps (0.30) and flush has nothing (0.00). A single sync lists only its achievement, and
		// an unknown id adds no call.
		assertEquals(List.of("lib.Native.SyncAchievements(win=1.00, deals=0.30, flush=0.00)",
				"lib.Native.SyncAchievements(deals=0.30)"), calls("lib.Native.SyncAchievements"));
	}

	@Test
	public void failedStepsFallBackToAnUnlockOnlyForNonIncrementalWhenAsked() {
		Games.achievements.put("win", new Achievement("win", Achievement.TYPE_STANDARD, 0));
		launchSignedIn("p1");
		// Steps on a standard achievement fail. Without the fallback flag, win stays revealed, and
		// an unknown id fails even with the flag.
		GooglePlayGamesManager.UpdateAchievement("win", 5, false);
		GooglePlayGamesManager.UpdateAchievement("unknown", 5, true);
		idle();
		assertEquals(Achievement.STATE_REVEALED, Games.achievements.get("win").getState());

		// With the flag set, the failed step falls back to an unlock, which also tells the engine.
		GooglePlayGamesManager.UpdateAchievement("win", 5, true);
		idle();
		assertEquals(Achievement.STATE_UNLOCKED, Games.achievements.get("win").getState());
		assertEquals(List.of("lib.Native.ActivatedAchievement(win)"), calls("lib.Native.ActivatedAchievement"));
	}

	@Test
	public void scoresAreSubmittedSentAndLoaded() {
		// A null entry is a leaderboard with no score yet, which loads as 0.
		Games.leaderboards.put("points", null);
		launchSignedIn("p1");
		GooglePlayGamesManager.LoadCollectedPointsScore("points");
		idle();
		GooglePlayGamesManager.SubmitScore("points", 120);
		idle();
		assertEquals(120L, (long) Games.leaderboards.get("points"));

		// Sending collected points replaces the stored 120 with 300, which the next load returns.
		// An unknown leaderboard reports UpdateSendFailed and ScoreLoadFailed.
		GooglePlayGamesManager.SendCollectedPointsUpdate("points", 300);
		idle();
		GooglePlayGamesManager.LoadCollectedPointsScore("points");
		idle();
		GooglePlayGamesManager.SendCollectedPointsUpdate("unknown", 1);
		idle();
		GooglePlayGamesManager.LoadCollectedPointsScore("unknown");
		idle();
		assertEquals(List.of("lib.Native.ScoreLoaded(0)", "lib.Native.UpdateSent()", "lib.Native.ScoreLoaded(300)",
				"lib.Native.UpdateSendFailed()", "lib.Native.ScoreLoadFailed()"), scoreCalls());
	}

	private static List<String> scoreCalls() {
		List<String> found = calls("lib.Native.");
		// Keeps the calls whose names start with Score or UpdateSen, which covers the loaded,
		// load-failed, sent and send-failed reports in call order.
		found.removeIf(call -> !call.matches("lib\\.Native\\.(Score|UpdateSen).*"));
		return found;
	}

	@Test
	public void signedOutCallsReachNothing() {
		Games.achievements.put("win", new Achievement("win", Achievement.TYPE_STANDARD, 0));
		Games.leaderboards.put("points", null);
		launch();
		GooglePlayGamesManager.ActivateAchievement("win");
		GooglePlayGamesManager.UpdateAchievement("win", 1, true);
		GooglePlayGamesManager.SyncAchievements();
		GooglePlayGamesManager.SyncAchievement("win");
		GooglePlayGamesManager.SubmitScore("points", 5);
		GooglePlayGamesManager.SendCollectedPointsUpdate("points", 5);
		GooglePlayGamesManager.LoadCollectedPointsScore("points");
		idle();
		// Signed out, no call reaches the engine and the service records stay as they were: the
		// achievement is still revealed and the leaderboard still holds null.
		assertEquals(List.of(), calls("lib.Native.ActivatedAchievement"));
		assertEquals(List.of(), calls("lib.Native.SyncAchievements"));
		assertEquals(List.of(), scoreCalls());
		assertEquals(Achievement.STATE_REVEALED, Games.achievements.get("win").getState());
		assertNull(Games.leaderboards.get("points"));
	}

	@Test
	public void apiErrorFourDisconnectsAndReopensSignInOnlyWhenAsked() {
		// With failure 4 set before launch, the resume sign-in fails. The manager stays
		// disconnected and opens no sign-in screen on its own.
		Games.failure = 4;
		ActivityController<Spider> controller = launchSignedIn("p1");
		Spider activity = controller.get();
		assertFalse(GooglePlayGamesManager.IsAuthenticated());
		assertNull(next(activity));

		Games.failure = null;
		controller.pause().resume();
		idle();
		assertTrue(GooglePlayGamesManager.IsAuthenticated());
		// After that error, the next explicit request opens the sign-in screen under code 6 and
		// drops the connection, even though the service now succeeds. The request after it opens
		// the leaderboards.
		GoogleSignIn.signIn(new GoogleSignInAccount("p2"));
		GooglePlayGamesManager.ShowLeaderboardsWithSignInIfNecessary();
		assertStarted(activity, 6, GoogleSignInClient.ACTION_SIGN_IN);
		assertFalse(GooglePlayGamesManager.IsAuthenticated());

		GooglePlayGamesManager.ShowLeaderboardsWithSignInIfNecessary();
		assertStarted(activity, 4, LeaderboardsClient.ACTION_SHOW_LEADERBOARDS);
	}

	@Test
	public void apiErrorSeventeenDisconnectsAndSignsOut() {
		Spider activity = launchSignedIn("p1").get();
		// Failure 17 while opening achievements disconnects the manager and also signs the account
		// out, so GoogleSignIn has no last account.
		Games.failure = 17;
		GooglePlayGamesManager.ShowAchievementsWithSignInIfNecessary();
		assertNull(next(activity));
		assertFalse(GooglePlayGamesManager.IsAuthenticated());
		assertNull(GoogleSignIn.getLastSignedInAccount(activity));

		Games.failure = null;
		// Once signed in again, the screen opens directly under code 5 with no sign-in screen in
		// between.
		GoogleSignIn.signIn(new GoogleSignInAccount("p1"));
		GooglePlayGamesManager.ShowAchievementsWithSignInIfNecessary();
		assertStarted(activity, 5, AchievementsClient.ACTION_SHOW_ACHIEVEMENTS);
	}

	@Test
	public void otherApiErrorsTellTheEngineAndLeaveTheScreenFreeToOpen() {
		Spider activity = launchSignedIn("p1").get();
		// Any other code, here 7, reports FailedToShowPlayGamesLeaderboards. It keeps the
		// connection and frees the screen, so the next request opens it.
		Games.failure = 7;
		GooglePlayGamesManager.ShowLeaderboardsWithSignInIfNecessary();
		assertNull(next(activity));
		assertEquals(List.of("lib.Native.FailedToShowPlayGamesLeaderboards()"), calls("lib.Native.FailedToShow"));
		assertTrue(GooglePlayGamesManager.IsAuthenticated());

		Games.failure = null;
		GooglePlayGamesManager.ShowLeaderboardsWithSignInIfNecessary();
		assertStarted(activity, 4, LeaderboardsClient.ACTION_SHOW_LEADERBOARDS);
	}
}
