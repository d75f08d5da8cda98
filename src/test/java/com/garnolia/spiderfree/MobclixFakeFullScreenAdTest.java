/*
 * Checks the full-screen ad screen. Init builds a single ad view, read here from the private
 * static adView, and asks for an ad. The test then drives that view's listener by hand to set the
 * load state. ShowAd starts the MobclixFakeFullScreenAd activity, which puts the shared view,
 * centred at 300 x 250, in its layout. On destroy the activity gives the view up, so the next
 * screen can take the same view again.
 */
package com.garnolia.spiderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garnolia.spider.lib.AppTestSupport;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixIABRectangleMAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The full-screen ad screen: its ad requests, its load state and the screen that shows the ad. */
public class MobclixFakeFullScreenAdTest extends AppTestSupport {
	/**
	 * The launched app activity; show() reads the started Intent from its shadow.
	 */
	Activity game;

	MobclixIABRectangleMAdView init() throws Exception {
		game = launch().get();
		MobclixFakeFullScreenAd.Init(game);
		// adView is private and static, so it is read by reflection with a null target.
		java.lang.reflect.Field field = MobclixFakeFullScreenAd.class.getDeclaredField("adView");
		field.setAccessible(true);
		return (MobclixIABRectangleMAdView) field.get(null);
	}

	ActivityController<MobclixFakeFullScreenAd> show() {
		MobclixFakeFullScreenAd.ShowAd();
		idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(MobclixFakeFullScreenAd.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MobclixFakeFullScreenAd.class, intent).setup();
	}

	@Test
	public void requestsFollowTheLoadState() throws Exception {
		MobclixIABRectangleMAdView ad = init();
		assertEquals(1, ad.requests);
		assertEquals(1, ad.listeners.size());
		MobclixAdViewListener listener = ad.listeners.get(0);

		// A failed load leaves no ad, so RequestAd asks again and the count goes to 2.
		listener.onFailedLoad(ad, 404);
		assertFalse(MobclixFakeFullScreenAd.HasAd());
		MobclixFakeFullScreenAd.RequestAd();
		assertEquals(2, ad.requests);

		listener.onSuccessfulLoad(ad);
		assertTrue(MobclixFakeFullScreenAd.HasAd());
		// With an ad loaded, RequestAd asks for nothing and the count stays at 2.
		MobclixFakeFullScreenAd.RequestAd();
		assertEquals(2, ad.requests);

		// A failure with code -777777 keeps the loaded ad, while code 1 drops it.
		listener.onFailedLoad(ad, -777777);
		assertTrue(MobclixFakeFullScreenAd.HasAd());
		listener.onFailedLoad(ad, 1);
		assertFalse(MobclixFakeFullScreenAd.HasAd());
	}

	@Test
	public void showAdCentresTheAdAndDismissCloses() throws Exception {
		MobclixIABRectangleMAdView ad = init();
		ActivityController<MobclixFakeFullScreenAd> screen = show();
		RelativeLayout layout = screen.get().findViewById(R.id.screen_layout);
		assertEquals(layout, ad.getParent());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.getLayoutParams();
		// The view gets a fixed 300 x 250 size and is centred by the CENTER_IN_PARENT rule.
		assertEquals(300, params.width);
		assertEquals(250, params.height);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);

		View dismiss = screen.get().findViewById(R.id.dismiss_button);
		assertEquals(View.VISIBLE, dismiss.getVisibility());
		// Clicking dismiss finishes the screen; once it is destroyed, the ad view has no parent.
		dismiss.performClick();
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
		assertNull(ad.getParent());

		// The same view goes into the new screen's layout, which can only work because the old
		// screen gave it up.
		screen = show();
		assertEquals(screen.get().findViewById(R.id.screen_layout), ad.getParent());
		screen.pause().stop().destroy();
	}
}
