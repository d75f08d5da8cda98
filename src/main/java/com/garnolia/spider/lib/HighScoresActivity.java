/*
 * Displays the integer extra "standard" from the launching intent as a score label; for example
 * 1200 shows as "1200 points".
 */
package com.garnolia.spider.lib;

import android.os.Bundle;
import android.widget.TextView;

import com.garnolia.spider.R;

public class HighScoresActivity extends AnalyticsActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.high_scores);

		Bundle extras = getIntent().getExtras();
		
		((TextView) findViewById(R.id.standard_score_label)).setText(extras.getInt("standard") + " points");
	}
}
