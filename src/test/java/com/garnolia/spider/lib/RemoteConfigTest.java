/*
 * Checks the start-up path of remote config: the app asks for its defaults once, the engine class
 * supplies them per type and is told when the fetch ends, and each default can then be read back
 * by key.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnolia.bb.RemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;

import java.util.List;

public class RemoteConfigTest extends AppTestSupport {
	@Test
	public void startSetsTheEngineDefaultsAndTellsTheEngineTheFetchEnded() {
		// The server values are emptied, so every value read below must come from the defaults.
		FirebaseRemoteConfig.getInstance().server.clear();
		FirebaseRemoteConfig.getInstance().serverReachable = true;
		launch();

		assertEquals(List.of("lib.RemoteConfig.InitDefaults()"), calls("lib.RemoteConfig"));
		List<String> engine = calls("bb.RemoteConfig");
		// The engine is asked for bools, ints, floats and strings in that order, and only then
		// told the fetch completed.
		assertEquals(List.of("bb.RemoteConfig.GetDefaultBools()", "bb.RemoteConfig.GetDefaultInts()",
				"bb.RemoteConfig.GetDefaultFloats()", "bb.RemoteConfig.GetDefaultStrings()",
				"bb.RemoteConfig.FetchCompleted()"), engine);
		// These values can only come from the registered defaults, since the server had none.
		assertTrue(RemoteConfig.GetBooleanValue("show_tips"));
		assertEquals(10, RemoteConfig.GetIntValue("deal_count"));
		assertEquals(1.5f, RemoteConfig.GetFloatValue("card_speed"), 0f);
		assertEquals("Welcome", RemoteConfig.GetStringValue("greeting"));
	}
}
