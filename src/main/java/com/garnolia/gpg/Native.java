/*
 * Declares the native entry points through which the manager reports sign-in, score, achievement
 * and screen results to native code. Each is static and synchronized, so Java calls into them are
 * serialized on the Native class lock.
 */
package com.garnolia.gpg;

public class Native {

    public native synchronized static void ActivatedAchievement(String achievementId);

    public native synchronized static void AuthenticationChanged();

    public native synchronized static void ScoreLoadFailed();

    public native synchronized static void ScoreLoaded(long score);

    public native synchronized static void ScoreUpdateSendFailed();

    public native synchronized static void ScoreUpdateSent();

    public native synchronized static void SyncAchievements(GooglePlayGamesManager.ReceivedAchievement[] arr);

    public native synchronized static boolean GetPlayGamesInitialLogInRequested();

    public native synchronized static void PlayGamesInitialLogInRequested();



    public native synchronized static void FailedToShowPlayGamesLeaderboards();

    public native synchronized static void FailedToShowPlayGamesAchievements();
}
