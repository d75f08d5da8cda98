/*
 * Checks bb's ThreadHelper and Timing. A blocking engine run happens on the GL thread, or in place
 * when the caller is already on it. Async tasks wait for the main looper, and a scheduled callback
 * reaches the engine on the GL thread after its delay.
 */
package com.garnolia.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnolia.spider.lib.AppTestSupport;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadHelperTest extends AppTestSupport {
	@Test
	public void blockingRunCallsTheEngineOnTheGlThreadAndDirectlyWhenAlreadyOnIt() throws InterruptedException {
		launch();
		// From the test thread the call blocks until the engine has run id 7, so the recorded call
		// can be checked at once.
		ThreadHelper.blockingRunNativeOnGLThread(7);
		assertEquals(List.of("bb.Native.ImplBlockingRunOnGLThread(7)"), calls("bb.Native"));
		assertTrue(threadOf("bb.Native.ImplBlockingRunOnGLThread(7)").startsWith("GLThread"));

		// Queued from the GL thread it would wait for itself: it must run in place.
		CountDownLatch done = new CountDownLatch(1);
		ThreadHelper.runJavaOnGLThread(() -> {
			ThreadHelper.blockingRunNativeOnGLThread(8);
			done.countDown();
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertTrue(threadOf("bb.Native.ImplBlockingRunOnGLThread(8)").startsWith("GLThread"));
	}

	@Test
	public void asyncTasksRunOnTheMainThread() {
		launch();
		boolean[] ran = {false};
		// The task is only queued: it does not run inside launchAsyncTask and has not run until
		// the main looper is idled.
		ThreadHelper.launchAsyncTask(() -> ran[0] = true);
		assertFalse(ran[0]);
		idle();
		assertTrue(ran[0]);
	}

	@Test
	public void scheduleCallsTheEngineOnTheGlThreadAfterItsDelay() throws InterruptedException {
		launch();
		// The delay is 0.5 seconds, so nothing is recorded straight after the call.
		Timing.Schedule(0.5, 9);
		assertEquals(List.of(), calls("bb.Timing"));
		// The loop polls at most 100 times, 50 ms apart, which caps the wait at 5 seconds.
		for (int i = 0; i < 100 && calls("bb.Timing").isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(List.of("bb.Timing.ImplScheduleCallback(9)"), calls("bb.Timing"));
		assertTrue(threadOf("bb.Timing.ImplScheduleCallback(9)").startsWith("GLThread"));
	}
}
