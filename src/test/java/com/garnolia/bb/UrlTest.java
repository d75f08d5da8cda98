/*
 * Checks bb's Url helpers. Opening a link starts a VIEW intent on the UI thread, and a mail intent
 * can carry a text file from the external cache. When nothing resolves the link, the support site
 * opens instead. GET and POST answers reach Core.CallCppStringFunction on the GL thread, while
 * error answers reach nothing. Each test starts a LocalHttp server, launches the app and empties
 * the queue of started activities.
 */
package com.garnolia.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.garnolia.spider.lib.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class UrlTest extends AppTestSupport {
	private LocalHttp http;
	private Activity activity;
	private ShadowApplication app;

	@Before
	public void start() throws Exception {
		http = new LocalHttp();
		activity = launch().get();
		app = shadowOf((Application) RuntimeEnvironment.getApplication());
		// Any activity started during launch is popped here, so each test's getNextStartedActivity
		// sees only what the test itself started.
		while (app.getNextStartedActivity() != null) {
		}
	}

	@After
	public void stop() {
		http.stop();
	}

	@Test
	public void openStartsAViewIntentOnTheUiThread() {
		// Url.Open is called from the GL thread, as the engine would call it.
		ThreadHelper.runJavaOnGLThread(() -> Url.Open("https://example.test/page"));
		drainGlThread();
		// After the GL task ends, no activity has started yet: the start is posted to the main
		// looper and happens only on idle.
		assertNull(app.peekNextStartedActivity());
		idle();
		Intent started = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://example.test/page"), started.getData());
	}

	@Test
	public void openWithAttachmentAttachesTheTextFromTheExternalCache() throws Exception {
		// Called from the test thread, the intent is started directly, with no idle needed.
		Url.OpenWithAttachment("mailto:help@example.test", "report.txt", "card log");
		Intent started = app.getNextStartedActivity();
		assertEquals(Uri.parse("mailto:help@example.test"), started.getData());
		File file = new File(activity.getExternalCacheDir(), "report.txt");
		// The attachment is a file Uri for report.txt in the external cache, and the file holds
		// exactly the given text.
		assertEquals(Uri.fromFile(file), started.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("card log", new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void nothingIsAttachedWhenTheCacheFolderCannotBeWritten() throws Exception {
		// A plain file where the folder should be: no file can be written into it, even as root.
		File dir = activity.getExternalCacheDir();
		// Both calls must succeed, so the cache folder is really replaced by a file before
		// OpenWithAttachment runs.
		assertTrue(dir.delete() && dir.createNewFile());
		Url.OpenWithAttachment("mailto:help@example.test", "report.txt", "card log");
		Intent started = app.getNextStartedActivity();
		assertEquals(Uri.parse("mailto:help@example.test"), started.getData());
		// The mail intent still starts, just without EXTRA_STREAM.
		assertFalse(started.hasExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void theSupportSiteOpensWhenNothingCanOpenTheLink() {
		Intent support = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support-site.example/support/"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		// Only the support-site VIEW intent is given a resolver, so the scheme nothing-opens-this
		// resolves to no activity.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(support, browser);
		// With activity checking on, Robolectric throws ActivityNotFoundException for an intent
		// that resolves nowhere. The test depends on Open catching that and falling back to the
		// support site.
		app.checkActivities(true);

		Url.Open("nothing-opens-this:x");
		Intent started = app.getNextStartedActivity();
		assertEquals(support.getData(), started.getData());
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The support site is the only activity started: the failed attempt leaves nothing in the
		// queue.
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void getAndPostRequestsAnswerTheEngineOnTheGlThread() throws Exception {
		// Request ids 7 and 8 come back as the first argument of CallCppStringFunction, next to
		// the body each path returned.
		Url.MakeGetRequest(http.url("/ok/get"), 7);
		Url.MakePostRequest(http.url("/ok/post"), 8);
		// Both answers may arrive in either order, so the test waits for the count and then checks
		// with containsAll.
		assertTrue(LocalHttp.await(() -> calls("bb.Core.CallCppStringFunction").size() == 2));
		String get = "bb.Core.CallCppStringFunction(7, body of /ok/get)";
		String post = "bb.Core.CallCppStringFunction(8, body of /ok/post)";
		assertTrue(calls("bb.Core").containsAll(List.of(get, post)));
		assertTrue(threadOf(get).startsWith("GLThread"));
		assertTrue(threadOf(post).startsWith("GLThread"));
		// The server log shows that each helper used its own HTTP method.
		assertTrue(http.requests.containsAll(List.of("GET /ok/get", "POST /ok/post")));
	}

	@Test
	public void anErrorResponseReachesNothing() throws Exception {
		Url.MakeGetRequest(http.url("/error"), 9);
		// Once the server has answered, Volley's next post to the main thread delivers the error.
		long end = System.currentTimeMillis() + 5000;
		// The loop waits until the server has logged the request and the main looper holds queued
		// work, for at most 5 seconds.
		while ((http.requests.isEmpty() || shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(List.of("GET /error"), http.requests);
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
		idle();
		drainGlThread();
		// The 500 answer is delivered and drained, yet no engine call follows it.
		assertEquals(List.of(), calls("bb.Core.CallCppStringFunction"));
	}
}
