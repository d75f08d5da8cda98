/*
 * Checks the screens opened at the engine's request. Each test makes the engine call on the GL
 * thread, idles the main looper, takes the next started Intent and builds that activity from it.
 * The row helpers rely on the achievements list layout: rows sit at even child positions and
 * dividers at odd ones. Each row holds an icon, then a group with the title and the description.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolia.spider.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The screens lib.Spider opens for the engine: achievements, high scores and the help page. */
public class ScreensTest extends AppTestSupport {
	/** Runs an engine call on the GL thread, as the engine makes it, then the UI work it posts. */
	static Intent startedByEngine(Runnable call) {
		Spider spider = launch().get();
		// The call blocks until it returns on the GL thread. The UI work it posts to the main
		// thread only runs in idle(), so the Intent is read after that.
		Spider.glSurface.blockingRunOnGlThread(call);
		idle();
		return shadowOf(spider).getNextStartedActivity();
	}

	/** True when the icon shows the given drawable's pixels. */
	public static boolean shows(ImageView icon, int drawable) {
		// Compares pixels with sameAs against the resource decoded at the icon's own density; a
		// missing drawable, or one that is not a bitmap, gives false.
		return icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap()
				.sameAs(BitmapFactory.decodeResource(icon.getResources(), drawable));
	}

	/** Row i of the achievements list: icon, then title and description; a divider follows it. */
	public static ImageView icon(ViewGroup list, int i) {
		// Row i is child 2i because a divider follows each row; for example, row 2 is child 4.
		return (ImageView) ((ViewGroup) list.getChildAt(2 * i)).getChildAt(0);
	}

	public static String text(ViewGroup list, int i, int line) {
		ViewGroup texts = (ViewGroup) ((ViewGroup) list.getChildAt(2 * i)).getChildAt(1);
		return ((TextView) texts.getChildAt(line)).getText().toString();
	}

	/** At xhdpi the divider is 3 px high (at mdpi the code's 0.005 factor makes it 0). */
	@Test
	@Config(qualifiers = "xhdpi")
	public void achievementsShowOneRowPerEntryWithItsIcon() {
		// The second entry names the Unlocked icon but is not achieved, so the locked image must
		// show. The third entry names an icon that does not exist, so its row gets no drawable.
		Intent intent = startedByEngine(() -> Spider.ShowAchievements(new String[] {"Won", "Locked", "Odd"},
				new String[] {"Win a game", "Not yet", "No icon"}, new String[] {"Unlocked", "Unlocked", "NoSuchIcon"},
				new boolean[] {true, false, true}));
		assertEquals(AchievementsActivity.class.getName(), intent.getComponent().getClassName());
		LinearLayout list = Robolectric.buildActivity(AchievementsActivity.class, intent).setup().get()
				.findViewById(R.id.achievement_list);

		// Three rows plus three dividers make 6 children.
		assertEquals(6, list.getChildCount());
		assertEquals("Won", text(list, 0, 0));
		assertEquals("Win a game", text(list, 0, 1));
		assertEquals("No icon", text(list, 2, 1));
		assertTrue(shows(icon(list, 0), R.drawable.unlocked));
		assertTrue(shows(icon(list, 1), R.drawable.locked));
		assertNull(icon(list, 2).getDrawable());
		// Children 1, 3 and 5 are the dividers: plain views whose height must be above zero, which
		// is why this test runs at xhdpi.
		for (int i = 1; i < 6; i += 2) {
			assertFalse(list.getChildAt(i) instanceof ViewGroup);
			assertTrue(list.getChildAt(i).getLayoutParams().height > 0);
		}
	}

	@Test
	public void highScoresShowThePoints() {
		Intent intent = startedByEngine(() -> Spider.ShowHighScores(1234));
		TextView label = Robolectric.buildActivity(HighScoresActivity.class, intent).setup().get()
				.findViewById(R.id.standard_score_label);
		// The score is shown as the number followed by "points".
		assertEquals("1234 points", label.getText().toString());
	}

	@Test
	public void helpPageOpensAtTheAnchorAndShowsWhileResumed() throws Exception {
		// An empty anchor adds no Anchor extra and loads help.html with no fragment.
		Intent plain = startedByEngine(() -> Spider.ShowHelpPage(""));
		assertEquals(HelpPage.class.getName(), plain.getComponent().getClassName());
		assertFalse(plain.hasExtra("Anchor"));
		ActivityController<HelpPage> page = Robolectric.buildActivity(HelpPage.class, plain).setup();
		assertEquals("file:///android_asset/help.html", shadowOf(webView(page.get())).getLastLoadedUrl());
		// IsWebViewShowing follows the page's resume and pause, not its creation.
		assertTrue(Spider.IsWebViewShowing());
		page.pause();
		assertFalse(Spider.IsWebViewShowing());
		page.resume();
		assertTrue(Spider.IsWebViewShowing());
		page.pause().stop().destroy();

		Intent atMoves = startedByEngine(() -> Spider.ShowHelpPage("moves"));
		page = Robolectric.buildActivity(HelpPage.class, atMoves).setup();
		// A non-empty anchor becomes the URL fragment after #.
		assertEquals("file:///android_asset/help.html#moves", shadowOf(webView(page.get())).getLastLoadedUrl());
		page.pause().stop().destroy();
		// The help asset itself must contain an element with id moves, or the anchor would point
		// nowhere.
		try (InputStream in = page.get().getAssets().open("help.html")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("id=\"moves\""));
		}
	}

	static WebView webView(HelpPage page) {
		// The WebView is the first child of the content frame, so it is set directly as the
		// content view.
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}
}
