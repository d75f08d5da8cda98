// Stand-in for Firebase Remote Config (obfuscated c_2). l() is the instance, z() sets the defaults,
// x() the settings, i() fetches and activates; j, k, n and p read a boolean, double, long and
// string, active values first, then the defaults. The server it fetches from is the map "server",
// which a test fills; "serverReachable" false makes the fetch fail.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

	private String value(String key) {
		Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
		return value == null ? null : value.toString();
	}

	public boolean j(String key) {
		return Boolean.parseBoolean(value(key));
	}

	public double k(String key) {
		String value = value(key);
		return value == null ? 0 : Double.parseDouble(value);
	}

	public long n(String key) {
		String value = value(key);
		return value == null ? 0 : (long) Double.parseDouble(value);
	}

	public String p(String key) {
		String value = value(key);
		return value == null ? "" : value;
	}
}
