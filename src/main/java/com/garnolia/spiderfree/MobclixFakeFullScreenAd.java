/*
 * Shows a Mobclix rectangle ad view inside a separate full-screen Activity so it acts like an
 * interstitial. Static fields are shared between the game-facing static methods and whatever
 * instance of this Activity the system creates. Init builds the view and listener, HasAd reports
 * the flag the listener sets, RequestAd calls w() again only while no ad is flagged, and ShowAd
 * starts this Activity. onCreate then attaches the shared view to its layout and onDestroy
 * detaches it. Init must run before any other static call, since activity and adView are null
 * until then.
 */
package com.garnolia.spiderfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixIABRectangleMAdView;

public class MobclixFakeFullScreenAd extends Activity {
	public static String LOG_TAG = "SpiderAdvertising";
	
	private static Activity activity;
	private static MobclixIABRectangleMAdView adView = null;
	/**
	 * Written only by the listener callbacks; once true it stays true until a later onFailedLoad
	 * with another code, and showing the ad does not reset it.
	 */
	private static boolean adLoaded = false;
	/**
	 * Per instance, unlike the static view, so each shown Activity has its own layout.
	 */
	private RelativeLayout adLayout = null;
	
	public static boolean HasAd() {
		Log.i(LOG_TAG, "MobclixFakeFullScreenAd.HasAd() = " + adLoaded);
		return adLoaded;
	}
	
	public static void Init(Activity gameActivity) {
		activity = gameActivity;
		
		adView = new MobclixIABRectangleMAdView(activity);
		adView.a(new MobclixAdViewListener () {
			
			@Override
			public void onAdClick(MobclixAdView adView) {
			}

			@Override
			public boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode) {
				return false;
			}

			@Override
			public void onCustomAdTouchThrough(MobclixAdView adView, String keyString) {
			}

			@Override
			public String query() {
				return null;
			}

			@Override
			public String keywords() {
				return null;
			}

			@Override
			public void onSuccessfulLoad(MobclixAdView adView) {
				adLoaded = true;
				Log.i(LOG_TAG, "MobclixFakeFullScreenAd successfully loaded an ad");
			}

			@Override
			public void onFailedLoad(MobclixAdView adView, int errorCode) {
				// error code -777777 still counts as a loaded ad
				adLoaded = errorCode == -777777;
				// For example code -1 leaves adLoaded false, so the next RequestAd calls w()
				// again.
				Log.i(LOG_TAG, "MobclixFakeFullScreenAd could not load an ad: " + errorCode);
			}
		});
		adView.d(false);
		adView.f(true);
		adView.w();
	}
	
	/**
	 * adView is null until Init runs.
	 */
	public static void RequestAd() {
		if(!adLoaded) {
			adView.w();
		}
	}
	
	public static void ShowAd() {
		activity.runOnUiThread(new Runnable () {
			public void run() {
				// The component is named by string literals, so renaming the package or this class
				// means updating them.
				Intent i = new Intent();
				i.setClassName("com.garnolia.spiderfree", "com.garnolia.spiderfree.MobclixFakeFullScreenAd");
				activity.startActivity(i);
			}
		});
	}
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fakefullscreenad);
        
        // RelativeLayout.LayoutParams takes pixels, so the ad box is 300 by 250 pixels regardless
        // of screen density.
        int standardAdWidthInPixels = 300, standardAdHeightInPixels = 250;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(standardAdWidthInPixels,standardAdHeightInPixels);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        adLayout = (RelativeLayout) findViewById(R.id.screen_layout);
        // The same static adView goes into every new instance's layout; onDestroy removes it so it
        // has no parent when the next instance adds it, because adding a view that already has a
        // parent throws IllegalStateException.
        adLayout.addView(adView, params);
        
        Button dismiss = (Button) findViewById(R.id.dismiss_button);
        dismiss.setOnClickListener(new Dismiss(this));
        
        adView.w();
    }
    
	@Override
	public void onDestroy() {
		adView.w();
		adLayout.removeView(adView);
		super.onDestroy();
	}

    /**
     * Finishing the stored activity leads to onDestroy, which detaches the shared ad view.
     */
    public class Dismiss implements View.OnClickListener {
		private Activity activity;
		
		Dismiss(Activity activity){
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.finish();
		}
    }
}
