// Stand-in for Firebase Remote Config: defaults, settings, fetch and activate, and typed getters
// that read the active values first, then the defaults, each taken only where it parses as the type.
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

public class FirebaseRemoteConfig {
	private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
	public final Map<String, Object> server = new ConcurrentHashMap<>();
	public volatile boolean serverReachable = true;
	public volatile FirebaseRemoteConfigSettings settings;
	private final Map<String, Object> defaults = new ConcurrentHashMap<>();
	private final Map<String, Object> active = new ConcurrentHashMap<>();

	public static FirebaseRemoteConfig getInstance() {
		return instance;
	}

	public Task<Void> setDefaultsAsync(Map<String, Object> values) {
		defaults.clear();
		defaults.putAll(values);
		return Tasks.forResult(null);
	}

	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings) {
		settings = configSettings;
		return Tasks.forResult(null);
	}

	public Task<Boolean> fetchAndActivate() {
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

	public boolean getBoolean(String key) {
		return value(key, s -> s.matches("(?i)1|true|t|yes|y|on") ? Boolean.TRUE
				: s.matches("(?i)0|false|f|no|n|off|") ? Boolean.FALSE : null, false);
	}

	public double getDouble(String key) {
		return value(key, Double::valueOf, 0.0);
	}

	public long getLong(String key) {
		return value(key, Long::valueOf, 0L);
	}

	public String getString(String key) {
		return value(key, s -> s, "");
	}
}
