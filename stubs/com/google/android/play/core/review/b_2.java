// Stand-in for the in-app review manager factory (obfuscated b_2): a(context) gives the manager.
package com.google.android.play.core.review;

import android.content.Context;

public class b_2 {
	public static a_2 a(Context context) {
		return new a_2();
	}
}
