// Stand-in for the Play Games client that places the service's pop-ups.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
	public int gravity;
	public View popupView;

	public void setGravityForPopups(int gravity) {
		this.gravity = gravity;
	}

	public void setViewForPopups(View view) {
		popupView = view;
	}
}
