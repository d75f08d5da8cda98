/*
 * Checks bb's RemoteConfig through Firebase's stubbed FirebaseRemoteConfig. Init merges the
 * engine's four default maps, applies fetched server values over them, reports FetchCompleted to
 * the engine whether or not the fetch succeeds, and sets a minimum fetch interval. Values set by
 * earlier tests are cleared before each one.
 */
package com.garnolia.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnolia.engine.Engine;
import com.garnolia.spider.lib.AppTestSupport;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

public class RemoteConfigTest extends AppTestSupport {
	private final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

	/**
	 * This activates an empty server set and clears the settings, so each test sees only what its
	 * own Init fetches and configures.
	 */
	@Before
	public void emptyServer() {
		config.server.clear();
		config.serverReachable = true;
		config.fetchAndActivate();
		config.settings = null;
	}

	/**
	 * Init is followed by idle so that the fetch's completion runs before any value is read.
	 */
	private static void init() {
		com.garnolia.spider.lib.RemoteConfig.Init();
		idle();
	}

	@Test
	public void laterDefaultMapsWinOnARepeatedKey() {
		// The key dup appears in all four default maps. The expected string "last" shows that the
		// string map, applied last, overrides the bool true, the int 7 and the float 2.5.
		Engine.answers.put("GetDefaultBools", Map.of("dup", true, "f", true));
		Engine.answers.put("GetDefaultInts", Map.of("dup", 7, "f", 3));
		Engine.answers.put("GetDefaultFloats", Map.of("dup", 2.5f, "f", 0.25f));
		Engine.answers.put("GetDefaultStrings", Map.of("dup", "last"));
		init();

		assertEquals("last", RemoteConfig.GetStringValue("dup"));
		// For f, the float 0.25 overrides the int 3 and the bool true, because the float map comes
		// after both.
		assertEquals(0.25f, RemoteConfig.GetFloatValue("f"), 0f);
		// Init sets a minimum fetch interval of 3600 seconds, which is one hour.
		assertEquals(3600L, config.settings.getMinimumFetchIntervalInSeconds());
	}

	@Test
	public void fetchedValuesReplaceTheDefaultsTheyName() {
		config.server.putAll(Map.of("show_tips", false, "deal_count", 8, "card_speed", 0.75, "greeting", "Hi"));
		init();

		assertEquals(List.of("bb.RemoteConfig.FetchCompleted()"), calls("bb.RemoteConfig.FetchCompleted"));
		assertFalse(RemoteConfig.GetBooleanValue("show_tips"));
		assertEquals(8, RemoteConfig.GetIntValue("deal_count"));
		assertEquals(0.75f, RemoteConfig.GetFloatValue("card_speed"), 0f);
		assertEquals("Hi", RemoteConfig.GetStringValue("greeting"));

		// The second fetch no longer carries deal_count, so the key falls back to its default of
		// 10 instead of keeping the earlier 8.
		config.server.clear();
		config.server.put("greeting", "Hello");
		init();
		assertEquals("Hello", RemoteConfig.GetStringValue("greeting"));
		assertEquals(10, RemoteConfig.GetIntValue("deal_count"));
	}

	@Test
	public void failedFetchStillEndsAndKeepsTheDefaults() {
		config.server.put("deal_count", 8);
		// The server holds 8, but the fetch cannot reach it, so the defaults (10 and true) stay in
		// effect and FetchCompleted is still reported once.
		config.serverReachable = false;
		init();

		assertEquals(List.of("bb.RemoteConfig.FetchCompleted()"), calls("bb.RemoteConfig.FetchCompleted"));
		assertEquals(10, RemoteConfig.GetIntValue("deal_count"));
		assertTrue(RemoteConfig.GetBooleanValue("show_tips"));
	}
}
