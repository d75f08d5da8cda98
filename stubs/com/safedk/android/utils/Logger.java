// Stand-in for the SafeDK logger: keeps the lines it is given.
package com.safedk.android.utils;

import java.util.List;
import java.util.Vector;

public class Logger {
	public static final List<String> lines = new Vector<>();

	public static void d(String message) {
		lines.add(message);
	}
}
