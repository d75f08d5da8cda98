/*
 * Connects the game's native code to Google Play Games sign-in, leaderboards and achievements. The
 * constructor builds a Google sign-in client and registers itself as the shared instance, so it
 * must run before any static entry point, since each of those forwards to that instance. Sign-in
 * is tried silently first; the leaderboards and achievements paths can fall back to the sign-in
 * screen. A successful sign-in builds per-account clients and caches the player ID, and every
 * operation checks IsSignedIn first and does nothing when it is false. Results go back through
 * Native callbacks, and sign-in failures clear the client state through HandleApiException.
 */
package com.garnolia.spider.lib;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import androidx.annotation.NonNull;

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
     * Carries an achievement ID and its completion as a fraction, where 1 means complete, to
     * Native.SyncAchievements. It is a non-static inner class, so each instance is tied to a
     * manager; GetRecievedAchievementsFromAchievement builds them.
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

    /**
     * Set by the constructor and read by every static method; a later constructor call replaces
     * it.
     */
    private static GooglePlayGamesManager instance = null;
    private Spider mActivity;
    /**
     * Non-null only between onConnected and onDisconnected, and IsSignedIn requires it, so a null
     * value blocks every Play Games call.
     */
    private PlayGamesClients mPlayGamesClients = null;
    /**
     * Blocks a second leaderboards or achievements screen from opening until DialogDismissed
     * clears it, or the request for the screen fails.
     */
    private boolean showingDialogs = false;

    /**
     * Holds the three clients built from one signed-in account, so that onConnected replaces them
     * together and onDisconnected drops them together.
     */
    private class PlayGamesClients {
        public final LeaderboardsClient leaderboardsClient;
        public final AchievementsClient achievementsClient;
        public final PlayersClient playersClient;

        public PlayGamesClients(LeaderboardsClient leaderboardsClient, AchievementsClient achievementsClient, PlayersClient playersClient) {
            this.leaderboardsClient = leaderboardsClient;
            this.achievementsClient = achievementsClient;
            this.playersClient = playersClient;
        }
    }

    /**
     * Empty until the asynchronous player ID lookup succeeds, and reset to empty on disconnect.
     */
    private String cachedPlayerID = "";
    private GoogleSignInClient mGoogleSignInClient;
    private Object GoogleSignInAccount;

    /**
     * Builds the sign-in client from the default games options returned by GetSignInOptions,
     * passed through one more builder copy.
     */
    public GooglePlayGamesManager(Spider activity)
    {
        instance = this;

        mActivity = activity;
        mGoogleSignInClient= GoogleSignIn.getClient(mActivity, new GoogleSignInOptions.Builder(GetSignInOptions()).build());
    }

    /**
     * The listener's flag is false, so a failed silent sign-in never opens the sign-in screen
     * here. Native code is told the initial login was requested at once, before the asynchronous
     * sign-in result arrives.
     */
    public void initialSignIn(){
        signInSilently(CreateSignInListener(() -> {
            // Nothing to do
        }, false, RequestIDs.GOOGLE_PLAY_LOGIN));

        Native.PlayGamesInitialLogInRequested();
    }

    private GoogleSignInOptions GetSignInOptions() {
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
    }

    private void signInSilently(OnCompleteListener<GoogleSignInAccount> signInListener) {
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(signInListener);
    }

    /**
     * Builds the shared completion handler for the silent sign-ins. On success it installs the
     * clients before running the follow-up, so a follow-up such as ShowLeaderboards already sees
     * IsSignedIn true. On failure it clears state and, when asked, launches the sign-in screen
     * under requestCode so the activity result can resume the flow.
     */
    private OnCompleteListener<GoogleSignInAccount> CreateSignInListener(Runnable postSignInSuccess, boolean convertToNonSilentIfModalNeeded, int requestCode) {
        return task -> {
            {
                if (task.isSuccessful()) {
                    onConnected(task.getResult());
                    postSignInSuccess.run();
                } else {
                    onDisconnected();

                    // Player will need to sign-in explicitly using via UI
                    if (convertToNonSilentIfModalNeeded) {
                        startActivityForResult(mActivity, mGoogleSignInClient.getSignInIntent(), requestCode);
                    }
                }
            }
        };
    }

    /**
     * Replaces any earlier clients with ones for this account. The player ID is fetched
     * asynchronously, so GetPlayerId can still return the old or empty value right after this
     * returns. Unlock popups are placed at the top centre of the activity's decor view.
     */
    public void onConnected(GoogleSignInAccount googleSignInAccount) {
        mPlayGamesClients = new PlayGamesClients(
            Games.getLeaderboardsClient(mActivity, googleSignInAccount),
            Games.getAchievementsClient(mActivity, googleSignInAccount),
            Games.getPlayersClient(mActivity, googleSignInAccount)
        );

        updateCachedPlayerID(mPlayGamesClients.playersClient);

        //Set up notifications for unlocks
        GamesClient gamesClient = Games.getGamesClient(mActivity, googleSignInAccount);
        gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        gamesClient.setViewForPopups(mActivity.getWindow().getDecorView());
    }

    /**
     * Can return null when no account is stored, which makes IsSignedIn false.
     */
    public GoogleSignInAccount GetGoogleSignInAccount() {
        return GoogleSignIn.getLastSignedInAccount(mActivity);
    }

    public void onDisconnected() {
        mPlayGamesClients = null;
        cachedPlayerID = "";
    }

    public void onFailedToShowLeaderboards() { Native.FailedToShowPlayGamesLeaderboards(); }
    public void onFailedToShowAchievements() { Native.FailedToShowPlayGamesAchievements(); }

    /**
     * Both checks are needed: a stored account can outlive the clients that onDisconnected or
     * HandleApiException cleared.
     */
    private boolean IsSignedIn(){
        return GetGoogleSignInAccount() != null && mPlayGamesClients != null;
    }

    private void DialogShowing() { showingDialogs = true; }
    public void DialogDismissed() { showingDialogs = false; }

    public static boolean IsAuthenticated() { return instance.IsSignedIn(); }

    public static void ShowLeaderboardsWithSignInIfNecessary(){ instance.ShowLeaderboardsWithSignInIfNecessary_impl(); }
    /**
     * When not signed in, the silent sign-in's success runs ShowLeaderboards; its failure opens
     * the sign-in screen under LOGIN_AND_SHOW_LEADERBOARDS.
     */
    private void ShowLeaderboardsWithSignInIfNecessary_impl(){
        if(IsSignedIn()){
            ShowLeaderboards();
        }
        else{
            signInSilently(CreateSignInListener(() -> ShowLeaderboards(), true, RequestIDs.LOGIN_AND_SHOW_LEADERBOARDS));
        }
    }

    public static void ShowAchievementsWithSignInIfNecessary(){ instance.ShowAchievementsWithSignInIfNecessary_impl(); }
    /**
     * Same flow as the leaderboards variant, with the achievements screen and
     * LOGIN_AND_SHOW_ACHIEVEMENTS.
     */
    public void ShowAchievementsWithSignInIfNecessary_impl() {
        if(IsSignedIn()){
            ShowAchievements();
        } else {
            signInSilently(CreateSignInListener(() -> ShowAchievements(), true, RequestIDs.LOGIN_AND_SHOW_ACHIEVEMENTS));
        }
    }

    public void ShowLeaderboards(){
        // Returns while a screen is open or pending. The flag is cleared by DialogDismissed, which
        // is public, or by the failure handling below.
        if(showingDialogs)
            return;

        DialogShowing();

        if(IsSignedIn()){
            // A shown screen returns under request code 4. Failures pass 6 to HandleApiException,
            // the same code the leaderboards sign-in fallback uses; one it does not handle clears
            // the flag and tells native code.
            mPlayGamesClients.leaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(intent -> startActivityForResult(mActivity, intent, RequestIDs.SHOW_LEADERBOARDS))
                    .addOnFailureListener(e -> {
                        if (!HandleApiException(e, RequestIDs.LOGIN_AND_SHOW_LEADERBOARDS, true)) {
                            DialogDismissed();
                            onFailedToShowLeaderboards();
                        }
                    });
        }
    }

    /**
     * Mirrors ShowLeaderboards with the achievements screen, SHOW_ACHIEVEMENTS and the
     * achievements failure callback.
     */
    public void ShowAchievements(){
        if(showingDialogs)
            return;

        DialogShowing();

        if(IsSignedIn()){
            mPlayGamesClients.achievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(intent -> startActivityForResult(mActivity, intent, RequestIDs.SHOW_ACHIEVEMENTS))
                    .addOnFailureListener(e -> {
                        if (!HandleApiException(e, RequestIDs.LOGIN_AND_SHOW_ACHIEVEMENTS, true)) {
                            DialogDismissed();
                            onFailedToShowAchievements();
                        }
                    });
        }
    }

    public static void ActivateAchievement(String achievementID){ instance.ActivateAchievement_impl(achievementID); }
    /**
     * Native code hears of the unlock only on success; a failed unlock produces no callback.
     */
    public void ActivateAchievement_impl(String achievementId) {
        if(IsSignedIn()) {
            mPlayGamesClients.achievementsClient.unlockImmediate(achievementId).addOnSuccessListener(aVoid -> Native.ActivatedAchievement(achievementId));
        }
    }

    public static void UpdateAchievement(String achievementID, int steps, boolean activateIfUpdateFails){ instance.UpdateAchievement_impl(achievementID, steps, activateIfUpdateFails); }
    /**
     * Sets the step count outright rather than adding to it. A successful call reports
     * ActivatedAchievement to native code.
     */
    public void UpdateAchievement_impl(String achievementId, int steps, boolean activateIfUpdateFails) {
        if(IsSignedIn()) {
            mPlayGamesClients.achievementsClient.setStepsImmediate(achievementId, steps).addOnSuccessListener(unlocked -> Native.ActivatedAchievement(achievementId)).addOnFailureListener(e -> {
                // Only for an ApiException with status 26562, and only when the caller allows it,
                // does this fall back to unlocking the achievement outright through
                // ActivateAchievement.
                if(activateIfUpdateFails && e instanceof ApiException && ((ApiException)e).getStatusCode() == 26562) {
                    ActivateAchievement(achievementId);
                }
            });
        }
    }

    public static void SyncAchievements(){ instance.SyncAchievements_impl(); }
    /**
     * load(false) does not force a reload, so cached data may be returned. Each achievement is
     * copied into a ReceivedAchievement before the buffer is released, because the buffer's
     * entries are not usable after release.
     */
    public void SyncAchievements_impl() {
        if(IsSignedIn()) {
            mPlayGamesClients.achievementsClient.load(false).addOnSuccessListener(data -> {
                ArrayList<ReceivedAchievement> achievementsList = new ArrayList<>();
                AchievementBuffer buffer = data.get();

                for(Achievement achievement: buffer) {
                    achievementsList.add(GetRecievedAchievementsFromAchievement(achievement));
                }

                buffer.release();
                Native.SyncAchievements(achievementsList.toArray(new ReceivedAchievement[achievementsList.size()]));
            });
        }
    }

    public static void SyncAchievement(String id){ instance.SyncAchievement_impl(id); }
    /**
     * Scans the loaded buffer for the first entry whose ID matches. A match goes to native code as
     * a one-element array; with no match, native code is not called.
     */
    public void SyncAchievement_impl(String id) {
        if(IsSignedIn()){
            mPlayGamesClients.achievementsClient.load(false).addOnSuccessListener(data -> {
                AchievementBuffer buffer =  data.get();

                Achievement toSync = null;
                for (Achievement achievement : buffer){
                    if (achievement.getAchievementId().equals(id)){
                        toSync = achievement;
                        break;
                    }
                }

                if (toSync != null){
                    Native.SyncAchievements(new ReceivedAchievement[] {GetRecievedAchievementsFromAchievement(toSync)});
                } else {
                    StringBuilder messageBuilder = new StringBuilder();
                    messageBuilder.append("Unable to find achievement matching the ID: [");
                    messageBuilder.append(id);
                    messageBuilder.append("]");
                }
                buffer.release();
            });
        }
    }

    /**
     * An incremental achievement gives currentSteps over totalSteps, e.g. 3 of 4 steps gives 0.75.
     * Any other type gives 1 when unlocked and 0 in every other state.
     */
    private ReceivedAchievement GetRecievedAchievementsFromAchievement(Achievement achievement) {
        float percentComplete;
        if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
            percentComplete = (float)achievement.getCurrentSteps()/(float)achievement.getTotalSteps();
        } else {
            if (achievement.getState() == Achievement.STATE_UNLOCKED) {
                percentComplete = 1;
            } else {
                percentComplete = 0;
            }
        }
        return new ReceivedAchievement(achievement.getAchievementId(), percentComplete);
    }

    public static void SubmitScore(String id, long scoreToSubmit) { instance.SubmitScore_impl(id, scoreToSubmit); }
    /**
     * Only a failed submission logs anything, with its message and exception text; native code
     * gets no callback on any outcome.
     */
    public void SubmitScore_impl(String id, long scoreToSubmit) {
        if(IsSignedIn()) {
            mPlayGamesClients.leaderboardsClient.submitScoreImmediate(id, scoreToSubmit)
                    .addOnSuccessListener(scoreSubmissionData -> {
                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder.append("Successfully submitted score [");
                        messageBuilder.append(scoreToSubmit);
                        messageBuilder.append("] for leaderboard [");
                        messageBuilder.append(id.toString());
                        messageBuilder.append("]");
                    })
                    .addOnFailureListener(e -> {
                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder.append("Failed to submit score [");
                        messageBuilder.append(scoreToSubmit);
                        messageBuilder.append("] for leaderboard [");
                        messageBuilder.append(id.toString());
                        messageBuilder.append("]");
                        Log.e(TAG, messageBuilder.toString());
                        Log.e(TAG, e.getMessage());
                    })
                    .addOnCanceledListener(() -> {
                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder.append("Cancelled submitting score [");
                        messageBuilder.append(scoreToSubmit);
                        messageBuilder.append("] for leaderboard [");
                        messageBuilder.append(id.toString());
                        messageBuilder.append("]");
                    })
                    .addOnCompleteListener(task -> {
                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder.append("Completed task of submitting score [");
                        messageBuilder.append(scoreToSubmit);
                        messageBuilder.append("] for leaderboard [");
                        messageBuilder.append(id.toString());
                        messageBuilder.append("]");
                    });
        }
    }

    public static void LoadCollectedPointsScore(String id) {
        instance.LoadCollectedPointsScore_impl(id);
    }
    /**
     * Reads the current player's all-time public score. Data whose get() is null gives a score of
     * 0 to Native.ScoreLoaded, and a failure logs and calls Native.ScoreLoadFailed.
     */
    public void LoadCollectedPointsScore_impl(String id) {
        if(IsSignedIn()) {
            // All-time span, public collection
            mPlayGamesClients.leaderboardsClient.loadCurrentPlayerLeaderboardScore(id, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnSuccessListener(leaderboardScoreAnnotatedData -> {
                        long score = 0;
                        if(leaderboardScoreAnnotatedData.get() != null) {
                            score = leaderboardScoreAnnotatedData.get().getRawScore();
                        }

                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder.append("Successfully loaded score: [");
                        messageBuilder.append(score);
                        messageBuilder.append("] for leaderboard [");
                        messageBuilder.append(id);
                        messageBuilder.append("]");

                        Native.ScoreLoaded(score);
                    })
                    .addOnFailureListener(e -> {
                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder.append("Failed to load score for leaderboard [");
                        messageBuilder.append(id);
                        messageBuilder.append("]");

                        Log.e(TAG, e.getMessage());
                        Native.ScoreLoadFailed();
                    });
        }
    }

    public static void SendCollectedPointsUpdate(String leaderboardId, long points) { instance.SendCollectedPointsUpdate_impl(leaderboardId, points); }
    /**
     * Submits the points as a leaderboard score and reports UpdateSent on success or
     * UpdateSendFailed on failure.
     */
    public void SendCollectedPointsUpdate_impl(@NonNull final String leaderboardId, final long points) {
        if(IsSignedIn()) {
            mPlayGamesClients.leaderboardsClient.submitScoreImmediate(leaderboardId, points)
                    .addOnSuccessListener(scoreSubmissionData -> {
                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder.append("Successfully updated score [");
                        messageBuilder.append(points);
                        messageBuilder.append("] for leaderboard [");
                        messageBuilder.append(leaderboardId.toString());
                        messageBuilder.append("]");

                        Native.UpdateSent();
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            StringBuilder messageBuilder = new StringBuilder();
                            messageBuilder.append("Failed to update score [");
                            messageBuilder.append(points);
                            messageBuilder.append("] for leaderboard [");
                            messageBuilder.append(leaderboardId.toString());
                            messageBuilder.append("]");

                            Log.e(TAG, e.getMessage());
                            Native.UpdateSendFailed();
                        }
                    });
        }
    }

    /**
     * Status 4 clears sign-in state and, when showErrorAndAllowSignIn is set, reopens the sign-in
     * screen under requestCode. Status 17 clears state and signs the Google client out. Any other
     * status, or a non-ApiException, changes nothing, and showingDialogs stays as it was. Returns
     * whether the failure was handled.
     */
    private boolean HandleApiException(Exception e, int requestCode, boolean showErrorAndAllowSignIn) {
        if (e instanceof ApiException) {
            final ApiException apiException = (ApiException) e;
            if(apiException.getStatus().getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED)
            {
                DialogDismissed();
                onDisconnected();

                if(showErrorAndAllowSignIn) {
                    // The sign-in screen's result returns under the caller's request code, so the
                    // original leaderboards or achievements request can be resumed.
                    startActivityForResult(mActivity, mGoogleSignInClient.getSignInIntent(), requestCode);
                }
                return true;
            }
            else if(apiException.getStatus().getStatusCode() == CommonStatusCodes.API_NOT_CONNECTED)
            {
                DialogDismissed();
                onDisconnected();
                mGoogleSignInClient.signOut();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the cached ID, which is empty while signed out or before the lookup in
     * updateCachedPlayerID completes.
     */
    public static String GetPlayerId(){ return instance.GetPlayerId_impl(); }
    private String GetPlayerId_impl(){
        return cachedPlayerID;
    }

    /**
     * Native.AuthenticationChanged fires only when the ID differs from the cached one, so
     * reconnecting as the same player raises no event. A failure goes through HandleApiException
     * with RequestIDs.NONE and no sign-in screen.
     */
    private void updateCachedPlayerID(PlayersClient playersClient) {
        playersClient
            .getCurrentPlayerId()
            .addOnSuccessListener(playerId -> {
                if(!cachedPlayerID.equals(playerId)) {
                    cachedPlayerID = playerId;
                    Native.AuthenticationChanged();
                }
            })
            .addOnFailureListener(e -> { e.getMessage(); HandleApiException(e, RequestIDs.NONE, false); });
    }

    /**
     * A null intent is ignored. The method is static so the task listeners can launch screens with
     * the stored activity.
     */
    public static void startActivityForResult(Activity activity, Intent intent,  int requestCode) {
        // Writes a debug log line through the imported Logger before the call.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");

        if (intent == null)
            return;

        activity.startActivityForResult(intent, requestCode);
    }
}
