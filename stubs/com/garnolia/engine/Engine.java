// Java side of the engine stand-in (stubs/spider.c). The stand-in records every call the Java code
// makes into the engine here, with the thread it came on, and answers with the plain values kept
// in "answers", which a test may change.
package com.garnolia.engine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class Engine {
	public static final List<String> calls = new Vector<>();
	public static final List<String> threads = new Vector<>();
	public static final Map<String, Object> answers = new ConcurrentHashMap<>();

	static {
		reset();
	}

	public static synchronized void record(String call) {
		calls.add(call);
		threads.add(Thread.currentThread().getName());
	}

	public static Object answer(String name) {
		return answers.get(name);
	}

	/** Forgets the calls and puts the answers back to their defaults. */
	public static synchronized void reset() {
		calls.clear();
		threads.clear();
		answers.put("BackPressed", false);
		answers.put("IsStatusBarShowing", true);
		answers.put("GetSoundEffectsOn", true);
		answers.put("IsAmazon", false);
		answers.put("GetDefaultBools", new HashMap<>(Map.of("show_tips", true)));
		answers.put("GetDefaultInts", new HashMap<>(Map.of("deal_count", 10)));
		answers.put("GetDefaultFloats", new HashMap<>(Map.of("card_speed", 1.5f)));
		answers.put("GetDefaultStrings", new HashMap<>(Map.of("greeting", "Welcome")));
	}
}
