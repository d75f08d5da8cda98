/*
 * Bridges a game's native code to Google Play Games. Static entry points forward to the single
 * instance set by the constructor, which signs in through Google Sign-In, builds the Play Games
 * clients for that account and reports each asynchronous result back through Native callbacks.
 * Signed-in state means both a last signed-in account and a non-null client set, and every action
 * checks it first and does nothing otherwise. The show actions try silent sign-in first and fall
 * back to the interactive sign-in screen, while showingDialogs keeps a second request from opening
 * another screen.
 */
package com.garnolia.gpg;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public class GooglePlayGamesManager {



    private static final String TAG = "GooglePlayGamesManager";
    /**
     * Set by each constructor call, so the most recently created manager receives all static
     * calls; a static call before any manager is constructed throws NullPointerException.
     */
    private static GooglePlayGamesManager instance;
    /**
     * Built once in the constructor and reused for silent sign-in, the interactive sign-in intent
     * and sign-out.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private Activity mActivity;
    /**
     * Null until onConnected runs and again after onDisconnected; IsSignedIn treats null as signed
     * out, so every client call sits behind that check.
     */
    private PlayGamesClients mPlayGamesClients = null;
    private GPGSnapshotManager gpgSnapshot = null;
    private Object GoogleSignInAccount;
    /**
     * True from the moment a show method starts until DialogDismissed runs; both show methods
     * return at once while it is set.
     */
    private boolean showingDialogs = false;
    /**
     * The empty string means no player is known; each fetched ID is compared against it so
     * AuthenticationChanged fires only when the player changes.
     */
    private String cachedPlayerID = "";


    public GooglePlayGamesManager(Activity activity) {
        instance = this;
        mActivity = activity;
        // The client is only created here, not signed in, so initialSignIn or a show request has
        // to start sign-in before any other action does anything.
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity,
                new GoogleSignInOptions.Builder(GetSignInOptions()).build());
    }



    /**
     * Returns the cached ID without querying the service; it stays empty until the first player-ID
     * fetch after a connect succeeds.
     */
    public static String GetPlayerId() { return instance.GetPlayerId_impl(); }
    private String GetPlayerId_impl() { return cachedPlayerID; }

    public static void ActivateAchievement(String achievementId) { instance.ActivateAchievement_impl(achievementId); }
    public static boolean IsAuthenticated() { return instance.IsSignedIn(); }
    public static void LoadCollectedPointsScore(String leaderboard) { instance.LoadCollectedPointsScore_impl(leaderboard); }
    public static void SendCollectedPointsUpdate(String leaderboard, long score) { instance.SendCollectedPointsUpdate_impl(leaderboard, score); }
    public static void ShowAchievementsWithSignInIfNecessary() { instance.ShowAchievementsWithSignInIfNecessary_impl(); }
    public static void ShowLeaderboardsWithSignInIfNecessary() { instance.ShowLeaderboardsWithSignInIfNecessary_impl(); }
    public static void SubmitScore(String leaderboard, long score) { instance.SubmitScore_impl(leaderboard, score); }
    public static void SyncAchievement(String achievementId) { instance.SyncAchievement_impl(achievementId); }
    public static void SyncAchievements() { instance.SyncAchievements_impl(); }
    public static void UpdateAchievement(String achievementId, int currentSteps, boolean unlock) { instance.UpdateAchievement_impl(achievementId, currentSteps, unlock); }

    public void ActivateAchievement_impl(String achievementId) {
        // Unlocks at once; native code is told only on success, and a signed-out call or a failed
        // request is dropped without any callback.
        if (IsSignedIn()) mPlayGamesClients.achievementsClient.unlockImmediate(achievementId).addOnSuccessListener((aVoid) -> Native.ActivatedAchievement(achievementId));
    }

    public GoogleSignInAccount GetGoogleSignInAccount() {
        // Reads Google Sign-In's cached account, which can be non-null even while no Play Games
        // clients exist yet.
        return GoogleSignIn.getLastSignedInAccount(mActivity);
    }



    private GoogleSignInOptions GetSignInOptions() {
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .build();
    }

    public void LoadCollectedPointsScore_impl(String leaderboard) {
        if (IsSignedIn()) {
            // Asks only for the current player's all-time score on the public leaderboard.
            mPlayGamesClients.leaderboardsClient.loadCurrentPlayerLeaderboardScore(leaderboard, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnSuccessListener((scoreData) -> {
                        long score = 0;
                        // When the service returns no score entry, the default 0 is what native
                        // code receives.
                        if (scoreData.get() != null) score = scoreData.get().getRawScore();
                        new StringBuilder().append("Successfully loaded score: [").append(score).append("] for leaderboard [").append(leaderboard).append("]");
                        Native.ScoreLoaded(score);
                    })
                    .addOnFailureListener((e) -> {
                        new StringBuilder().append("Failed to load score for leaderboard [").append(leaderboard).append("]");
                        Log.e(TAG, e.getMessage());
                        // Native code learns only that the load failed; the exception message goes
                        // to the log.
                        Native.ScoreLoadFailed();
                    });
        }
    }

    public void SendCollectedPointsUpdate_impl(String leaderboard, long score) {
        if (IsSignedIn()) {
            // Same request as SubmitScore_impl, but here both success and failure are reported to
            // native code.
            mPlayGamesClients.leaderboardsClient.submitScoreImmediate(leaderboard, score)
                    .addOnSuccessListener((aVoid) -> {
                        new StringBuilder().append("Successfully updated score [").append(score).append("] for leaderboard [").append(leaderboard.toString()).append("]");
                        Native.ScoreUpdateSent();
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            new StringBuilder().append("Failed to update score [").append(score).append("] for leaderboard [").append(leaderboard.toString()).append("]");
                            Log.e(TAG, e.getMessage());
                            Native.ScoreUpdateSendFailed();
                        }
                    });
        }
    }

    /**
     * The flag is set before the sign-in check and is cleared by DialogDismissed, or when the
     * request for the screen fails. That keeps a second tap from stacking another achievements
     * screen.
     */
    public void ShowAchievements() {
        if (showingDialogs) return;
        DialogShowing();
        if (IsSignedIn()) {
            mPlayGamesClients.achievementsClient.getAchievementsIntent()
                    .addOnSuccessListener((intent) -> safedk_Activity_startActivityForResult(mActivity, intent, RequestIDs.REQUEST_ACHIEVEMENTS))
                    .addOnFailureListener((e) -> {
                        // A handled sign-in error has already cleared the flag and may have opened
                        // sign-in tagged with the show-achievements code; any other error clears
                        // the flag here and tells native code.
                        if (!HandleApiException(e, RequestIDs.REQUEST_LOGIN_SHOW_ACHIEVEMENTS, true)) {
                            DialogDismissed();
                            onFailedToShowAchievements();
                        }
                    });
        }
    }

    public void ShowAchievementsWithSignInIfNecessary_impl() {
        // Signed in: show directly. Otherwise silent sign-in runs first, and its listener connects
        // and then shows, or opens interactive sign-in tagged REQUEST_LOGIN_SHOW_ACHIEVEMENTS.
        if (IsSignedIn()) {
            ShowAchievements();
        } else {
            signInSilently(CreateSignInListener(() -> ShowAchievements(), true, RequestIDs.REQUEST_LOGIN_SHOW_ACHIEVEMENTS));
        }
    }

    /**
     * Same guard as ShowAchievements: the flag is set before the sign-in check and cleared by
     * DialogDismissed, or when the request for the screen fails.
     */
    public void ShowLeaderboards() {
        if (showingDialogs) return;
        DialogShowing();
        if (IsSignedIn()) {
            mPlayGamesClients.leaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener((intent) -> safedk_Activity_startActivityForResult(mActivity, intent, RequestIDs.REQUEST_LEADERBOARDS))
                    .addOnFailureListener((e) -> {
                        // Same handling as the achievements screen, with the leaderboard request
                        // code and failure callback.
                        if (!HandleApiException(e, RequestIDs.REQUEST_LOGIN_SHOW_LEADERBOARDS, true)) {
                            DialogDismissed();
                            onFailedToShowLeaderboards();
                        }
                    });
        }
    }
    /**
     * Same flow as the achievements version, tagged REQUEST_LOGIN_SHOW_LEADERBOARDS when
     * interactive sign-in is needed.
     */
    private void ShowLeaderboardsWithSignInIfNecessary_impl() {
        if (IsSignedIn()) {
            ShowLeaderboards();
        } else {
            signInSilently(CreateSignInListener(() -> ShowLeaderboards(), true, RequestIDs.REQUEST_LOGIN_SHOW_LEADERBOARDS));
        }
    }

    public void onFailedToShowLeaderboards() {
        Native.FailedToShowPlayGamesLeaderboards();
    }
    public void onFailedToShowAchievements() {
        Native.FailedToShowPlayGamesAchievements();
    }

    private void DialogShowing() { showingDialogs = true; }

    /**
     * Public so code outside this class can release the guard once a screen closes; until then
     * both show methods do nothing.
     */
    public void DialogDismissed() { showingDialogs = false; }

    public void SubmitScore_impl(String leaderboard, long score) {
        if (IsSignedIn()) {
            // Nothing is reported to native code on this path; only a failure is logged.
            mPlayGamesClients.leaderboardsClient
                    .submitScoreImmediate(leaderboard, score)
                    .addOnSuccessListener((aVoid) -> new StringBuilder().append("Successfully submitted score [").append(score).append("] for leaderboard [").append(leaderboard.toString()).append("]"))
                    .addOnFailureListener((e) -> {
                        Log.e(TAG, "Failed to submit score [" + score + "] for leaderboard [" + leaderboard.toString() + "]");
                        Log.e(TAG, e.getMessage());
                    })
                    .addOnCanceledListener(() -> new StringBuilder().append("Cancelled submitting score [").append(score).append("] for leaderboard [").append(leaderboard.toString()).append("]"))
                    .addOnCompleteListener((task) -> new StringBuilder().append("Completed task of submitting score [").append(score).append("] for leaderboard [").append(leaderboard.toString()).append("]"));
        }
    }

    public void SyncAchievement_impl(String achievementId) {
        if (IsSignedIn()) {
            // load(false) lets the client answer from cached data rather than forcing a fresh
            // fetch from the server.
            mPlayGamesClients.achievementsClient.load(false)
                    .addOnSuccessListener((data) -> {
                        AchievementBuffer buffer = data.get();
                        Achievement result = null;
                        // Linear scan in which the first entry with an equal ID wins; if nothing
                        // matches, no native callback is made.
                        for (Achievement achievement : buffer) {
                            if (achievement.getAchievementId().equals(achievementId)) {
                                result = achievement;
                                break;
                            }
                        }
                        if (result != null) {
                            Native.SyncAchievements(new ReceivedAchievement[]{
                                    GetRecievedAchievementsFromAchievement(result)
                            });
                        } else new StringBuilder().append("Unable to find achievement matching the ID: [").append(achievementId).append("]");
                        // Released on both paths after the conversion, since ReceivedAchievement
                        // keeps only the ID string and a float.
                        buffer.release();
                    });
        }
    }

    public void SyncAchievements_impl() {
        if (IsSignedIn()) {
            mPlayGamesClients.achievementsClient.load(false)
                    .addOnSuccessListener((data) -> {
                        ArrayList<ReceivedAchievement> achievementsList = new ArrayList<>();
                        AchievementBuffer buffer = data.get();

                        for (Achievement achievement : buffer) {
                            achievementsList.add(GetRecievedAchievementsFromAchievement(achievement));
                        }
                        // Released before the native call; the list already holds the ID and
                        // fraction taken from each entry.
                        buffer.release();
                        // Sends every loaded achievement in buffer order; an empty load sends an
                        // empty array.
                        Native.SyncAchievements(achievementsList.toArray(new ReceivedAchievement[achievementsList.size()]));
                    });
        }
    }

    /**
     * Produces a fraction from 0 to 1, not a percentage: an incremental achievement at 3 of 10
     * steps gives 0.3, and any other type gives 1 when unlocked and 0 otherwise.
     */
    private ReceivedAchievement GetRecievedAchievementsFromAchievement(Achievement achievement) {
        float percentComplete;
        if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
            float prog = achievement.getCurrentSteps();
            float target = achievement.getTotalSteps();
            // Float division, so a total of 0 steps yields NaN or Infinity instead of throwing.
            percentComplete = prog / target;
        } else  {
            if (achievement.getState() == Achievement.STATE_UNLOCKED) percentComplete = 1.0F;
            else percentComplete = 0.0F;
        }
        return new ReceivedAchievement(achievement.getAchievementId(), percentComplete);
    }

    public void UpdateAchievement_impl(String achievementId, int currentSteps, boolean unlock) {
        if (IsSignedIn()) {
            // Sets an absolute step count rather than adding to it; any success notifies native
            // code, whatever unlocked flag comes back.
            mPlayGamesClients.achievementsClient.setStepsImmediate(achievementId, currentSteps)
                    .addOnSuccessListener((unlocked) -> Native.ActivatedAchievement(achievementId))
                    .addOnFailureListener((exception) -> {
                        // Failures are ignored unless the caller asked for an unlock.
                        if (!unlock) return;
                        if (exception instanceof ApiException) {
                            ApiException apiException = (ApiException) exception;
                            // Status codes other than the one below are ignored.
                            switch (apiException.getStatusCode()) {
                                case 26562: // It's an unlockable achievement, not an incremental achievement
                                    ActivateAchievement(achievementId);
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Only ApiException with these two status codes is handled, and only then is true returned.
     * Every other failure is left to the caller. Both cases clear the dialog flag so a later show
     * request is not blocked.
     */
    private boolean HandleApiException(Exception exception, int requestId, boolean retry) {
        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            switch (apiException.getStatus().getStatusCode()) {
                case CommonStatusCodes.SIGN_IN_REQUIRED:
                    DialogDismissed();
                    onDisconnected();
                    if (retry) {
                        // Opens interactive sign-in tagged with requestId; the player-ID fetch
                        // passes false, so that path never opens any UI.
                        safedk_Activity_startActivityForResult(mActivity, mGoogleSignInClient.getSignInIntent(), requestId);
                    }
                    return true;
                case CommonStatusCodes.API_NOT_CONNECTED:
                    DialogDismissed();
                    onDisconnected();
                    // Also signs out, so the cached account goes away along with the clients.
                    mGoogleSignInClient.signOut();
                    return true;
            }
        }
        return false;
    }


    private OnCompleteListener<GoogleSignInAccount> CreateSignInListener(Runnable onSuccess, boolean retry, int requestCode) {
        return (task) -> {
            if (task.isSuccessful()) {
                // onConnected must run first, because onSuccess (for example ShowAchievements)
                // checks IsSignedIn, which needs the clients that onConnected creates.
                onConnected(task.getResult());
                onSuccess.run();
            } else {
                // Drops any stale clients and player ID before the optional fallback to the
                // interactive sign-in screen.
                onDisconnected();
                if (retry) {
                    safedk_Activity_startActivityForResult(mActivity, mGoogleSignInClient.getSignInIntent(), requestCode);
                }
            }
        };
    }


    private void signInSilently(OnCompleteListener<GoogleSignInAccount> onCompleteListener) {

        // Completes asynchronously; the listener receives either the account or the failure.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(onCompleteListener);


    }

    public void initialSignIn() {
        // A no-op action with retry false, so a failed silent attempt shows no sign-in screen.
        signInSilently(CreateSignInListener(() -> {
        }, false, RequestIDs.REQUEST_GOOGLE_PLAY_LOGIN));
        // Runs right away without waiting for the silent sign-in result.
        Native.PlayGamesInitialLogInRequested();
    }

    public void onConnected(GoogleSignInAccount signInAccount) {
        // Replaces any earlier client set; all four clients are bound to the given account.
        mPlayGamesClients = new PlayGamesClients(Games.getLeaderboardsClient(mActivity, signInAccount),
                Games.getAchievementsClient(mActivity, signInAccount),
                Games.getPlayersClient(mActivity, signInAccount),
                Games.getSnapshotsClient(mActivity, signInAccount));

        // Asynchronous, so GetPlayerId can still return the old or empty value right after
        // onConnected returns.
        updateCachedPlayerID(mPlayGamesClients.playersClient);

        GamesClient gamesClient = Games.getGamesClient(mActivity, signInAccount);


        // Play Games pop-ups, such as achievement unlocks, appear at the top center of this
        // activity's window.
        gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        gamesClient.setViewForPopups(mActivity.getWindow().getDecorView());
    }



    private void updateCachedPlayerID(PlayersClient playersClient) {
        playersClient.getCurrentPlayerId().addOnSuccessListener((playerId) -> {
            // Because onDisconnected resets the cache to the empty string, the first fetch after a
            // reconnect notifies native code again, while a repeat fetch for the same player does
            // not.
            if (!cachedPlayerID.equals(playerId)) {
                cachedPlayerID = playerId;
                Native.AuthenticationChanged();
            }
        }).addOnFailureListener((e) -> {
            e.getMessage();
            // With retry false and NONE, a sign-in error here only clears state and never launches
            // a sign-in screen.
            HandleApiException(e, RequestIDs.NONE, false);
        });
    }

    public void onDisconnected() {
        // Does not sign out, so Google Sign-In may still hold an account even though IsSignedIn
        // now returns false.
        mPlayGamesClients = null;
        cachedPlayerID = "";
    }

    private boolean IsSignedIn() {
        // Both checks are needed, because an account can exist from an earlier session before
        // onConnected has built the clients.
        return GoogleSignIn.getLastSignedInAccount(mActivity) != null && mPlayGamesClients != null;
    }

    // Starts the activity for a result, skipping null intents
    public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int requestCode) {
        // Logs a fixed debug line on every call, including calls with a null intent.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }


    public Activity GetActivity() {
        return mActivity;
    }


    /**
     * Null while signed out, so callers have to check before using any client.
     */
    public PlayGamesClients GetPlayGamesClients() {
        return mPlayGamesClients;
    }

    /**
     * Holds the four clients built for one account; onConnected replaces the whole set on each
     * connect.
     */
    public class PlayGamesClients {
        public final LeaderboardsClient leaderboardsClient;
        public final AchievementsClient achievementsClient;
        public final PlayersClient playersClient;
        public final SnapshotsClient mSnapshotsClient;

        public PlayGamesClients(LeaderboardsClient leaderboardsClient,
                                AchievementsClient achievementsClient,
                                PlayersClient playersClient,
                                SnapshotsClient mSnapshotsClient) {
            this.leaderboardsClient = leaderboardsClient;
            this.achievementsClient = achievementsClient;
            this.playersClient = playersClient;
            this.mSnapshotsClient = mSnapshotsClient;
        }
    }


    /**
     * Sent to native code in arrays; percentComplete is a fraction from 0 to 1.
     */
    public class ReceivedAchievement {
        public final String id;
        public final float percentComplete;

        public ReceivedAchievement(String id, float percentComplete) {
            this.id = id;
            this.percentComplete = percentComplete;
        }

        public String GetId() { return id; }

        public float GetPercentComplete() { return percentComplete; }
    }
}
