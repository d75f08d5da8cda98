/*
 * Declares the Java side of the native "spider" library: rendering, lifecycle, input, purchase and
 * Play Games callbacks. Most methods are static synchronized, so calls lock Native.class and run
 * one at a time. Touch is the only method implemented in Java: it moves input onto the GL thread
 * under the same lock.
 */
package com.garnolia.spider.lib;

import android.content.res.AssetManager;

import java.util.ArrayList;

public class Native {
    static {
        // Runs once, when Native is first initialized, so the library is loaded before any native
        // method here is called.
        System.loadLibrary("spider");
    }

    public	static synchronized native void InitRenderer(String resourceDir, String internalDir);
    public static synchronized native void Update();
    public	static synchronized native void GLSetup();
    public	static synchronized native void GLResize(int w, int h, boolean is_ext);
    public	static synchronized native void GLRender();
    /**
     * Not synchronized, unlike most declarations; callers go through Touch, which takes the
     * Native.class lock itself.
     */
    public			static native void ImplTouch(int event, float x, float y);
    public	static synchronized native void SetUserBackStyle(String style);
    public	static synchronized native boolean BackPressed();
    public  static synchronized native void MenuPressed();
    public	static synchronized native void StartAnimating();
    public	static synchronized native void StopAnimating();
    public	static synchronized native void OnStart();
    public	static synchronized native void OnStop();
    public	static synchronized native void OnResume();
    public	static synchronized native void OnPause();
    public	static synchronized native void OnDestroy();
    public 	static synchronized native void OnRestart();
    public 	static synchronized native void SafeAreaResize(int left, int right, int top, int bottom);
    public 	static synchronized native void RefreshRootRect();
    public	static synchronized native boolean GetSoundEffectsOn();
    public	static synchronized native void SetAssetMgr(AssetManager assetMgr);
    public  static synchronized native void CheckForRefunds();
    public  static synchronized native void SetUserBackdrop(String backdrop);
    public	static synchronized native ArrayList<String> GetInAppIdentifiers();
    public  static synchronized native void ProcessProductPurchase(String idString, int purchaseState);
    public	static synchronized native void SetDontRequestRating(boolean ratingOff);
    public	static synchronized native void RestorePurchases();
    public	static synchronized native boolean IsStatusBarShowing();

    public 	static synchronized native boolean IsAmazon();
    public 	static synchronized native Object MakeCustomerSupportManagerInstance();
    public 	static synchronized native Object MakeEventLoggerInstance();
    public   static synchronized native void AuthenticationChanged();
    public   static synchronized native void ScoreLoaded(long score);
    public   static synchronized native void ScoreLoadFailed();
    public   static synchronized native void UpdateSent();
    public   static synchronized native void UpdateSendFailed();
    public 	 static synchronized native void CallCppStringFunction(long fpCallback, String param);
    public 	 static synchronized native void CallCppStdFunction(long fpCallback);
    public 	 static synchronized native void ReleaseCppStdFunction(long fpCallback);
    public 	 static synchronized native void ActivatedAchievement(String achievementId);
    public 	 static synchronized native void SyncAchievements(GooglePlayGamesManager.ReceivedAchievement[] receivedAchievements);
    public   static synchronized native boolean GetPlayGamesInitialLogInRequested();
    public   static synchronized native void PlayGamesInitialLogInRequested();
    public   static synchronized native void FailedToShowPlayGamesLeaderboards();
    public   static synchronized native void FailedToShowPlayGamesAchievements();
    /**
     * Not synchronized, so calls do not take the Native.class lock the other methods share.
     */
    public static native void HandleDeepLink(String deepLink, boolean newParams);

    /**
     * Posts the event to the GL thread instead of calling native code from the caller's thread.
     * Inside the lock it checks Spider.IsPaused and drops the event when that returns true.
     */
    public static void Touch(int event, float x, float y)
    {
        Spider.runJavaOnGlThread(new Runnable() {
            @Override
            public void run() {
                synchronized (Native.class) {
                    if (!Spider.IsPaused()) {
                        ImplTouch(event, x, y);
                    }
                }
            }
        });
    }

}
