// Stand-in for the Google sign-in client: a silent sign-in gives the signed-in account, or fails
// with status 4 (sign-in required); the sign-in screen's intent is a plain intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

	public Task<GoogleSignInAccount> silentSignIn() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
		if (account == null) {
			return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
		}
		return Tasks.forResult(account);
	}

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN);
	}

	public Task<Void> signOut() {
		GoogleSignIn.signIn(null);
		return Tasks.forResult(null);
	}
}
