/*
 * Checks that touches, the back key and the menu key reach the engine on the GL thread. Touches
 * are dropped while paused and for the refused pointer kind. A back the engine does not consume
 * finishes the activity and exits the process. drainGlThread waits for queued GL work before the
 * calls are read.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garnolia.engine.Engine;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.util.List;

public class InputTest extends AppTestSupport {
	@Test
	public void touchesReachTheEngineOnTheGlThreadExceptWhilePausedOrMouseAsFinger() {
		ActivityController<Spider> controller = launch();
		assertTrue(touch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0)));
		assertTrue(touch(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 15, 25, 0)));
		assertTrue(touch(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 15, 25, 0)));
		drainGlThread();
		// Each touch becomes ImplTouch(action, x, y), using the MotionEvent action code (down 0,
		// up 1, move 2), in the order dispatched.
		assertEquals(List.of("lib.Native.ImplTouch(0, 10.0, 20.0)", "lib.Native.ImplTouch(2, 15.0, 25.0)",
				"lib.Native.ImplTouch(1, 15.0, 25.0)"), calls("lib.Native.ImplTouch"));
		assertTrue(threadOf("lib.Native.ImplTouch(1, 15.0, 25.0)").startsWith("GLThread"));

		MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
		finger.toolType = MotionEvent.TOOL_TYPE_FINGER;
		MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
		at.x = 30;
		at.y = 40;
		// A finger pointer built with this source value is refused: dispatch returns false and
		// nothing is queued.
		assertFalse(touch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, new MotionEvent.PointerProperties[] {finger},
				new MotionEvent.PointerCoords[] {at}, 0, 0, 1, 1, 0, 0, 8194, 0)));

		controller.pause();
		// While paused, the surface still consumes the touch but the engine gets nothing, so the
		// count stays at three.
		assertTrue(touch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 60, 0)));
		drainGlThread();
		assertEquals(3, calls("lib.Native.ImplTouch").size());
	}

	@Test
	public void backGoesToTheEngineAndClosesTheAppWhenNotConsumed() {
		ActivityController<Spider> controller = launch();
		// A true answer means the engine consumed back, so the activity stays open.
		Engine.answers.put("BackPressed", true);
		controller.get().onBackPressed();
		drainGlThread();
		idle();
		assertTrue(threadOf("lib.Native.BackPressed()").startsWith("GLThread"));
		assertFalse(controller.get().isFinishing());

		// The reset clears the answer as well as the recorded calls, so back is no longer
		// consumed.
		Engine.reset();
		controller.get().onBackPressed();
		drainGlThread();
		// The exit happens while the main looper idles. The trap turns System.exit into an
		// exception so the test JVM survives, and its empty checkPermission lets every other check
		// pass, including removing the trap.
		SecurityManager trap = new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		};
		System.setSecurityManager(trap);
		try {
			idle();
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(controller.get().isFinishing());
		// After the reset, the engine sees back, then pause and stop as the activity finishes.
		assertEquals(List.of("lib.Native.BackPressed()", "lib.Native.OnPause()", "lib.Native.OnStop()"), calls("lib.Native."));
	}

	@Test
	public void menuKeyReachesTheEngineOnTheGlThread() {
		ActivityController<Spider> controller = launch();
		assertTrue(controller.get().onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		drainGlThread();
		assertTrue(threadOf("lib.Native.MenuPressed()").startsWith("GLThread"));
	}

	private static boolean touch(MotionEvent event) {
		return Spider.glSurface.dispatchTouchEvent(event);
	}
}
