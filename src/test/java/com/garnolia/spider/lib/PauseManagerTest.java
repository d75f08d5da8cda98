/*
 * Checks that PauseManager counts pause requests: the first request calls pause, further ones do
 * nothing, and only the last release calls unpause. A release with no request outstanding still
 * calls unpause, and the next request still pauses.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PauseManagerTest {
	@Test
	public void pausesOnTheFirstRequestAndResumesOnTheLastRelease() {
		List<String> seen = new ArrayList<>();
		PauseManager manager = new PauseManager(new PauseManager.Pausable() {
			public void pause() {
				seen.add("pause");
			}

			public void unpause() {
				seen.add("unpause");
			}
		});
		manager.unrequestPause();
		manager.requestPause();
		manager.requestPause();
		manager.unrequestPause();
		assertEquals(List.of("unpause", "pause"), seen);
		manager.unrequestPause();
		assertEquals(List.of("unpause", "pause", "unpause"), seen);
	}
}
