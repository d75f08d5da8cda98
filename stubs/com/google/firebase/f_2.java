// Stand-in for the Firebase app (obfuscated name f_2): q(context) initialises Firebase for the app.
package com.google.firebase;

import android.content.Context;

public class f_2 {
	public static Context context;

	public static void q(Context appContext) {
		context = appContext.getApplicationContext();
	}
}
