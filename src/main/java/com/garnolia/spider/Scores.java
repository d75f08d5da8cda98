/*
 * Static facade for score and achievement features. Both Show methods forward to Spider, which
 * starts local screens. The remaining methods are no-ops or fixed answers: the service reports
 * available but never authenticated, with an empty player id and name.
 */
package com.garnolia.spider;

import android.content.Context;

public class Scores
{
	public static void Init(Context context)
	{
	}
	
	public static void onResume()
	{
	}
	
	public static void onPause()
	{
	}
	
	public static void onDestroy()
	{
	}
	
	public static void ShowHighScores(int standard)
	{
		// Spider must have been created first, since it posts through its stored activity.
		Spider.ShowHighScores(standard);
	}
	
	public static void ShowAchievements(String[] titles,String[] descriptions,boolean[] achieved)
	{
		Spider.ShowAchievements(titles,descriptions,achieved);
	}
	
    public static boolean IsAuthenticated()
    {
        return false;
    }
	
    public static boolean IsAvailable()
    {
        return true;
    }
    
    public static String GetPlayerId()
    {
    	return "";
    }
    
    public static String GetPlayerName()
    {
    	return "";
    }
	
	public static void AddScore(String category,long score)
	{
	}
	
	public static void ActivateAchievement(String achievement_name)
	{
	}
	
	public static void UpdateAchievement(String achievement_name,float completion_percentage)
	{
	}
	
    public static final String TAG="Solitaire";
}
