// Stand-in for Google sign-in's Auth entry point: GoogleSignInApi reads the result that the
// sign-in screen returns. The screen is not rebuilt: a returned intent means success when the
// sign-in service has an account signed in.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public class Auth {
	public static final SignInApi GoogleSignInApi = new SignInApi();

	public static class SignInApi {
		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			return new GoogleSignInResult(data == null ? null : GoogleSignIn.getLastSignedInAccount(null));
		}
	}
}
