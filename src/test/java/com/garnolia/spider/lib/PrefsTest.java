/*
 * Checks the Prefs store in two ways. The first test writes every value, string arrays included,
 * through the launched app, then points Prefs at the SpecialPrefs file again and reads each value
 * back. The second test uses its own cleared PrefsTest file to show that unset keys read as empty
 * arrays or empty strings, and that a shorter array fully replaces a longer one. It finishes by
 * showing Init(null) throws.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PrefsTest extends AppTestSupport {
	@Test
	public void everyValueIsStoredInTheSpecialPrefsAndReadBack() {
		launch();
		String[] a = {"a0", "a1"}, b = {"b0", "b1", "b2"}, c = {"c0"}, d = {"d0", "d1", "d2", "d3"};
		Prefs.SetGameVersionInfo(a);
		Prefs.SetOSVersionInfo(b);
		Prefs.SetBradParamsHistory(c);
		Prefs.SetRecentAdNetworks(d);
		Prefs.SetLastOSVersionLaunched("35");
		Prefs.SetRatingRequestDate("2024-01-02");
		Prefs.SetGDPRDialogDate("2024-03-04");
		Prefs.SetLastGameVersionLaunched("1.4.10");
		Prefs.SetBradParamsFetchDate("2024-05-06");
		Prefs.saveString("key", "value");

		// Init is called again over the file the app should have written to, so each read below
		// must find its value in that file.
		Prefs.Init(RuntimeEnvironment.getApplication().getSharedPreferences("SpecialPrefs", Context.MODE_PRIVATE));
		assertArrayEquals(a, Prefs.GetGameVersionInfo());
		assertArrayEquals(b, Prefs.GetOSVersionInfo());
		assertArrayEquals(c, Prefs.GetBradParamsHistory());
		assertArrayEquals(d, Prefs.GetRecentAdNetworks());
		assertEquals("35", Prefs.GetLastOSVersionLaunched());
		assertEquals("2024-01-02", Prefs.GetRatingRequestDate());
		assertEquals("2024-03-04", Prefs.GetGDPRDialogDate());
		assertEquals("1.4.10", Prefs.GetLastGameVersionLaunched());
		assertEquals("2024-05-06", Prefs.GetBradParamsFetchDate());
		assertEquals("value", Prefs.loadString("key"));
		// The com.garnolia.bb.Prefs class reads the same key, so both Prefs classes must share one
		// store.
		assertEquals("value", com.garnolia.bb.Prefs.loadString("key"));
	}

	@Test
	public void unsetValuesReadEmptyAndShorterArraysHideOlderEntries() {
		SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("PrefsTest", Context.MODE_PRIVATE);
		// The file is cleared first, so nothing written earlier can make an unset key look set.
		store.edit().clear().commit();
		Prefs.Init(store);
		assertEquals(0, Prefs.GetGameVersionInfo().length);
		assertEquals(0, Prefs.GetRecentAdNetworks().length);
		assertEquals("", Prefs.GetRatingRequestDate());
		assertEquals("", Prefs.loadString("key"));
		// loadString gives "" both for a missing key and for a stored empty string; only
		// getValueIsSet tells them apart, as the next two lines show.
		assertFalse(Prefs.getValueIsSet("key"));
		Prefs.saveString("key", "");
		assertTrue(Prefs.getValueIsSet("key"));

		Prefs.SetOSVersionInfo(new String[] {"x", "y", "z"});
		// Three entries are written, then one; the read must give just w, so the old y and z
		// entries must not show through.
		Prefs.SetOSVersionInfo(new String[] {"w"});
		assertArrayEquals(new String[] {"w"}, Prefs.GetOSVersionInfo());
		// After the failed Init(null), the store is passed in again so Prefs is left pointing at a
		// usable store.
		assertThrows(RuntimeException.class, () -> Prefs.Init(null));
		Prefs.Init(store);
	}
}
