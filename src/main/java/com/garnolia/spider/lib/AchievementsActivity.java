/*
 * Shows the achievements passed in the launching intent as a vertical list, one row per
 * achievement. Each row is an icon beside a title over a description, followed by a thin gray
 * divider, and all rows go into achievement_list. Every size is a fraction of one density figure
 * computed once, so icons, padding and dividers scale together across screens.
 */
package com.garnolia.spider.lib;

import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolia.spider.R;

public class AchievementsActivity extends AnalyticsActivity {
	public AchievementsActivity() {
		super();
	}

	/**
	 * Looks up a drawable by name in this app's package; Android returns 0 when no drawable has
	 * that name.
	 */
	public int getResourceID(String assetName) {
		return getResources().getIdentifier(assetName, "drawable", getPackageName());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.achievements);
        Point size = new Point();
        size.x = getWindowManager().getDefaultDisplay().getWidth();
        size.y = getWindowManager().getDefaultDisplay().getHeight();
        
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        // Geometric mean of the x and y dpi scaled by scaledDensity. With xdpi = ydpi = 320 and
        // scaledDensity = 2 this gives 640, so icons are 128 px square, padding is 12 px (12.8
        // truncated) and dividers are 3 px.
        float dpi = (float) Math.sqrt(metrics.xdpi * metrics.ydpi) * metrics.scaledDensity;
        
        LinearLayout achievementsList = (LinearLayout)findViewById(R.id.achievement_list);
        
        // The four extras are parallel arrays, where index i of each describes the same
        // achievement. The loop bound comes from achieved, so the other three need at least that
        // many entries.
        String[] titles = getIntent().getExtras().getStringArray("titles");
        String[] descriptions = getIntent().getExtras().getStringArray("descriptions");
        String[] assets = getIntent().getExtras().getStringArray("identifiers");
        boolean[] achieved = getIntent().getExtras().getBooleanArray("achieved");
        
        for(int i = 0; i < achieved.length; ++i) {
        	TextView title = new TextView(getApplicationContext());
        	title.setText(titles[i]);
        	title.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
        	title.setTextColor(getResources().getColor(android.R.color.white));
        	
        	TextView description = new TextView(getApplicationContext());
        	description.setText(descriptions[i]);
        	description.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Small);
        	description.setTextColor(getResources().getColor(android.R.color.white));
        	
        	LinearLayout descriptLayout = new LinearLayout(getApplicationContext());
        	descriptLayout.setOrientation(LinearLayout.VERTICAL);
        	descriptLayout.addView(title);
        	descriptLayout.addView(description);
        	descriptLayout.setPadding((int)(dpi * 0.02), 0, 0, 0);
        	
        	ImageView image = new ImageView(getApplicationContext());
        	image.setAdjustViewBounds(true);
        	image.setMinimumHeight((int)(dpi * 0.2));
        	image.setMinimumWidth((int)(dpi * 0.2));

        	image.setMaxHeight((int)(dpi * 0.2));
        	image.setMaxWidth((int)(dpi * 0.2));
        	
        	// Android resource names are lowercase, so identifiers are lowercased before lookup.
        	// When an achievement is not yet earned, the looked-up icon is replaced by the locked
        	// drawable.
        	int resource = getResourceID(assets[i].toLowerCase());
        	
        	if(!achieved[i]) {
        		resource = R.drawable.locked;
        	}
        	
        	image.setImageResource(resource);
        	
        	LinearLayout listEntry = new LinearLayout(getApplicationContext());
        	listEntry.addView(image);
        	listEntry.addView(descriptLayout);
        	listEntry.setPadding((int)(dpi * 0.02), (int)(dpi * 0.02), (int)(dpi * 0.02), (int)(dpi * 0.02));
        	
        	achievementsList.addView(listEntry);

        	View line = new View(getApplicationContext());
        	// FILL_PARENT width makes the divider span the list under each row.
        	line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(dpi * 0.005)));
        	line.setBackgroundResource(android.R.color.darker_gray);
        	
        	achievementsList.addView(line);
        }
	}
}
