/*
 * Checks the app's analytics paths against in-memory records: Firebase event names and parameter
 * bundles for screen resume and pause and for custom events, Crashlytics log lines, and Flurry
 * sessions with string parameter maps. The records are static and shared across tests, so each
 * test starts by clearing them, and any test that replaces a static app field puts it back.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class AnalyticsTest extends AppTestSupport {
	private final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(null);
	private final List<String> crashLog = FirebaseCrashlytics.getInstance().logs;

	@Before
	public void clearRecords() {
		// Getting the logger first makes its one-time "created" event land before the clear, so
		// later tests see only their own events.
		EventLogger.Get();
		analytics.events.clear();
		analytics.params.clear();
		crashLog.clear();
		FlurryAgent.sessions.clear();
		FlurryAgent.events.clear();
		FlurryAgent.params.clear();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Test
	public void screensLogResumeAndPauseAndEventsCarryTheirValues() {
		ActivityController<Spider> spider = launch();
		assertEquals(List.of("Spider_resumed"), analytics.events);
		spider.pause();
		assertEquals(List.of("Spider_resumed", "Spider_paused"), analytics.events);

		// Only as many values as names are sent. 42 and 1.5f become the strings "42" and "1.5",
		// and the third value is dropped, so the bundle has two entries.
		EventLogger.LogEvent("game_won", new String[] {"moves", "time"}, new Object[] {42, 1.5f, "unused"}, false);
		// The index is 2 because the resume and pause events above come first.
		assertEquals("game_won", analytics.events.get(2));
		Bundle params = analytics.params.get(2);
		assertEquals(2, params.size());
		assertEquals("42", params.getString("moves"));
		assertEquals("1.5", params.getString("time"));
	}

	@Test
	public void loggerComesFromTheEngineOnceAndLogsItsCreation() throws Exception {
		// Clearing the cached instance makes Get build a new logger through the engine. The second
		// Get must return the same object without another engine call.
		setStatic(EventLogger.class, "instance", null);
		EventLogger logger = EventLogger.Get();
		assertSame(logger, EventLogger.Get());
		assertEquals(List.of("lib.Native.MakeEventLoggerInstance()"), calls("lib.Native.MakeEventLoggerInstance"));
		assertEquals(List.of("created"), analytics.events);
		// The creation event carries no parameter bundle.
		assertNull(analytics.params.get(0));
	}

	@Test
	public void crashlyticsLogsOnlyOnceTheAppHasStarted() throws Exception {
		launch();
		Spider.CrashlyticsLog("deal 3");
		Spider.CrashLibraryLogDebug("undo");
		assertEquals(List.of("deal 3", "undo"), crashLog);

		RuntimeException crash = assertThrows(RuntimeException.class, () -> Spider.ForceCrash("boom"));
		assertEquals("You just caused a crash on purpose", crash.getMessage());
		assertEquals("boom", crashLog.get(2));

		Spider started = Spider.GetInstance();
		// With no running Spider instance, CrashlyticsLog drops the line, so the log stays at the
		// three earlier entries. The finally block restores the instance because the sandbox keeps
		// static state for later tests.
		setStatic(Spider.class, "instance", null);
		try {
			Spider.CrashlyticsLog("too early");
			assertEquals(3, crashLog.size());
		} finally {
			setStatic(Spider.class, "instance", started);
		}
	}

	@Test
	public void flurrySessionsAndEventsWithStringParameters() {
		Context context = RuntimeEnvironment.getApplication();
		FlurryLog.StartSession(context, "key");
		assertEquals(List.of(context), FlurryAgent.sessions);

		FlurryLog.LogEvent("opened");
		FlurryLog.LogEvent("sound", "on", true);
		FlurryLog.LogEvent("deal", "suits", 4);
		FlurryLog.LogEvent("end", "score", 870, "won", false);
		// A repeated key keeps the later value, so this map holds only x=true.
		FlurryLog.LogEvent("same", "x", 1, "x", true);
		assertEquals(List.of("opened", "sound", "deal", "end", "same"), FlurryAgent.events);
		// An event logged without parameters records null, not an empty map.
		assertNull(FlurryAgent.params.get(0));
		assertEquals(Map.of("on", "true"), FlurryAgent.params.get(1));
		assertEquals(Map.of("suits", "4"), FlurryAgent.params.get(2));
		assertEquals(Map.of("score", "870", "won", "false"), FlurryAgent.params.get(3));
		assertEquals(Map.of("x", "true"), FlurryAgent.params.get(4));

		FlurryLog.StopSession(context);
		assertTrue(FlurryAgent.sessions.isEmpty());
	}
}
