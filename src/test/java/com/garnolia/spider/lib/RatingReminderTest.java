package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;

import com.google.android.play.core.review.a_2;

import org.junit.Before;
import org.junit.Test;

public class RatingReminderTest extends AppTestSupport {
	@Before
	public void clearReviews() {
		a_2.available = true;
		a_2.launched.clear();
	}

	@Test
	public void ratingReminderLaunchesTheReviewFlow() {
		launch();
		Spider.RatingReminder();
		idle();
		assertEquals(1, a_2.launched.size());
	}

	@Test
	public void failedReviewRequestLaunchesNothing() {
		launch();
		a_2.available = false;
		Spider.RatingReminder();
		idle();
		assertEquals(0, a_2.launched.size());
	}
}
