/*
 * Hosts the game in one activity whose static methods give native and other code access to device
 * facts, system bars, store and review flows, and activities started for a result. onCreate stores
 * the single instance in a static field, sets up the renderer and GL surface view through Native,
 * then initialises the helper modules; most static helpers dereference instance or glSurface, so
 * they depend on onCreate having run. Lifecycle callbacks pass start, stop, pause and resume on to
 * native code and the GL thread. surfaceChanged and the inset listener recompute a safe-area
 * rectangle, which is sent to native code only when it changes.
 */
package com.garnolia.spider.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.garnolia.angi.AngiThreadHelper;
import com.garnolia.bb.Core;
import com.garnolia.bb.ThreadHelper;
import com.garnolia.bb.Url;
import com.garnolia.spider.BuildConfig;
import com.garnolia.spider.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.safedk.android.utils.Logger;

import java.util.Locale;
import java.util.Vector;

/**
 * Implements SurfaceHolder.Callback so that a change in surface size recomputes the safe area; the
 * created and destroyed callbacks do nothing.
 */
public class Spider extends AnalyticsActivity implements SurfaceHolder.Callback {
	public static final String TAG = "Spider";
	private static final String name = "Spider";
	/**
	 * Wanted status bar state. onCreate sets it from native code, SetStatusBarShowing changes it,
	 * and UpdateSafeArea reads it to choose which insets count.
	 */
	private boolean statusBarShowing = true;
	/**
	 * Last safe rectangle in screen pixels. Right and bottom are coordinates, screen size minus
	 * inset, not inset sizes. It stays null until UpdateSafeArea first gets insets, and until then
	 * the GetSafeArea getters return 0.
	 */
	private Rect safeAreaRect;
	protected static SpiderSurfaceView glSurface;
	/**
	 * Set in onCreate. Most static methods use it without a null check, so calling them before
	 * onCreate throws.
	 */
	private static Spider instance = null;
	private static boolean paused = false;
	private static boolean stopped = false;
	/**
	 * Main-looper handler that only carries the delayed resume-callback posts, so onPause can drop
	 * all of them at once with removeCallbacksAndMessages(null).
	 */
	private static Handler onResumeTimeoutHandler = new Handler(Looper.getMainLooper());
	/**
	 * Native callback addresses waiting to run. Each is invoked and then released exactly once by
	 * callOnResumeCallbacks, which then clears the list.
	 */
	Vector<Long> onResumeCallbacks = new Vector<Long>();
	private static AccelerometerListener orientation = null;
	private static AssetManager mgr;
	private PauseManager pauseManager;
	private static GooglePlayGamesManager mGooglePlayGamesManager;
	/**
	 * Static, so it outlives a recreated activity. UpdateSafeArea compares against it to skip
	 * native resizes when the rectangle has not changed.
	 */
	private static Rect cachedSafeArea;
	private static FirebaseCrashlytics crashlytics;

	/**
	 * Queues a native callback and posts a drain 250 ms later. If two callbacks are added within
	 * 250 ms, the first post runs both and clears the list, and the second post finds it empty. A
	 * pause in between cancels the posts, and onResume runs the queue instead.
	 */
	public static void AddOnResumeCallback(final long callback) {
		instance.onResumeCallbacks.add(callback);
		ScheduleOnResumeCallback();
	}

	/**
	 * Moves the close onto the UI thread, because callers such as the back-key handler run on the
	 * GL thread.
	 */
	public static void CloseApp() {
		instance.runOnUiThread(new Runnable() {
			public void run() {
				instance._CloseApp();
			}
		});
	}

	public static void CrashLibraryLogDebug(String msg) {
		CrashlyticsLog(msg);
	}

	/**
	 * crashlytics is assigned before instance in onCreate, so a non-null instance means
	 * crashlytics is ready.
	 */
	public static void CrashlyticsLog(String msg) {
		if (instance != null) {
			crashlytics.log(msg);
		}
	}

	/**
	 * Logs the message first so it is attached to the crash report, then throws an uncaught
	 * exception on the calling thread.
	 */
	public static void ForceCrash(String msg) {
		crashlytics.log(msg);
		throw new RuntimeException("You just caused a crash on purpose");
	}

	/**
	 * Converts the listener's readings to multiples of gravity with the sign flipped, so 9.80665
	 * becomes -1.0. When the listener has no values yet, it returns a zero vector of length 3.
	 */
	public static float[] GetAcceleration() {
		float[] accel = orientation.getValues();
		if (accel != null) {
			for (int i = 0; i < accel.length; ++i) {
				accel[i] = accel[i] / -SensorManager.STANDARD_GRAVITY;
			}
		} else {
			accel = new float[3];
			for (int i = 0; i < 3; ++i)
				accel[i] = 0;
		}

		return accel;
	}

	public static String GetCountryCode() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * Read from a string resource, so the result is whatever the density-qualified resource set
	 * matching this device defines.
	 */
	public static String GetDensityQualifier() {
		return instance.getResources().getString(R.string.density_qualifier);
	}

	/**
	 * A missing package-info entry is turned into an unchecked RuntimeException rather than a null
	 * version.
	 */
	public static String GetGameVersion() {
		try {
			return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Unable to load PackageInfo for package " + instance.getPackageName());
		}
	}

	public static Spider GetInstance() {
		return instance;
	}

	public static String GetLanguageCode() {
		return Locale.getDefault().getLanguage();
	}

	public static String GetLinebreakString() {
		// KitKat and later get an HTML line break; older versions get a plain newline.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			return "<br>";
		} else {
			return "\n";
		}
	}

	public static String GetModelString() {
		return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
	}

	public static String GetOSVersion() {
		return "" + android.os.Build.VERSION.SDK_INT + " (" + android.os.Build.VERSION.RELEASE + ")";
	}

	public static String GetPackageName() {
		return instance.getPackageName();
	}

	public static int GetPixelsPerInch() {
		Display display = ((WindowManager)instance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		// Geometric mean of the horizontal and vertical dpi, truncated. For example, xdpi 400 and
		// ydpi 410 give sqrt(164000) = 404.96, returned as 404.
		return (int)Math.sqrt(metrics.xdpi * metrics.ydpi);
	}

	/**
	 * The four getters return 0 before any safe area exists. Right and bottom are edges, not
	 * margins: a 1080 px wide screen with no right inset returns 1080.
	 */
	public static int GetSafeAreaBottom() {
		if (instance.safeAreaRect == null) {
			return 0;
		}
		return GetInstance().safeAreaRect.bottom;
	}

	public static int GetSafeAreaLeft() {
		if (instance.safeAreaRect == null) {
			return 0;
		}
		return GetInstance().safeAreaRect.left;
	}

	public static int GetSafeAreaRight() {
		if (instance.safeAreaRect == null) {
			return 0;
		}
		return GetInstance().safeAreaRect.right;
	}

	public static int GetSafeAreaTop() {
		if (instance.safeAreaRect == null) {
			return 0;
		}
		return GetInstance().safeAreaRect.top;
	}

	public static float GetScale() {
		DisplayMetrics metrics = instance.getResources().getDisplayMetrics();
		// Uses xdpi when the screen is portrait or square and ydpi otherwise, divided by the 160
		// dpi baseline. xdpi 320 in portrait gives a scale of 2.0.
		final float density = (GetScreenWidth() <= GetScreenHeight()) ? metrics.xdpi : metrics.ydpi;
		return density / DisplayMetrics.DENSITY_DEFAULT;
	}

	public static int GetScreenCategory() {
		// Keeps only the size bits of screenLayout and returns one of the
		// Configuration.SCREENLAYOUT_SIZE_* values.
		return instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static int GetScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Real metrics include the navigation bars.
			instance.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		} else {
			// Before API 17 only the plain metrics exist, so the width and height here can differ
			// from the real-metrics path.
			instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		return metrics.heightPixels;
	}

	public static int GetScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Real metrics include the navigation bars.
			instance.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		} else {
			instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		return metrics.widthPixels;
	}

	public static boolean GetStatusBarShowing() {
		return instance.statusBarShowing;
	}

	/**
	 * An app counts as installed only if the package lookup succeeds; NameNotFoundException means
	 * false.
	 */
	public static boolean IsAppInstalled(String packageName) {
		PackageManager pm = instance.getPackageManager();
		boolean appInstalled = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			appInstalled = false;
		}
		return appInstalled;
	}
	
	public static boolean IsDarkMode() {
		boolean inDarkMode = false;
		try {
			// Only UI_MODE_NIGHT_YES counts as dark. The "no" and "undefined" night values, and
			// any exception, leave the result false.
			switch (instance.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
				case Configuration.UI_MODE_NIGHT_YES:inDarkMode = true;
			}
		} catch (Exception e) { }
		return inDarkMode;
	}

	/**
	 * Checks two package names in turn. A package that is installed but disabled does not count,
	 * and any other exception is printed and gives false.
	 */
	public static boolean IsFacebookAppInstalled() {
		try {
			try {
				if (instance.getPackageManager().getApplicationInfo("com.facebook.android", 0).enabled) {
					return true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// Fall back to the other Facebook package name
			}
			try {
				if (instance.getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
					return true;
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static boolean IsLargeDevice() {
		// Shorter screen side divided by GetScale must reach 600. A 1200 x 1920 screen at scale
		// 2.0 gives exactly 600 and is large; 1080 px at scale 2.625 gives about 411 and is not.
		return (Math.min(GetScreenWidth(), GetScreenHeight()) / GetScale()) >= 600;
	}

	public static boolean IsLongDevice() {
		DisplayMetrics dm = instance.getResources().getDisplayMetrics();
		// Uses getDisplayMetrics, which can differ from the real size used elsewhere in this
		// class. In landscape the ratio is below 1, so this returns false. 2340 / 1080 = 2.17 is
		// long; 1920 / 1080 = 1.78 is not.
		float ratio = (float)dm.heightPixels / (float)dm.widthPixels;
		return ratio > 1.86;
	}

	public static boolean IsPaused() {
		return paused;
	}
	
	public static boolean IsStopped() {
		return stopped;
	}

	public static boolean IsTablet() {
		// Large devices are treated as tablets.
		return IsLargeDevice();
	}

	public static boolean IsWebViewShowing() {
		return HelpPage.IsShowing();
	}

	public static boolean MeetsHelpshiftXVersionRequirements() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
	}

	/**
	 * Opens the system picker for any image. The chosen content URI comes back to onActivityResult
	 * under the given request code, where only the card-back and backdrop codes use it.
	 */
	public static void PickUserTexture(final int request) {
		instance.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				safedkStartActivityForResult(instance, intent, request);
			}
		});
	}
	
	public static void RatingReminder() {
		// Lollipop and later use the Play in-app review flow. Failures are only logged, and the
		// user never sees an error.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			final ReviewManager manager = ReviewManagerFactory.create(instance);
			Task<ReviewInfo> request = manager.requestReviewFlow();
			request.addOnCompleteListener(task -> {
				if (task.isSuccessful()) {
					Log.i(Spider.TAG, "In app review request recieved");
					// We can get the ReviewInfo object
					ReviewInfo reviewInfo = task.getResult();
					Task<Void> flow = manager.launchReviewFlow(instance, reviewInfo);
					flow.addOnCompleteListener(flowTask -> {
						// The flow has finished. The API does not indicate whether the user
						// reviewed or not, or even whether the review dialog was shown. Thus, no
						// matter the result, we continue our app flow.
						Log.i(Spider.TAG, "In app review flow finished. This does not neccesarily mean that the dialog was shown. Look at comments in code for more details.");
					});
				} else {
					Log.i(Spider.TAG, "An error was encountered while requesting a review");
				}
			});
			// Returning here keeps newer devices from also getting the fallback dialog below.
			return;
		}

		// Fallback for older versions: a dialog whose positive button opens the store page from
		// getAppStoreUrl. The negative button has no action and only dismisses the dialog.
		instance.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(instance).create();
				dialog.setMessage(RatingReminderMessage());
				dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Maybe Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Rate Now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Url.Open(getAppStoreUrl());
					}
				});
				dialog.show();
			}
		});
	}

	private static native void InitAppDefinedBundle();

	static void ScheduleOnResumeCallback() {
		// The lambda runs on the main looper 250 ms later, the same thread onResume uses for
		// callOnResumeCallbacks.
		onResumeTimeoutHandler.postDelayed( () -> {
			instance.callOnResumeCallbacks();
		}, 250);
	}

	public static void SetStatusBarShowing(boolean showing) {
		Log.i(TAG, "SetStatusBarShowing " + showing);
		// The flag is stored at once on the calling thread, but the window change is applied later
		// on the UI thread.
		instance.statusBarShowing = showing;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			// Fetched on the calling thread. The lambda reads instance.statusBarShowing when it
			// runs, so if two calls happen quickly, the later value wins.
			final WindowInsetsController insetsController = instance.getWindow().getInsetsController();
			instance.runOnUiThread(() -> {
				if (instance.statusBarShowing) {
					insetsController.show(WindowInsetsCompat.Type.statusBars());
				} else {
					insetsController.hide(WindowInsetsCompat.Type.statusBars());
				}
			});
		} else {
			// Before API 30 both the window fullscreen flag and the decor view's fullscreen
			// visibility bit are kept in step with the captured argument.
			instance.runOnUiThread(() -> {
				if (showing) {
					instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}

				int decorViewVisibility = instance.getWindow().getDecorView().getSystemUiVisibility();
				int desiredVisibility = showing ? 0 : View.SYSTEM_UI_FLAG_FULLSCREEN;
				// Flips only the fullscreen bit, and only when it differs from the wanted state,
				// keeping all other visibility bits. Hiding from 0 gives desired 4 against a
				// masked 0, so the bit is toggled on.
				if (desiredVisibility != (decorViewVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN)) {
					decorViewVisibility ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
				}
				instance.getWindow().getDecorView().setSystemUiVisibility(decorViewVisibility);
			});
		}
	}

	/**
	 * Makes the status bar background transparent, hides the navigation bars so a swipe shows them
	 * briefly, then reapplies the stored status bar state. It runs in onCreate and again whenever
	 * the window regains focus.
	 */
	private void SetSystemUIConfig() {
		Window w = getWindow();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(getResources().getColor(android.R.color.transparent));
		}

		WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
		if (controller != null) {
			controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
			controller.hide(WindowInsetsCompat.Type.navigationBars());
		}

		SetStatusBarShowing(GetStatusBarShowing());
	}

	/**
	 * The four arrays are passed as parallel extras, so index i in each one describes the same
	 * achievement.
	 */
	public static void ShowAchievements(final String[] titles, final String[] descriptions, final String[] identifiers, final boolean[] achieved) {
		instance.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(instance, AchievementsActivity.class);
				intent.putExtra("titles", titles);
				intent.putExtra("descriptions", descriptions);
				intent.putExtra("identifiers", identifiers);
				intent.putExtra("achieved", achieved);
				safedkStartActivity(instance, intent);
			}
		});
	}

	public static void ShowHelpPage(final String anchor) {
		instance.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent();
				intent.setClassName(instance.getPackageName(), "com.garnolia.spider.lib.HelpPage");
				// An empty anchor adds no extra. The anchor must not be null, because length() is
				// called on it.
				if (anchor.length() > 0)
					intent.putExtra("Anchor", anchor);
				safedkStartActivity(instance, intent);
			}
		});
	}

	public static void ShowHighScores(final int standard) {
		instance.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(instance, HighScoresActivity.class);
				intent.putExtra("standard", standard);
				safedkStartActivity(instance, intent);
			}
		});
	}

	// Reports the call to SafeDK before starting the activity.
	private static void safedkStartActivity(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		// A null intent still produces the log line but starts nothing.
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}

	// Reports the call to SafeDK before starting the activity for a result.
	private static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public void StartAnimating() {
		Native.StartAnimating();
	}

	public void StopAnimating() {
		Native.StopAnimating();
	}

	public static void runJavaOnGlThread(Runnable r) {
		// Queues r on the GL thread and returns without waiting, unlike blockingRunOnGlThread used
		// elsewhere in this class.
		glSurface.queueEvent(r);
	}

	private static String RatingReminderMessage() {
		return "And we love our players!\nPlease share the love by rating Spider Solitaire on the Google Play Store.";
	}

	public static String getAppStoreUrl() {
		return "market://details?id=" + instance.getPackageName();
	}

	private int GetBuffer(int pixels) {
		// Adds a 20 px margin to any non-zero cutout inset and leaves zero alone, so a screen
		// without a cutout gets no margin. For example, 80 becomes 100.
		return (pixels == 0) ? 0 : (pixels + 20);
	}

	public static String GetVersion() {
		return BuildConfig.VERSION_NAME;
	}

	// ----------------------------------------------------------------
	// ACTIVITY
	// ----------------------------------------------------------------

	public void _CloseApp() {
		// Runs the activity's own onStop before finishing, so the native and GL-thread stop steps
		// happen before System.exit ends the process.
		onStop();
		finish();
		System.exit(0);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Dispatches on the request code, and unknown codes are ignored. resultCode is only
		// checked for the leaderboard and achievement screens; the other cases look at the
		// returned data.
		switch (requestCode) {
			case RequestIDs.SET_CARD_BACK: {
				// A cancelled picker returns null data, which leaves the current card back
				// unchanged.
				if (data != null) {
					Native.SetUserBackStyle(data.getDataString());
				}
				break;
			}
			case RequestIDs.SET_BACKDROP: {
				if (data != null) {
					Native.SetUserBackdrop(data.getDataString());
				}
				break;
			}
			case RequestIDs.GOOGLE_PLAY_LOGIN: {
				// A successful sign-in hands the account to the games manager; any failure,
				// including cancellation, marks it disconnected.
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				if (result.isSuccess()) {
					// The signed in account is stored in the result.
					GoogleSignInAccount signedInAccount = result.getSignInAccount();
					mGooglePlayGamesManager.onConnected(signedInAccount);
				} else {
					mGooglePlayGamesManager.onDisconnected();
				}
				break;
			}
			case RequestIDs.SHOW_LEADERBOARDS:
			case RequestIDs.SHOW_ACHIEVEMENTS: {
				// Only the reconnect-required code matters here; normal closing of these screens
				// changes nothing.
				if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
					mGooglePlayGamesManager.onDisconnected();
				}
				break;
			}
			// Sign-in that was started in order to show a screen: on success the screen is shown,
			// and on failure the manager is told both that it disconnected and that the screen
			// could not be shown.
			case RequestIDs.LOGIN_AND_SHOW_LEADERBOARDS: {
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				if (result.isSuccess()) {
					GoogleSignInAccount signedInAccount = result.getSignInAccount();
					mGooglePlayGamesManager.onConnected(signedInAccount);
					mGooglePlayGamesManager.ShowLeaderboards();
				} else {
					mGooglePlayGamesManager.onDisconnected();
					mGooglePlayGamesManager.onFailedToShowLeaderboards();
				}
				break;
			}
			case RequestIDs.LOGIN_AND_SHOW_ACHIEVEMENTS: {
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				if (result.isSuccess()) {
					GoogleSignInAccount signedInAccount = result.getSignInAccount();
					mGooglePlayGamesManager.onConnected(signedInAccount);
					mGooglePlayGamesManager.ShowAchievements();
				} else {
					mGooglePlayGamesManager.onDisconnected();
					mGooglePlayGamesManager.onFailedToShowAchievements();
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default finish never happens. Native code decides on the GL
		// thread, under the Native.class lock, and the app closes only when Native.BackPressed
		// returns false.
		glSurface.queueEvent(new Runnable() {
			public void run() {
				synchronized (Native.class) {
					// Notify the C++ that the player has hit the back key
					if (!Native.BackPressed()) {
						Spider.CloseApp();
					}
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before instance is assigned, which CrashlyticsLog relies on.
		crashlytics = FirebaseCrashlytics.getInstance();
		super.onCreate(savedInstanceState);

		// Assigned early because the static helpers used later in onCreate, such as getAppStoreUrl
		// and SetStatusBarShowing, go through instance.
		instance = this;

		FirebaseApp.initializeApp(this);

		RemoteConfig.Init();

		// Have the hardware buttons control the media volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Get the source directory so it can be pushed down to C++
		ApplicationInfo ai = getApplication().getApplicationInfo();
		String sourceDir = ai.sourceDir;

		// Get path where files live
		String fileDir = getFilesDir().getAbsolutePath() + "/";

		// Set the asset manager before initializing the native bridge
		if (mgr == null) {
			// Kept in a static field, so a recreated activity passes the first asset manager to
			// native code again.
			mgr = getResources().getAssets();
		}
		Native.SetAssetMgr(mgr);

		// Start the renderer
		Native.InitRenderer(sourceDir, fileDir);
		// Core gets the same files directory, with a trailing slash, as the renderer.
		Core.SetFileDir(fileDir);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

		// Before API 30 the inset-decor flag is used; API 30 and later call
		// setDecorFitsSystemWindows further down instead.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
		}

		/*
		 * Initialize content view
		 */
		setContentView(R.layout.main);

		// Ask the native side whether the status bar should show
		statusBarShowing = Native.IsStatusBarShowing();

		View fullRootView = getWindow().getDecorView();

		// Keep the safe area up to date whenever the window insets change
		ViewCompat.setOnApplyWindowInsetsListener(fullRootView, (v, windowInsets) -> {
			// Insets that arrive before glSurface is assigned are ignored. Returning CONSUMED
			// stops child views from receiving the insets.
			if (glSurface != null) {
				glSurface.blockingRunOnGlThread(() -> {
					instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				});
				instance.UpdateSafeArea(windowInsets);
			}
			return WindowInsetsCompat.CONSUMED;
		});

		SetSystemUIConfig();

		// The layout must contain this view; without it, every later use of glSurface would fail,
		// so it fails here instead.
		glSurface = (SpiderSurfaceView)findViewById(R.id.glsurface);
		if (glSurface == null) {
			throw new RuntimeException("GLSurfaceView was not created");
		}

		// Registers this activity so that surfaceChanged recomputes the safe area.
		glSurface.getHolder().addCallback(this);

		// Create an orientation event listener
		orientation = new AccelerometerListener(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			getWindow().setDecorFitsSystemWindows(true);
		}

		// Built on the GL surface; onPause requests a pause and onResume withdraws the request.
		pauseManager = new PauseManager(glSurface);

		{
			final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
			// Fetched values are reused for up to 3600 seconds, one hour, before another fetch
			// goes to the network.
			final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();
			remoteConfig.setConfigSettingsAsync(configSettings);
			remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
				public void onComplete(@NonNull Task<Boolean> task) {
					if (task.isSuccessful()) {
						boolean updated = task.getResult();
						String message = "Firebase Remote Config params updated: " + updated;
					}
				}
			});
		}

		// Initialize settings / preferences
		Prefs.Init(getSharedPreferences("SpecialPrefs", MODE_PRIVATE));

		UserTexture.Init(this);
		Scores.Init(this);
		Sounds.Init(this);
		Url.Init(this);

		mGooglePlayGamesManager = new GooglePlayGamesManager(this);

		// Both Prefs classes share the same SpecialPrefs file.
		com.garnolia.bb.Prefs.Init(getSharedPreferences("SpecialPrefs", MODE_PRIVATE));
		Core.Init(this, getAppStoreUrl(), name);
		com.garnolia.bb.Url.Init(this);
		// These helpers all take glSurface, so they must stay after it is assigned above.
		ThreadHelper.Init(glSurface);
		com.garnolia.angi.Native.Init(glSurface, ThreadHelper.syncObject);
		AngiThreadHelper.Init(glSurface);

		InitAppDefinedBundle();

		Core.GenerateUserId();

		// The launching intent is handed on only after every helper above is initialised.
		DeepLinks.LoaderActivityCreatedWithIntent(getIntent());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first, then native state and scores are torn down.
		Native.OnDestroy();
		Scores.onDestroy();
		Log.i(TAG, "onDestroy");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// The menu key is forwarded to native code on the GL thread and reported as handled; all
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			glSurface.queueEvent(new Runnable() {
				public void run() {
					Native.MenuPressed();
				}
			});
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops pending delayed drains; the queued callbacks stay in the list and run in onResume.
		onResumeTimeoutHandler.removeCallbacksAndMessages(null);
		paused = true;

		pauseManager.requestPause();
		orientation.stopListening();
		Scores.onPause();
		mGooglePlayGamesManager.DialogDismissed();

		Log.i(TAG, "onPause");
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		Native.OnRestart();
		Log.i(TAG, "onRestart");
	}

	@Override
	public void onResume() {
		super.onResume();
        // A sign-in attempt is made on every resume, not only the first.
        mGooglePlayGamesManager.initialSignIn();

		// Setup orientation listener
		orientation.startListening();
		Scores.onResume();

		pauseManager.unrequestPause();
		paused = false;

		// Runs any callbacks whose delayed post was cancelled by onPause.
		callOnResumeCallbacks();
		Log.i(TAG, "onResume");
	}

	private void callOnResumeCallbacks() {
		// Only called on the main thread, from onResume and from the main-looper handler. Each
		// address is released right after its call, which is why the list must be cleared
		// afterwards.
		for (long addr : onResumeCallbacks) {
			Native.CallCppStdFunction(addr);
			Native.ReleaseCppStdFunction(addr);
		}
		onResumeCallbacks.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
		stopped = false;
		
		// Start the analytics session
		EventLogger.Get().StartSession(getApplicationContext());

		// Let the renderer know about our current lifecycle
		Native.OnStart();

		// Resumes the GL thread first, then blocks until Native.OnResume has run on it, so the
		// renderer has resumed before onStart returns.
		glSurface.onResume();
		glSurface.blockingRunOnGlThread(new Runnable() {
			public void run() {
				Native.OnResume();
			}
		});

		Log.i(TAG, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		stopped = true;

		EventLogger.Get().StopSession(getApplicationContext());

		// Mirror of onStart: native pause runs on the GL thread before the view's thread is
		// paused, and the call waits for it.
		glSurface.onPause();
		glSurface.blockingRunOnGlThread(new Runnable() {
			public void run() {
				Native.OnPause();
			}
		});

		Native.OnStop();
		Log.i(TAG, "onStop");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			SetSystemUIConfig();
		} else {
			// Losing focus, for example to a dialog, also sends the native stop, even though the
			// activity is still started.
			Native.OnStop();
		}
	}

	public void surfaceChanged(@NonNull SurfaceHolder holder, int fmt, int width, int height) {
		// Recompute the safe area for the new surface
		UpdateSafeArea(ViewCompat.getRootWindowInsets(getWindow().getDecorView()));
	}

	public void surfaceCreated(@NonNull SurfaceHolder holder) {
	}

	public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
	}

	private void UpdateSafeArea(WindowInsetsCompat windowInsets) {
		if (windowInsets == null) {
			return;
		}
		// Example: cutout top 80 and status bar top 63 give a buffered top of 100, and max(100,
		// 63) = 100. On a 1080 x 2340 screen with no side insets, the rectangle is (0, 100, 1080,
		// 2340). With the status bar hidden, the cutout insets are used in its place.
		final Insets notches = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());
		final Insets statusBar = statusBarShowing ? windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()) : notches;
		final Insets sysUi = Insets.of(GetBuffer(notches.left), GetBuffer(notches.top), GetBuffer(notches.right), GetBuffer(notches.bottom));
		final Insets allInsets = Insets.max(sysUi, statusBar);

		final int left = allInsets.left;
		final int right = GetScreenWidth() - allInsets.right;
		final int top = allInsets.top;
		final int bottom = GetScreenHeight() - allInsets.bottom;
		final Rect newRect = new Rect(left, top, right, bottom);
		// safeAreaRect is refreshed on every call, but native code is only told when the rectangle
		// differs from the cached one.
		safeAreaRect = newRect;
		if (!newRect.equals(cachedSafeArea)) {
			cachedSafeArea = newRect;
			// The argument order is left, right, top, bottom, which differs from the Rect
			// constructor's order.
			Native.SafeAreaResize(left, right, top, bottom);
			// The root rectangle is refreshed only once the GL surface exists, and the call waits
			// until the GL thread has done it.
			if (glSurface.HasSurfaceBeenCreated()) {
				glSurface.blockingRunOnGlThread(() -> {
					Native.RefreshRootRect();
				});
			}
		}
	}
}
