/*
 * Checks the older Prefs. Before anything is stored it reads empty strings, and values written
 * through its setters are read back after Init with the same store. Init rejects null.
 */
package com.garnolia.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnolia.spider.lib.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PrefsTest extends AppTestSupport {
	@Test
	public void oldPrefsStoreAndReadBackEveryValue() {
		SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("SpecialPrefs", Context.MODE_PRIVATE);
		// The store is cleared so both getters start at their empty defaults.
		store.edit().clear().commit();
		Robolectric.buildActivity(Spider.class).setup();
		assertEquals("", Prefs.GetLastVersionLaunched());
		assertEquals("", Prefs.GetRatingRequestDate());
		Prefs.SetLastVersionLaunched("1.4.9");
		Prefs.SetRatingRequestDate("2024-01-02");

		// Init with the same store must still read the values the setters wrote there.
		Prefs.Init(store);
		assertEquals("1.4.9", Prefs.GetLastVersionLaunched());
		assertEquals("2024-01-02", Prefs.GetRatingRequestDate());
		// Init(null) throws. The next line hands the store back, so Prefs is usable for whatever
		// runs afterwards.
		assertThrows(RuntimeException.class, () -> Prefs.Init(null));
		Prefs.Init(store);
	}
}
