/*
 * Checks that Core.RatingReminder launches the Play review flow only when the stubbed
 * ReviewManager reports that its review request succeeds.
 */
package com.garnolia.bb;

import static org.junit.Assert.assertEquals;

import com.garnolia.spider.lib.AppTestSupport;
import com.google.android.play.core.review.ReviewManager;

import org.junit.Test;

public class CoreRatingReminderTest extends AppTestSupport {
	@Test
	public void ratingReminderLaunchesTheReviewFlowOnlyWhenTheRequestSucceeds() {
		ReviewManager.launched.clear();
		// With the stub's request failing, RatingReminder and the idle looper together launch
		// nothing.
		ReviewManager.available = false;
		launch();
		Core.RatingReminder();
		idle();
		assertEquals(0, ReviewManager.launched.size());

		ReviewManager.available = true;
		Core.RatingReminder();
		idle();
		assertEquals(1, ReviewManager.launched.size());
	}
}
