/*
 * Runs the app under several Robolectric device configurations and checks the screen, locale,
 * system and sensor values that Spider and Core report. Each expectation follows from the
 * qualifiers: pixel sizes are dp times the density scale, and Core must agree with Spider on the
 * screen and tablet values.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.res.Configuration;

import com.garnolia.bb.Core;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

public class DeviceQueriesTest extends AppTestSupport {
	@Test
	@Config(qualifiers = "w411dp-h731dp-420dpi")
	public void phoneAt420Dpi() {
		launch();
		// 411dp × 2.625 = 1078.875 and 731dp × 2.625 = 1918.875, and the reported sizes drop the
		// fraction, giving 1078 and 1918.
		assertEquals(1078, Spider.GetScreenWidth());
		assertEquals(1918, Spider.GetScreenHeight());
		assertEquals(2.625f, Spider.GetScale(), 0);
		assertEquals(420, Spider.GetPixelsPerInch());
		assertEquals(Configuration.SCREENLAYOUT_SIZE_NORMAL, Spider.GetScreenCategory());
		assertFalse(Spider.IsTablet());
		assertFalse(Spider.IsLongDevice());
		assertFalse(Spider.IsDarkMode());
		// A density of 420 dpi is reported as the xxhdpi bucket.
		assertEquals("xxhdpi", Spider.GetDensityQualifier());
		assertEquals(2.625f, Core.GetScale(), 0);
		assertEquals(1078, Core.GetScreenWidth());
		assertEquals(1918, Core.GetScreenHeight());
		assertFalse(Core.IsTablet());
	}

	@Test
	@Config(qualifiers = "fr-rFR-w360dp-h780dp-night-xxhdpi")
	public void longFrenchPhoneInDarkMode() {
		launch();
		// xxhdpi means a scale of 3, so 360dp × 780dp gives 1080 × 2340 pixels. That tall shape
		// counts as a long device.
		assertEquals(1080, Spider.GetScreenWidth());
		assertEquals(2340, Spider.GetScreenHeight());
		assertTrue(Spider.IsLongDevice());
		assertTrue(Spider.IsDarkMode());
		assertEquals("FR", Spider.GetCountryCode());
		assertEquals("fr", Spider.GetLanguageCode());
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-xhdpi")
	public void tablet() {
		launch();
		assertEquals(2.0f, Spider.GetScale(), 0);
		assertEquals(Configuration.SCREENLAYOUT_SIZE_XLARGE, Spider.GetScreenCategory());
		assertTrue(Spider.IsTablet());
		assertTrue(Core.IsTablet());
		assertEquals("xhdpi", Spider.GetDensityQualifier());
	}

	@Test
	public void systemVersionsModelAndInstalledApps() {
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("P7");
		PackageInfo cards = new PackageInfo();
		cards.packageName = "com.example.cards";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(cards);
		launch();
		// The expected strings depend on the sandbox's default Android level and on the app's
		// build version. The shadowed manufacturer and model are joined with a space.
		assertEquals("35 (15)", Spider.GetOSVersion());
		assertEquals("35 (15)", Core.GetOSVersion());
		assertEquals("Acme P7", Spider.GetModelString());
		assertEquals("Acme P7", Core.GetModelString());
		assertEquals("1.4.10.226", Spider.GetGameVersion());
		assertEquals("1.4.10.226", Spider.GetVersion());
		assertTrue(Spider.IsAppInstalled("com.example.cards"));
		assertFalse(Spider.IsAppInstalled("com.example.none"));
	}

	@Test
	public void accelerationIsInGWithTheSignFlippedAndZeroBeforeAnyReading() {
		addAccelerometer();
		launch();
		// Before any reading, the acceleration is all zeros.
		assertArrayEquals(new float[] {0, 0, 0}, Spider.GetAcceleration(), 0);
		sendAcceleration(0, 4.903325f, -9.80665f);
		// Readings are divided by standard gravity, 9.80665, and negated: 4.903325 gives -0.5 and
		// -9.80665 gives 1. A separately built OrientationListener returns the raw values
		// unchanged.
		assertArrayEquals(new float[] {0, -0.5f, 1}, Spider.GetAcceleration(), 1e-6f);

		OrientationListener orientation = new OrientationListener(RuntimeEnvironment.getApplication());
		orientation.onResume();
		sendAcceleration(1, 2, 3);
		assertArrayEquals(new float[] {1, 2, 3}, orientation.GetAcceleration(), 0);
	}
}
