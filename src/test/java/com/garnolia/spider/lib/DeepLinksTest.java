/*
 * Checks which links reach the engine's HandleDeepLink, and with what arguments. An
 * internal-scheme link passes its host with false, an AppsFlyer result passes its af_sub1 value
 * with true, and other links or results pass nothing. The scheme is read from the app's own
 * source, so the test follows whatever literal that code compares against.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinksTest extends AppTestSupport {
	/** The internal link scheme, as DeepLinks.java names it. */
	private static String scheme() throws IOException {
		// The path is relative, so it resolves only when the tests run from the module directory.
		// The regex captures the quoted literal on which equalsIgnoreCase(data.getScheme()) is
		// called.
		String source = Files.readString(Path.of("src/main/java/com/garnolia/spider/lib/DeepLinks.java"));
		Matcher m = Pattern.compile("\"([^\"]+)\"\\.equalsIgnoreCase\\(data\\.getScheme\\(\\)\\)").matcher(source);
		assertTrue(m.find());
		return m.group(1);
	}

	/**
	 * Upper-cases even positions and lower-cases odd ones, so "abc" becomes "AbC".
	 */
	private static String mixedCase(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			b.append(i % 2 == 0 ? Character.toUpperCase(s.charAt(i)) : Character.toLowerCase(s.charAt(i)));
		}
		return b.toString();
	}

	private static Intent link(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	private static void start(String uri) {
		Robolectric.buildActivity(Spider.class, link(uri)).setup();
		idle();
	}

	private static void deliver(DeepLinkResult result) {
		AppsFlyerLib.getInstance().deepLinkListener.onDeepLinking(result);
	}

	@Test
	public void internalLinkThatStartsTheGameReachesTheEngine() throws IOException {
		start(scheme() + "://dailychallenge");
		assertEquals(List.of("lib.Native.HandleDeepLink(dailychallenge, false)"), calls("lib.Native.HandleDeepLink"));
	}

	@Test
	public void appsFlyerResultReachesTheEngine() {
		deliver(new DeepLinkResult(new DeepLink(Map.of("af_sub1", "promo7")), null));
		assertEquals(List.of("lib.Native.HandleDeepLink(promo7, true)"), calls("lib.Native.HandleDeepLink"));
	}

	@Test
	public void schemeIsCaseBlindAndOtherLinksReachNothing() throws IOException {
		String mixed = mixedCase(scheme());
		// Guards against a scheme whose mixed form equals itself, which would leave case blindness
		// untested.
		assertNotEquals(scheme(), mixed);
		start(mixed + "://weekly");
		assertEquals(List.of("lib.Native.HandleDeepLink(weekly, false)"), calls("lib.Native.HandleDeepLink"));

		// An internal link with an af_sub1 query, an https link, an empty result, an error result
		// and a result without af_sub1 must all leave the one call from above as the only one.
		start(scheme() + "://weekly?af_sub1=promo7");
		start("https://example.com/weekly");
		deliver(new DeepLinkResult(null, null));
		deliver(new DeepLinkResult(null, DeepLinkResult.Error.TIMEOUT));
		deliver(new DeepLinkResult(new DeepLink(Map.of("af_status", "Organic")), null));
		assertEquals(1, calls("lib.Native.HandleDeepLink").size());
	}

	@Test
	public void willHandleEitherKindOfLinkAndNothingWithoutData() throws IOException {
		assertTrue(DeepLinks.WillHandleCommand(link(mixedCase(scheme()) + "://weekly")));
		// An https link counts as soon as it carries an af_sub1 parameter, even an empty one. An
		// intent without data counts as nothing.
		assertTrue(DeepLinks.WillHandleCommand(link("https://example.com/go?af_sub1=")));
		assertFalse(DeepLinks.WillHandleCommand(link("https://example.com/go")));
		assertFalse(DeepLinks.WillHandleCommand(new Intent(Intent.ACTION_MAIN)));
	}
}
