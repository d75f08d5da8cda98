// Stand-in for Firebase Remote Config (obfuscated c_2). l() is the instance, z() sets the defaults,
// x() the settings, i() fetches and activates; j, k, n and p read a boolean, double, long and
// string, active values first, then the defaults, each taken only where it parses as the type.
// The server it fetches from is the map "server", which a test fills; "serverReachable" false
// makes the fetch fail.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import w1.h;

public class c_2 {
	private static final c_2 instance = new c_2();
	public final Map<String, Object> server = new ConcurrentHashMap<>();
	public volatile boolean serverReachable = true;
	public volatile h.b_2 settings;
	private final Map<String, Object> defaults = new ConcurrentHashMap<>();
	private final Map<String, Object> active = new ConcurrentHashMap<>();

	public static c_2 l() {
		return instance;
	}

	public void z(Map<String, Object> values) {
		defaults.clear();
		defaults.putAll(values);
	}

	public void x(h.b_2 configSettings) {
		settings = configSettings;
	}

	public Task<Boolean> i() {
		if (!serverReachable) {
			return Tasks.forException(new IOException("remote config server unreachable"));
		}
		boolean changed = !active.equals(server);
		active.clear();
		active.putAll(server);
		return Tasks.forResult(changed);
	}

	/** The active value, else the default, that parses as the type; else the type's zero. */
	private <T> T value(String key, Function<String, T> parse, T zero) {
		for (Map<String, Object> values : List.of(active, defaults)) {
			Object value = values.get(key);
			try {
				T parsed = value == null ? null : parse.apply(value.toString());
				if (parsed != null) {
					return parsed;
				}
			} catch (NumberFormatException e) {
				// not of this type: the next source is asked
			}
		}
		return zero;
	}

	public boolean j(String key) {
		return value(key, s -> s.matches("(?i)1|true|t|yes|y|on") ? Boolean.TRUE
				: s.matches("(?i)0|false|f|no|n|off|") ? Boolean.FALSE : null, false);
	}

	public double k(String key) {
		return value(key, Double::valueOf, 0.0);
	}

	public long n(String key) {
		return value(key, Long::valueOf, 0L);
	}

	public String p(String key) {
		return value(key, s -> s, "");
	}
}
