/*
 * Checks what Spider hands the engine at start-up: the APK and files paths, the asset manager, the
 * user id and the lifecycle steps. It also checks the renderer callbacks, each forwarded with a
 * size-change flag. Resume callbacks must run once, either after their delay or at the next
 * resume. Engine.reset() clears the recorded calls between steps, and later() advances the main
 * looper's clock.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.garnolia.engine.Engine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

public class StartTest extends AppTestSupport {
	@Test
	public void startHandsTheEngineItsPathsAndLifecycle() {
		launch();
		// The files path is passed with a trailing slash, and both InitRenderer and SetFileDir get
		// that same string.
		String files = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/";
		String apk = RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir;

		assertEquals(List.of("lib.Native.InitRenderer(" + apk + ", " + files + ")"), calls("lib.Native.InitRenderer"));
		assertEquals(List.of("bb.Core.SetFileDir(" + files + ")"), calls("bb.Core.SetFileDir"));
		List<String> lifecycle = calls("lib.Native.On");
		assertEquals(List.of("lib.Native.OnStart()", "lib.Native.OnResume()"), lifecycle);
		// OnResume must reach the engine on the GL thread, not on the main thread.
		assertTrue(threadOf("lib.Native.OnResume()").startsWith("GLThread"));
		// Launch builds the app-defined bundle once, generates a user id once, hands over the
		// asset manager and asks for the status bar state once.
		assertEquals(1, calls("lib.Spider.InitAppDefinedBundle").size());
		assertEquals(1, calls("bb.Core.GenerateUserId").size());
		assertEquals(List.of("lib.Native.SetAssetMgr(AssetManager)"), calls("lib.Native.SetAssetMgr"));
		assertEquals(List.of("lib.Native.IsStatusBarShowing()"), calls("lib.Native.IsStatusBarShowing"));
		// No title bar: the safe area that the engine is given ends where the surface does.
		assertEquals(Spider.glSurface.getHeight(), Spider.GetSafeAreaBottom());
	}

	/** Robolectric never creates the GL surface: the test drives the renderer on the GL thread as GLSurfaceView would. */
	@Test
	public void rendererReachesTheEngineWithTheSizeChangeFlag() {
		launch();
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(Spider.glSurface, "mRenderer");
		Spider.glSurface.blockingRunOnGlThread(() -> {
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, 320, 470);
			renderer.onSurfaceChanged(null, 320, 470);
			renderer.onDrawFrame(null);
		});
		// GLResize's third argument is true for the first 320 x 470 and false for the repeat, so
		// it marks whether the size changed.
		assertEquals(List.of("lib.Native.GLSetup()", "lib.Native.GLResize(320, 470, true)", "lib.Native.GLResize(320, 470, false)",
				"lib.Native.GLRender()"), calls("lib.Native.GL"));
	}

	@Test
	public void lifecycleStepsReachTheEngine() {
		ActivityController<Spider> controller = launch();
		Engine.reset();
		controller.pause().stop();
		assertEquals(List.of("lib.Native.OnPause()", "lib.Native.OnStop()"), calls("lib.Native.On"));
		// Pause is forwarded on the GL thread as well.
		assertTrue(threadOf("lib.Native.OnPause()").startsWith("GLThread"));

		Engine.reset();
		controller.restart().resume();
		assertEquals(List.of("lib.Native.OnRestart()", "lib.Native.OnStart()", "lib.Native.OnResume()"), calls("lib.Native.On"));

		Engine.reset();
		controller.windowFocusChanged(false);
		// Losing window focus alone sends OnStop, without an OnPause.
		assertEquals(List.of("lib.Native.OnStop()"), calls("lib.Native.On"));

		Engine.reset();
		controller.pause().stop().destroy();
		assertEquals(List.of("lib.Native.OnPause()", "lib.Native.OnStop()", "lib.Native.OnDestroy()"), calls("lib.Native.On"));
	}

	@Test
	public void onResumeCallbacksRunOnceAfterTheirDelayOrAtTheNextResume() {
		ActivityController<Spider> controller = launch();
		Engine.reset();
		// Callback 5 is added from the GL thread and is due 250 ms later. At 249 ms nothing has
		// run; at 250 ms it is called and then released.
		Spider.glSurface.blockingRunOnGlThread(() -> Spider.AddOnResumeCallback(5));
		later(249);
		assertEquals(List.of(), callbacks());
		later(1);
		List<String> once = List.of("lib.Native.CallCppStdFunction(5)", "lib.Native.ReleaseCppStdFunction(5)");
		assertEquals(once, callbacks());
		// A further second adds nothing, so each callback runs once and is released.
		later(1000);
		assertEquals(once, callbacks());

		Engine.reset();
		Spider.glSurface.blockingRunOnGlThread(() -> Spider.AddOnResumeCallback(6));
		// Paused before its delay passes, callback 6 waits through a full second and runs only
		// after the resume.
		controller.pause();
		later(1000);
		assertEquals(List.of(), callbacks());
		controller.resume();
		later(1000);
		assertEquals(List.of("lib.Native.CallCppStdFunction(6)", "lib.Native.ReleaseCppStdFunction(6)"), callbacks());
	}

	private static List<String> callbacks() {
		List<String> found = calls("lib.Native.");
		// Keeps only the Call and Release entries among all the lib.Native calls.
		found.removeIf(call -> !call.contains("CppStdFunction"));
		return found;
	}

	private static void later(long millis) {
		// idleFor moves the main looper's clock forward and runs whatever falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
