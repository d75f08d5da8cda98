// Stand-in for the Mobclix ad view: a(listener) adds a listener, d and f set its two flags, w()
// asks the ad server for an ad. The ad server is not rebuilt: w() counts the requests, and a test
// answers them through the listeners. It shows as a plain blue rectangle.
package com.mobclix.android.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Vector;

public class MobclixAdView extends FrameLayout {
	public final List<MobclixAdViewListener> listeners = new Vector<>();
	public boolean d;
	public boolean f;
	public int requests;

	public MobclixAdView(Context context) {
		super(context);
		setBackgroundColor(0xFF2255AA);
	}

	public boolean a(MobclixAdViewListener listener) {
		return listeners.add(listener);
	}

	public void d(boolean value) {
		d = value;
	}

	public void f(boolean value) {
		f = value;
	}

	public void w() {
		requests++;
	}
}
