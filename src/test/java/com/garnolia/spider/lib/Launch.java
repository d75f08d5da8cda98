package com.garnolia.spider.lib;

import com.garnolia.engine.Engine;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as its launcher does and prints the app's log and the engine calls it made. */
public class Launch extends AppTestSupport {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		launch();
		System.out.println("Engine calls (thread: call):");
		for (int i = 0; i < Engine.calls.size(); i++) {
			System.out.println("  " + Engine.threads.get(i) + ": " + Engine.calls.get(i));
		}
	}
}
