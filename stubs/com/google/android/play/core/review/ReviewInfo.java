// Stand-in for the in-app review service's ReviewInfo: the token a request hands to the flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
