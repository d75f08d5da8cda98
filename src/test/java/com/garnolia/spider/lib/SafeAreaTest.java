/*
 * Checks how Spider turns window insets into the safe area it gives the engine, and how it shows
 * and hides the status bar. Insets are dispatched by hand with a fixed display cutout and a status
 * bar of a chosen height. The recorded SafeAreaResize calls show the rectangle sent and how often
 * it is sent. A surface-created renderer is needed before a resize also asks for RefreshRootRect.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.garnolia.engine.Engine;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The default Robolectric screen is 320x470 px. */
public class SafeAreaTest extends AppTestSupport {
	@Test
	public void statusBarShowsAndHides() {
		ActivityController<Spider> controller = launch();
		Spider.SetStatusBarShowing(false);
		idle();
		assertFalse(Spider.GetStatusBarShowing());
		// The requested visible types, masked with statusBars(), give 0 while the bar is hidden
		// and the full mask while it is shown.
		assertEquals(0, controller.get().getWindow().getInsetsController().getRequestedVisibleTypes() & WindowInsets.Type.statusBars());
		Spider.SetStatusBarShowing(true);
		idle();
		assertTrue(Spider.GetStatusBarShowing());
		assertEquals(WindowInsets.Type.statusBars(), controller.get().getWindow().getInsetsController().getRequestedVisibleTypes() & WindowInsets.Type.statusBars());
	}

	@Test
	public void insetsGiveTheSafeAreaWithMarginsOnCutoutSidesOnlyOncePerChange() {
		View decor = launch().get().getWindow().getDecorView();
		// Clears the calls recorded during launch, so only the insets dispatched below are
		// counted.
		Engine.reset();
		apply(decor, 63);
		// The same insets are sent a second time; they must not cause a second resize.
		apply(decor, 63);
		// The cutout sides get a margin: left 50 becomes 70, and top 80 becomes 100, which also
		// beats the 63 px status bar. Right and bottom stay at the 320 x 470 screen edges.
		assertEquals(List.of("lib.Native.SafeAreaResize(70, 320, 100, 470)"), calls("lib.Native.SafeAreaResize"));
		assertEquals(List.of(70, 320, 100, 470), List.of(Spider.GetSafeAreaLeft(), Spider.GetSafeAreaRight(), Spider.GetSafeAreaTop(), Spider.GetSafeAreaBottom()));

		Engine.reset();
		apply(decor, 120);
		Spider.SetStatusBarShowing(false);
		// With the 120 px bar showing, the top is 120, since 120 beats the cutout's 100. Once the
		// bar is hidden, the same insets give 100, so hiding the bar counts as a change and sends
		// a second resize.
		apply(decor, 120);
		assertEquals(List.of("lib.Native.SafeAreaResize(70, 320, 120, 470)", "lib.Native.SafeAreaResize(70, 320, 100, 470)"),
				calls("lib.Native.SafeAreaResize"));
		// No surface was created in this test, so no root refresh is asked for.
		assertEquals(List.of(), calls("lib.Native.RefreshRootRect"));
	}

	/** Robolectric never creates the GL surface: the test runs the renderer's creation on the GL thread as GLSurfaceView would. */
	@Test
	public void rootRectIsRefreshedOnceTheSurfaceExists() {
		View decor = launch().get().getWindow().getDecorView();
		// The renderer is taken from GLSurfaceView's private mRenderer field.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(Spider.glSurface, "mRenderer");
		Spider.glSurface.blockingRunOnGlThread(() -> renderer.onSurfaceCreated(null, null));
		assertTrue(Spider.glSurface.HasSurfaceBeenCreated());
		Engine.reset();
		apply(decor, 130);
		assertEquals(List.of("lib.Native.SafeAreaResize(70, 320, 130, 470)"), calls("lib.Native.SafeAreaResize"));
		// Once the surface exists, a resize also asks for RefreshRootRect, and that call must run
		// on the GL thread.
		assertEquals(List.of("lib.Native.RefreshRootRect()"), calls("lib.Native.RefreshRootRect"));
		assertTrue(threadOf("lib.Native.RefreshRootRect()").startsWith("GLThread"));
	}

	/** A cutout of 50 px on the left and 80 px on top, and a status bar of the given height. */
	private static void apply(View decor, int statusBar) {
		// Insets.of takes left, top, right and bottom. The status bar is set while ignoring
		// visibility, so its height is still known when the bar is hidden.
		ViewCompat.dispatchApplyWindowInsets(decor, new WindowInsetsCompat.Builder()
				.setInsets(WindowInsetsCompat.Type.displayCutout(), Insets.of(50, 80, 0, 0))
				.setInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars(), Insets.of(0, statusBar, 0, 0)).build());
	}
}
