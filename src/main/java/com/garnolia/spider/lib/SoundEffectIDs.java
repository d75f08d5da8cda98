/*
 * Maps each sound effect to its raw resource id and gives each effect a Play method that hands
 * that id to Sounds.PlaySound at the default volume. Ids lists the same resources so Sounds.Init
 * can preload every one into its pool. Each play call then looks its resource id up in the map
 * Init built. The named fields and Ids must cover the same set, since a resource left out of Ids
 * never gets a loaded sample.
 */
package com.garnolia.spider.lib;

import com.garnolia.spider.R;

public class SoundEffectIDs
{
	/**
	 * Package-private resource ids; each also serves as the key Sounds uses to find its loaded
	 * sample.
	 */
	static final int achievementunlocked = R.raw.achievementunlocked_v1;
	static final int button = R.raw.button_v1;
	static final int flipcard1 = R.raw.flipcard1_v1;
	static final int flipcard10 = R.raw.flipcard10_v1;
	static final int flipcard2 = R.raw.flipcard2_v1;
	static final int flipcard3 = R.raw.flipcard3_v1;
	static final int flipcard4 = R.raw.flipcard4_v1;
	static final int flipcard5 = R.raw.flipcard5_v1;
	static final int flipcard6 = R.raw.flipcard6_v1;
	static final int flipcard7 = R.raw.flipcard7_v1;
	static final int flipcard8 = R.raw.flipcard8_v1;
	static final int flipcard9 = R.raw.flipcard9_v1;
	static final int movecard1 = R.raw.movecard1_v1;
	static final int movecard2 = R.raw.movecard2_v1;
	static final int silence = R.raw.silence_v1;
	static final int slide = R.raw.slide_v1;
	static final int togglebutton = R.raw.togglebutton_v1;
	static final int win = R.raw.win_v1;
	static final int winningcardexplosion = R.raw.winningcardexplosion_v1;
	static final int winningcardshuffle_bridge = R.raw.winningcardshuffle_bridge_v1;
	static final int winningcardshuffle_classic = R.raw.winningcardshuffle_classic_v1;
	static final int winningcardshuffle_loop = R.raw.winningcardshuffle_loop_v1;
	static final int winningcardshuffle_spinwave = R.raw.winningcardshuffle_spinwave_v1;

	/**
	 * Load list read by Sounds.Init. Order only sets load order, because lookups go by resource
	 * id, not position. A new effect must be added here as well as to its field, or its Play
	 * method fails when the missing map entry is unboxed.
	 */
	public static int[] Ids = {	R.raw.achievementunlocked_v1,R.raw.button_v1,R.raw.flipcard1_v1,
			R.raw.flipcard10_v1,R.raw.flipcard2_v1,R.raw.flipcard3_v1,
			R.raw.flipcard4_v1,R.raw.flipcard5_v1,R.raw.flipcard6_v1,
			R.raw.flipcard7_v1,R.raw.flipcard8_v1,R.raw.flipcard9_v1,
			R.raw.movecard1_v1,R.raw.movecard2_v1,R.raw.silence_v1,
			R.raw.slide_v1,R.raw.togglebutton_v1,R.raw.win_v1,
			R.raw.winningcardexplosion_v1,R.raw.winningcardshuffle_bridge_v1,R.raw.winningcardshuffle_classic_v1,
			R.raw.winningcardshuffle_loop_v1,R.raw.winningcardshuffle_spinwave_v1};

	/**
	 * Like every Play method here, passes the volume from Sounds.GetVolume, which Sounds scales by
	 * the global effects volume.
	 */
	public static void Playachievementunlocked()
	{
		Sounds.PlaySound(achievementunlocked);
	}

	public static void Playbutton()
	{
		Sounds.PlaySound(button);
	}

	public static void Playflipcard1()
	{
		Sounds.PlaySound(flipcard1);
	}

	public static void Playflipcard10()
	{
		Sounds.PlaySound(flipcard10);
	}

	public static void Playflipcard2()
	{
		Sounds.PlaySound(flipcard2);
	}

	public static void Playflipcard3()
	{
		Sounds.PlaySound(flipcard3);
	}

	public static void Playflipcard4()
	{
		Sounds.PlaySound(flipcard4);
	}

	public static void Playflipcard5()
	{
		Sounds.PlaySound(flipcard5);
	}

	public static void Playflipcard6()
	{
		Sounds.PlaySound(flipcard6);
	}

	public static void Playflipcard7()
	{
		Sounds.PlaySound(flipcard7);
	}

	public static void Playflipcard8()
	{
		Sounds.PlaySound(flipcard8);
	}

	public static void Playflipcard9()
	{
		Sounds.PlaySound(flipcard9);
	}

	public static void Playmovecard1()
	{
		Sounds.PlaySound(movecard1);
	}

	public static void Playmovecard2()
	{
		Sounds.PlaySound(movecard2);
	}

	public static void Playsilence()
	{
		Sounds.PlaySound(silence);
	}

	public static void Playslide()
	{
		Sounds.PlaySound(slide);
	}

	public static void Playtogglebutton()
	{
		Sounds.PlaySound(togglebutton);
	}

	public static void Playwin()
	{
		Sounds.PlaySound(win);
	}

	public static void Playwinningcardexplosion()
	{
		Sounds.PlaySound(winningcardexplosion);
	}

	public static void Playwinningcardshuffle_bridge()
	{
		Sounds.PlaySound(winningcardshuffle_bridge);
	}

	public static void Playwinningcardshuffle_classic()
	{
		Sounds.PlaySound(winningcardshuffle_classic);
	}

	public static void Playwinningcardshuffle_loop()
	{
		Sounds.PlaySound(winningcardshuffle_loop);
	}

	/**
	 * Each Play method depends on Sounds.Init having run, since before that the map and pool it
	 * uses are null.
	 */
	public static void Playwinningcardshuffle_spinwave()
	{
		Sounds.PlaySound(winningcardshuffle_spinwave);
	}



}
