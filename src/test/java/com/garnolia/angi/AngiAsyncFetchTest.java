/*
 * Checks that AngiAsyncFetch.doFetch downloads on a background pool thread and hands the result to
 * angi's engine on the GL thread while holding Native._syncObject. Success passes the request id
 * and the body, while a non-200 answer, an empty body or a refused connection passes only the id.
 * Each test starts a LocalHttp server and the app first, and stops the server afterwards.
 */
package com.garnolia.angi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnolia.bb.LocalHttp;
import com.garnolia.spider.lib.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AngiAsyncFetchTest extends AppTestSupport {
	private LocalHttp http;

	@Before
	public void start() throws Exception {
		http = new LocalHttp();
		launch();
	}

	@After
	public void stop() {
		http.stop();
	}

	/** True while a GL thread is blocked waiting for angi's lock. */
	private static boolean glThreadWaitsForTheLock() {
		// The dump asks for no held monitors, but getLockInfo still names the monitor a BLOCKED
		// thread waits for, so its identity hash can be matched against angi's lock.
		for (ThreadInfo info : ManagementFactory.getThreadMXBean().dumpAllThreads(false, false)) {
			if (info.getThreadName().startsWith("GLThread") && info.getThreadState() == Thread.State.BLOCKED
					&& info.getLockInfo().getIdentityHashCode() == System.identityHashCode(Native._syncObject)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aDownloadReachesTheEngineWithItsBodyOnTheGlThreadUnderTheLockAndItsThreadEnds() throws Exception {
		Set<Thread> before = LocalHttp.poolThreads();
		// Holding angi's lock here parks the finished download: the GL thread blocks before it
		// reaches the engine, so nothing is recorded under angi.Native until this block exits.
		synchronized (Native._syncObject) {
			AngiAsyncFetch.doFetch(3, http.url("/ok/angi.json"));
			assertTrue(LocalHttp.await(AngiAsyncFetchTest::glThreadWaitsForTheLock));
			assertEquals(List.of(), calls("angi.Native"));
		}
		// Releasing the lock lets the parked GL task finish. Draining then makes its engine call
		// visible before the assertions.
		drainGlThread();
		String success = "angi.Native.ImplAngiFetchSucceded(3, body of /ok/angi.json)";
		assertEquals(List.of(success), calls("angi.Native"));
		assertTrue(threadOf(success).startsWith("GLThread"));
		// The pool thread started for this download must exit on its own, so a fetch leaves no
		// executor thread behind.
		assertTrue(LocalHttp.newPoolThreadsEnd(before));
	}

	@Test
	public void aNon200AnEmptyBodyOrAConnectionErrorFail() throws Exception {
		AngiAsyncFetch.doFetch(4, http.url("/missing"));
		AngiAsyncFetch.doFetch(5, http.url("/empty"));
		AngiAsyncFetch.doFetch(6, LocalHttp.closedPortUrl());
		// The three fetches race, so they are counted first and then compared as a set, without
		// relying on their order.
		assertTrue(LocalHttp.await(() -> calls("angi.Native").size() == 3));
		assertEquals(Set.of("angi.Native.ImplAngiFetchFailed(4)", "angi.Native.ImplAngiFetchFailed(5)",
				"angi.Native.ImplAngiFetchFailed(6)"), new HashSet<>(calls("angi.Native")));
		for (String call : calls("angi.Native")) {
			assertTrue(threadOf(call).startsWith("GLThread"));
		}
	}
}
