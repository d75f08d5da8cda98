// Stand-in for the Play Games players client: the player's id is the signed-in account's id.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
	private final GoogleSignInAccount account;

	PlayersClient(GoogleSignInAccount account) {
		this.account = account;
	}

	public Task<String> getCurrentPlayerId() {
		return Games.call(account, () -> account.id);
	}
}
