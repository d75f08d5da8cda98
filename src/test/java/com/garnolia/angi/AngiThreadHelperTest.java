/*
 * Checks that AngiThreadHelper.blockingRunNativeOnGLThread reaches angi's engine on the GL thread,
 * both from the test thread and from a task already on that thread.
 */
package com.garnolia.angi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnolia.spider.lib.AppTestSupport;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AngiThreadHelperTest extends AppTestSupport {
	@Test
	public void blockingRunCallsTheEngineOnTheGlThreadAndDirectlyWhenAlreadyOnIt() throws InterruptedException {
		launch();
		// Called from the test thread, the call returns only after the engine has recorded id 11,
		// because the assertion that follows does not wait.
		AngiThreadHelper.blockingRunNativeOnGLThread(11);
		assertEquals(List.of("angi.Native.ImplAngiBlockingRunOnGLThread(11)"), calls("angi.Native"));
		assertTrue(threadOf("angi.Native.ImplAngiBlockingRunOnGLThread(11)").startsWith("GLThread"));

		CountDownLatch done = new CountDownLatch(1);
		// Calling from inside a GL task must not wait on its own queue. The latch times out after
		// five seconds if it does.
		com.garnolia.bb.ThreadHelper.runJavaOnGLThread(() -> {
			AngiThreadHelper.blockingRunNativeOnGLThread(12);
			done.countDown();
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertTrue(threadOf("angi.Native.ImplAngiBlockingRunOnGLThread(12)").startsWith("GLThread"));
	}
}
