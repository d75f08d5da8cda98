/*
 * Builds an achievements screen at runtime from three parallel arrays passed in the starting
 * Intent's extras. Each entry becomes a row with a locked or unlocked icon beside a white title
 * and description, followed by a thin gray divider. All sizes are scaled from one density figure
 * so rows keep a similar physical size on different screens.
 */
package com.garnolia.spider;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AchievementsActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievements);
        Point size=new Point();
        size.x=getWindowManager().getDefaultDisplay().getWidth();
        size.y=getWindowManager().getDefaultDisplay().getHeight();
        DisplayMetrics dm=getApplicationContext().getResources().getDisplayMetrics();
        // Size unit in pixels: the geometric mean of the x and y dpi times scaledDensity. For
        // example, xdpi=ydpi=320 and scaledDensity=2 give 640, so the 0.2 factor below yields a
        // 128 px icon, 0.02 gives 12 px padding and 0.005 gives a 3 px divider.
        float sdpi=(float)Math.sqrt(dm.xdpi*dm.ydpi)*dm.scaledDensity;
            
        LinearLayout list=(LinearLayout)findViewById(R.id.achievement_list);
        // The Intent must carry the titles, descriptions and achieved extras that
        // Spider.ShowAchievements puts in; with no extras at all, getExtras() returns null and
        // this line throws.
        String[] a_titles=getIntent().getExtras().getStringArray("titles");
        String[] a_descriptions=getIntent().getExtras().getStringArray("descriptions");
        boolean[] a_achieved=getIntent().getExtras().getBooleanArray("achieved");
        // The achieved array sets the row count, so titles and descriptions need at least that
        // many entries or indexing throws ArrayIndexOutOfBoundsException.
        for(int index=0; index<a_achieved.length; index++)
        {
            TextView title=new TextView(getApplicationContext());
            title.setText(a_titles[index]);
            title.setTextAppearance(getApplicationContext(),android.R.style.TextAppearance_Medium);
            title.setTextColor(getResources().getColor(android.R.color.white));
            TextView description=new TextView(getApplicationContext());
            description.setText(a_descriptions[index]);
            description.setTextAppearance(getApplicationContext(),android.R.style.TextAppearance_Small);
            description.setTextColor(getResources().getColor(android.R.color.white));
            LinearLayout title_and_description=new LinearLayout(getApplicationContext());
            title_and_description.setOrientation(LinearLayout.VERTICAL);
            title_and_description.addView(title);
            title_and_description.addView(description);
            title_and_description.setPadding((int)(0.02*sdpi),0,0,0);
            
            ImageView icon=new ImageView(getApplicationContext());
            icon.setAdjustViewBounds(true);
            icon.setMinimumHeight((int)(0.2*sdpi));
            icon.setMinimumWidth((int)(0.2*sdpi));
            icon.setMaxHeight((int)(0.2*sdpi));
            icon.setMaxWidth((int)(0.2*sdpi));
            // true shows the unlocked drawable and false shows the locked one.
            icon.setImageResource(a_achieved[index]?R.drawable.unlocked:R.drawable.locked);
            
            // The default horizontal orientation puts the icon to the left of the text column.
            LinearLayout title_and_description_and_icon=new LinearLayout(getApplicationContext());
            title_and_description_and_icon.addView(icon);
            title_and_description_and_icon.addView(title_and_description);
            title_and_description_and_icon.setPadding((int)(0.02*sdpi),(int)(0.02*sdpi),(int)(0.02*sdpi),(int)(0.02*sdpi));
            list.addView(title_and_description_and_icon);
            
            View divider=new View(getApplicationContext());
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,(int)(0.005*sdpi)));
            divider.setBackgroundResource(android.R.color.darker_gray);
            list.addView(divider);
        }        
    }
}
