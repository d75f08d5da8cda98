/*
 * Stores the host activity, store link and display name given to Init, and answers device queries
 * from them: maker and model, OS level, display density, screen size in pixels, and whether the
 * shorter side reaches 600dp. RatingReminder requests an in-app review on API 21 and above, and on
 * older versions opens the store link through Url.Open. Init or BrainstormInit must run before any
 * method that reads parentActivity, because that is the only place it is set.
 */
package com.garnolia.bb;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class Core {
	public static final String TAG = "Core";
	
	/**
	 * Being static synchronized, this and the other two synchronized natives share the Core.class
	 * lock, so no two of them run at the same time.
	 */
	public static synchronized native void CallCppStringFunction(long functionPointer, String str);
	public static native void GenerateUserId();
	public static native String GetUserId();
	public static synchronized native void SetAssetMgr(AssetManager asset);
	public static synchronized native void SetFileDir(String filesDir);

	public static void BrainstormInit(Activity activity, String appStoreUrl, String appDisplayName){
	    // The asset manager goes to native code here; Init alone does not pass it.
	    SetAssetMgr(activity.getResources().getAssets());
	    Init(activity,appStoreUrl,appDisplayName);
	}
	
	public static String GetModelString(){
		return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
	}

	public static String GetOSVersion(){
		// Gives the API level followed by the release string in parentheses, so level 30 with
		// release 11 gives "30 (11)".
		return Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")";
	}
	
	public static float GetScale(){
		DisplayMetrics dm = new DisplayMetrics();
		parentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}
	
	public static int GetScreenHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		
		// From API 17 the real metrics measure the whole display, including system bars. Older
		// versions fall back to the area the app can use.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			parentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			parentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}

	    return dm.heightPixels;
	}
	
	public static int GetScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			parentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			parentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}

	    return dm.widthPixels;
	}

	public static void Init(Activity activity, String appStoreUrl, String appDisplayName){
		parentActivity = activity;
		Core.appStoreUrl = appStoreUrl;
		appName = appDisplayName;
	}
	
	// A device counts as large when its shorter side is at least 600dp.
	private static boolean IsLargeDevice(){
		// For example, 1200 x 1920 pixels at density 2.0 is 600 x 960 dp, which counts as large.
		// 1080 x 1920 at density 3.0 is 360 x 640 dp, which does not.
		float pixelWidth = GetScreenWidth();
		float pixelHeight = GetScreenHeight();
	    float dp_width = pixelWidth / GetScale();
	    float dp_height = pixelHeight / GetScale();
	    if(dp_width < 600 || dp_height < 600){
	        return false;
	    }
	    else {
	        return true;
	    }		
	}
	
	public static boolean IsTablet(){
		return IsLargeDevice();
	}
	
	private static String RatingReminderMessage(){
		return "And we love our players!\n" + "Please share the love by rating " + appName + " on the Google Play Store." ;
	}
	
	public static void RatingReminder(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				ReviewManager reviewManager = ReviewManagerFactory.create(parentActivity.getApplicationContext());
				Task<ReviewInfo> requestTask = reviewManager.requestReviewFlow();
				// Both listeners only log: the outcome never reaches native code, and a failed
				// request shows the user nothing.
				requestTask.addOnCompleteListener(task -> {
					if (task.isSuccessful()) {
						Log.i(TAG, "In app review request received");
						ReviewInfo reviewInfo = task.getResult();
						Task<Void> flowTask = reviewManager.launchReviewFlow(parentActivity, reviewInfo);
						flowTask.addOnCompleteListener(innerTask -> {
							Log.i(TAG, "In app review flow finished. This does not necessarily mean that the dialog was shown. Look at comments in code for more details.");
						});
					} else {
						Log.i(TAG, "An error was encountered while requesting a review");
					}
				});
		}
		else{
			parentActivity.runOnUiThread(new Runnable(){
				public void run() {
					Url.Open(appStoreUrl); //Opens play store with given link to our app
				}
			});
		}
	}
	
	private static Activity parentActivity;
	private static String appStoreUrl;
	private static String appName;
}
