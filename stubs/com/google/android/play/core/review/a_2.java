// Stand-in for the in-app review manager (obfuscated a_2): a() requests a review, b(activity, info)
// launches its flow. The service is not rebuilt: a request completes with a new ReviewInfo unless a
// test sets "available" false, and each launched flow is kept in "launched" and completes.
package com.google.android.play.core.review;

import android.app.Activity;

import java.util.List;
import java.util.Vector;

import k0.d;

public class a_2 {
	public static volatile boolean available = true;
	public static final List<ReviewInfo> launched = new Vector<>();

	public d a() {
		return new d(available, available ? new ReviewInfo() : null);
	}

	public d b(Activity activity, ReviewInfo reviewInfo) {
		launched.add(reviewInfo);
		return new d(true, null);
	}
}
