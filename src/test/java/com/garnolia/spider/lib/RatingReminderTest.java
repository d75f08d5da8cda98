/*
 * Checks that Spider.RatingReminder launches the review flow once when ReviewManager reports a
 * review as available, and launches nothing when it does not; idle() runs the posted work before
 * the launches are counted.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;

import com.google.android.play.core.review.ReviewManager;

import org.junit.Before;
import org.junit.Test;

public class RatingReminderTest extends AppTestSupport {
	@Before
	public void clearReviews() {
		// These are static fields, so each test resets them: reviews available and no launches
		// recorded.
		ReviewManager.available = true;
		ReviewManager.launched.clear();
	}

	@Test
	public void ratingReminderLaunchesTheReviewFlow() {
		launch();
		Spider.RatingReminder();
		idle();
		assertEquals(1, ReviewManager.launched.size());
	}

	@Test
	public void failedReviewRequestLaunchesNothing() {
		launch();
		ReviewManager.available = false;
		Spider.RatingReminder();
		idle();
		assertEquals(0, ReviewManager.launched.size());
	}
}
