/*
 * Checks the older Spider screen under Robolectric. Startup calls the engine's InitRenderer,
 * OnStart and OnResume, and static getters answer from the running screen. GL-thread calls post
 * their UI work to the main looper. The renderer, touches, accelerometer, rating dialog and
 * launched screens all reach the engine or start intents as expected. start and onGl are the
 * shared steps each test uses.
 */
package com.garnolia.spider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garnolia.spider.lib.AppTestSupport;
import com.garnolia.spider.lib.ScreensTest;
import com.garnolia.spider.lib.UserTexture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The older main screen: its start, its static calls from the engine and the screens it opens. */
public class OldSpiderTest extends AppTestSupport {
	/**
	 * Both fields are set by start, so any test that reads them must call start first.
	 */
	Spider spider;
	GLSurfaceView surface;

	/**
	 * It builds Spider through resume, finds its GL surface and idles the looper, so work posted
	 * during startup has run before a test asserts.
	 */
	Spider start() {
		spider = Robolectric.buildActivity(Spider.class).setup().get();
		surface = spider.findViewById(R.id.glsurface);
		idle();
		return spider;
	}

	/** Runs an engine call on the old screen's GL thread, then the UI work it posts. */
	void onGl(Runnable call) {
		CountDownLatch done = new CountDownLatch(1);
		// The call is queued on the surface's own GL thread, and the latch lets the test wait
		// until it has run there.
		surface.queueEvent(() -> {
			call.run();
			done.countDown();
		});
		try {
			assertTrue(done.await(5, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Any UI work the engine call posted to the main looper runs here.
		idle();
	}

	@Test
	public void startsWithItsSurfaceAndParts() {
		start();
		String files = spider.getFilesDir().getAbsolutePath() + "/";
		assertTrue(surface instanceof SpiderSurfaceView);
		// InitRenderer receives the APK's source path and the files folder with a trailing slash.
		assertEquals(List.of("spider.Native.InitRenderer(" + spider.getApplicationInfo().sourceDir + ", " + files + ")"),
				calls("spider.Native.InitRenderer"));
		// OnStart comes before OnResume, and no other call under that prefix is recorded.
		assertEquals(List.of("spider.Native.OnStart()", "spider.Native.OnResume()"), calls("spider.Native.On"));
		assertTrue(FlurryAgent.sessions.contains(spider));
		assertEquals(spider, UserTexture.parent);
		Prefs.SetRatingRequestDate("2024-05-01");
		assertEquals("2024-05-01", spider.getSharedPreferences("SpecialPrefs", 0).getString("RatingRequestDate", ""));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void staticCallsAnswerFromTheRunningScreen() {
		start();
		// Under xhdpi each dp is 2 px, so 360 by 640 dp gives 720 by 1280 px and a scale of 2.
		assertEquals(720, Spider.GetScreenWidth());
		assertEquals(1280, Spider.GetScreenHeight());
		assertEquals(2f, Spider.GetScale(), 0f);
		// The diagonal is about 1468.6 px, and dividing by xhdpi's 320 dpi gives about 4.59
		// inches.
		assertEquals(Math.hypot(720, 1280) / 320, Spider.GetScreenInches(), 1e-4);
		assertEquals("1.4.10.226", Spider.GetVersion());
		// Without a registered accelerometer there has been no reading yet, so all three axes are
		// 0.
		assertArrayEquals(new float[3], Spider.GetAcceleration(), 0f);

		// Hiding the status bar sets FLAG_FULLSCREEN on the window, and showing it again clears
		// the flag. Both changes happen through UI work posted from the GL thread.
		onGl(() -> Spider.SetStatusBarShowing(false));
		assertFalse(Spider.GetStatusBarShowing());
		assertTrue((spider.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		onGl(() -> Spider.SetStatusBarShowing(true));
		assertTrue(Spider.GetStatusBarShowing());
		assertEquals(0, spider.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Called from the GL thread, CloseApp leaves the activity finishing once the main looper
		// has run.
		onGl(Spider::CloseApp);
		assertTrue(spider.isFinishing());
	}

	/** Robolectric never creates the GL surface: the test drives the renderer on the GL thread as GLSurfaceView would. */
	@Test
	public void surfaceHandsTouchesFramesAndUpdatesToTheEngine() throws InterruptedException {
		start();
		// The move at 12, 34 is recorded as Touch(2, 12.0, 34.0), and 2 is the value of
		// ACTION_MOVE.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 12f, 34f, 0));
		// The pointer-down event records nothing, since the only Touch call recorded is the
		// earlier move.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN, 1f, 2f, 0));
		assertEquals(List.of("spider.Native.Touch(2, 12.0, 34.0)"), calls("spider.Native.Touch"));

		// The renderer is read from GLSurfaceView's private field so its callbacks can be run by
		// hand.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(surface, "mRenderer");
		// Running the three callbacks in this order produces GLSetup, then GLResize with the given
		// size, then GLRender.
		onGl(() -> {
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, 320, 470);
			renderer.onDrawFrame(null);
		});
		assertEquals(List.of("spider.Native.GLSetup()", "spider.Native.GLResize(320, 470)", "spider.Native.GLRender()"),
				calls("spider.Native.GL"));
		// Without a surface the GL thread keeps a render request undrawn, so the flag shows DrawFrame's.
		Object glThread = ReflectionHelpers.getField(surface, "mGLThread");
		// The flag is cleared first, so a true value afterwards can only come from DrawFrame.
		ReflectionHelpers.setField(glThread, "mRequestRender", false);
		onGl(Spider::DrawFrame);
		onGl(() -> { }); // DrawFrame queues the request behind itself
		assertTrue((boolean) ReflectionHelpers.getField(glThread, "mRequestRender"));

		// The loop polls at most 100 times, 20 ms apart, for Update to be called without any GL
		// step from the test.
		for (int i = 0; i < 100 && calls("spider.Native.Update").isEmpty(); i++) {
			Thread.sleep(20);
		}
		// Update runs on a thread whose name starts with Timer, not on the GL thread.
		assertTrue(threadOf("spider.Native.Update()").startsWith("Timer"));
	}

	@Test
	public void accelerometerReadingsComeBackInG() {
		// The sensor is added before start, so the screen finds it when it registers for readings.
		addAccelerometer();
		start();
		// Each axis is negated and divided by standard gravity, so (0, g, -g/2) becomes (-0, -1,
		// 0.5).
		sendAcceleration(0f, SensorManager.GRAVITY_EARTH, -SensorManager.GRAVITY_EARTH / 2);
		assertArrayEquals(new float[] {-0f, -1f, 0.5f}, Spider.GetAcceleration(), 1e-6f);
	}

	@Test
	public void ratingReminderButtons() {
		start();
		String url = "https://store.example/app";
		// Each RatingReminder call opens a fresh dialog, and the latest dialog is the one clicked.
		onGl(() -> Spider.RatingReminder(url));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The neutral button opens nothing and does not call SetDontRequestRating.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertNull(shadowOf(spider).getNextStartedActivity());
		assertEquals(List.of(), calls("spider.Native.SetDontRequestRating"));

		onGl(() -> Spider.RatingReminder(url));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(spider).getNextStartedActivity());
		assertEquals(List.of("spider.Native.SetDontRequestRating(true)"), calls("spider.Native.SetDontRequestRating"));

		onGl(() -> Spider.RatingReminder(url));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent open = shadowOf(spider).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(url, open.getDataString());
		// Across the three dialogs, only the negative and positive buttons made that call, for two
		// in total.
		assertEquals(2, calls("spider.Native.SetDontRequestRating(true)").size());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void achievementsShowLockedAndUnlocked() {
		start();
		// The names, descriptions and unlocked flags are parallel arrays: index 0 is unlocked and
		// index 1 is locked.
		onGl(() -> Spider.ShowAchievements(new String[] {"Won", "Locked"}, new String[] {"Win a game", "Not yet"},
				new boolean[] {true, false}));
		Intent intent = shadowOf(spider).getNextStartedActivity();
		// The screen is built from the intent the call started, so it shows exactly what the
		// engine passed.
		LinearLayout list = Robolectric.buildActivity(AchievementsActivity.class, intent).setup().get()
				.findViewById(R.id.achievement_list);
		// Two achievements give four children in the list, and the last child has a height above
		// zero.
		assertEquals(4, list.getChildCount());
		assertEquals("Locked", ScreensTest.text(list, 1, 0));
		assertEquals("Not yet", ScreensTest.text(list, 1, 1));
		assertTrue(ScreensTest.shows(ScreensTest.icon(list, 0), R.drawable.unlocked));
		assertTrue(ScreensTest.shows(ScreensTest.icon(list, 1), R.drawable.locked));
		assertTrue(list.getChildAt(3).getLayoutParams().height > 0);
	}

	@Test
	public void highScoresAndHelpPage() {
		start();
		// The score 77 travels in the started intent and shows up as the label "77 points" on
		// HighScoresActivity.
		onGl(() -> Scores.ShowHighScores(77));
		Intent intent = shadowOf(spider).getNextStartedActivity();
		TextView label = Robolectric.buildActivity(HighScoresActivity.class, intent).setup().get()
				.findViewById(R.id.standard_score_label);
		assertEquals("77 points", label.getText().toString());

		// The help anchor travels as the Anchor extra that HelpPage reads.
		onGl(() -> Spider.ShowHelpPage("deal"));
		Intent help = shadowOf(spider).getNextStartedActivity();
		assertEquals("deal", help.getStringExtra("Anchor"));
		// The intent resolves to an alias whose target activity is HelpPage in spider.lib.
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(help, 0);
		assertEquals("com.garnolia.spider.lib.HelpPage", target.activityInfo.targetActivity);
	}
}
