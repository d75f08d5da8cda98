/*
 * Base activity that reports each resume and pause to the EventLogger singleton, tagged with the
 * concrete subclass's simple name.
 */
package com.garnolia.spider.lib;

import android.app.Activity;

public class AnalyticsActivity extends Activity{
    @Override
    public void onResume() {
        super.onResume();
    	EventLogger.Get().onResume(getClass().getSimpleName());
    }

	@Override
	public void onPause() {
		super.onPause();
		EventLogger.Get().onPause(getClass().getSimpleName());
	}
}
