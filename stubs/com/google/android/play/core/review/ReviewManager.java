// Stand-in for the in-app review manager: requestReviewFlow() asks for a review, launchReviewFlow
// launches its flow. The service is not rebuilt: a request succeeds with a new ReviewInfo unless a
// test sets "available" false, and each launched flow is kept in "launched" and completes.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.Vector;

public class ReviewManager {
	public static volatile boolean available = true;
	public static final List<ReviewInfo> launched = new Vector<>();

	public Task<ReviewInfo> requestReviewFlow() {
		return available ? Tasks.forResult(new ReviewInfo())
				: Tasks.forException(new IllegalStateException("review service unavailable"));
	}

	public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
		launched.add(reviewInfo);
		return Tasks.forResult(null);
	}
}
