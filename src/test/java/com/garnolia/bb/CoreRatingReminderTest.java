package com.garnolia.bb;

import static org.junit.Assert.assertEquals;

import com.garnolia.spider.lib.AppTestSupport;
import com.google.android.play.core.review.a_2;

import org.junit.Test;

public class CoreRatingReminderTest extends AppTestSupport {
	@Test
	public void ratingReminderLaunchesTheReviewFlowOnlyWhenTheRequestSucceeds() {
		a_2.launched.clear();
		a_2.available = false;
		launch();
		Core.RatingReminder();
		idle();
		assertEquals(0, a_2.launched.size());

		a_2.available = true;
		Core.RatingReminder();
		idle();
		assertEquals(1, a_2.launched.size());
	}
}
