// Stand-in for the Google sign-in service: it keeps who is signed in. Nobody is, until a test
// signs an account in with signIn.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class GoogleSignIn {
	private static volatile GoogleSignInAccount account;

	public static void signIn(GoogleSignInAccount signedIn) {
		account = signedIn;
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return account;
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}
}
