/*
 * Checks that bb's AsyncFetch.doFetch downloads off the main thread and reports back through
 * ImplFetchSucceeded or ImplFetchFailed on the test's own thread. Each test gets a fresh LocalHttp
 * server and stops it afterwards.
 */
package com.garnolia.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnolia.spider.lib.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Set;
import java.util.HashSet;

public class AsyncFetchTest extends AppTestSupport {
	private LocalHttp http;

	@Before
	public void start() throws Exception {
		http = new LocalHttp();
	}

	@After
	public void stop() {
		http.stop();
	}

	@Test
	public void aDownloadReachesTheEngineWithItsBodyOnTheMainThreadAndItsThreadEnds() throws Exception {
		Set<Thread> before = LocalHttp.poolThreads();
		// No launch is needed here, because the result is delivered through the main looper that
		// await idles, not through a GL thread.
		AsyncFetch.doFetch(3, http.url("/ok/deal.json"));
		assertTrue(LocalHttp.await(() -> !calls("bb.AsyncFetch").isEmpty()));
		String success = "bb.AsyncFetch.ImplFetchSucceeded(3, body of /ok/deal.json)";
		assertEquals(List.of(success), calls("bb.AsyncFetch"));
		// The success is recorded on the thread that runs the test and idles the looper, not on
		// the download's pool thread.
		assertEquals(Thread.currentThread().getName(), threadOf(success));
		assertTrue(LocalHttp.newPoolThreadsEnd(before));
	}

	@Test
	public void aNon200AnEmptyBodyOrAConnectionErrorFail() throws Exception {
		AsyncFetch.doFetch(4, http.url("/missing"));
		AsyncFetch.doFetch(5, http.url("/empty"));
		AsyncFetch.doFetch(6, LocalHttp.closedPortUrl());
		// Request 4 gets a 404, request 5 a 200 with no body, and request 6 a refused connection.
		// All three must fail, and they may finish in any order.
		assertTrue(LocalHttp.await(() -> calls("bb.AsyncFetch").size() == 3));
		assertEquals(Set.of("bb.AsyncFetch.ImplFetchFailed(4)", "bb.AsyncFetch.ImplFetchFailed(5)",
				"bb.AsyncFetch.ImplFetchFailed(6)"), new HashSet<>(calls("bb.AsyncFetch")));
	}
}
