// Stand-in for a signed-in Google account; its id is also the player's id in Play Games.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	public final String id;

	public GoogleSignInAccount(String id) {
		this.id = id;
	}
}
