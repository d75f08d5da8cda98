/*
 * Checks FlurryLog against a stub FlurryAgent. Spider holds a session from start to stop, and each
 * event's parameter values are sent as strings.
 */
package com.garnolia.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryAgent;
import com.garnolia.spider.lib.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

public class FlurryLogTest extends AppTestSupport {
	@Test
	public void oldScreenHoldsASessionWhileStartedAndEventsCarryStrings() {
		FlurryAgent.sessions.clear();
		FlurryAgent.events.clear();
		FlurryAgent.params.clear();
		// setup takes Spider through create, start and resume, so its session is open before any
		// event is logged.
		ActivityController<Spider> spider = Robolectric.buildActivity(Spider.class).setup();
		assertEquals(List.of(spider.get()), FlurryAgent.sessions);

		FlurryLog.LogEvent("opened");
		FlurryLog.LogEvent("sound", "on", false);
		FlurryLog.LogEvent("deal", "suits", 2);
		// The same key is given twice, so the second pair replaces the first and the map keeps
		// only the string "true".
		FlurryLog.LogEvent("end", "score", 870, "score", true);
		assertEquals(List.of("opened", "sound", "deal", "end"), FlurryAgent.events);
		// An event logged without parameters is recorded with null rather than an empty map.
		assertNull(FlurryAgent.params.get(0));
		assertEquals(Map.of("on", "false"), FlurryAgent.params.get(1));
		assertEquals(Map.of("suits", "2"), FlurryAgent.params.get(2));
		assertEquals(Map.of("score", "true"), FlurryAgent.params.get(3));

		// Pausing and stopping the screen ends its session.
		spider.pause().stop();
		assertTrue(FlurryAgent.sessions.isEmpty());
	}
}
