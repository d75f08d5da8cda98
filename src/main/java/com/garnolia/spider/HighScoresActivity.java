/*
 * Shows one score, read from the Intent's int extra standard, as text such as 1250 points; a
 * missing key reads as 0.
 */
package com.garnolia.spider;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HighScoresActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.high_scores);
        ((TextView)findViewById(R.id.standard_score_label)).setText(Integer.toString(getIntent().getExtras().getInt("standard"))+" points");
    }
}
