/*
 * Preloads a fixed set of raw sound resources into one SoundPool and plays them by resource id.
 * Init loads every entry of soundResourceIds and records a map from resource id to pool id. Each
 * Play method passes its own base volume to PlaySound, which multiplies it by the global effects
 * volume.
 */
package com.garnolia.spider;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Sounds
{
    public static void Init(Context context)
    {
        appContext=context;
        soundPoolIds=new HashMap<Integer,Integer>(soundResourceIds.length);
        // Up to 25 streams can play at once on the music stream, which is the stream Spider binds
        // to the volume keys.
        soundPool=new SoundPool(25,AudioManager.STREAM_MUSIC,0);
        for(int i=0;i<soundResourceIds.length;i++)
        {
            Integer sound_pool_id=soundPool.load(context,soundResourceIds[i],1);
            soundPoolIds.put(soundResourceIds[i],sound_pool_id);
        }
    }
    
    public static void SetSoundEffectsVolume(float volume)
    {
        soundEffectsVolume=volume;
    }
    
    public static void PlayButton()
    {
        PlaySound(R.raw.button,0.6f);
    }

    public static void PlayFlipCard1()
    {
        PlaySound(R.raw.flipcard1,0.6f);
    }

    public static void PlayFlipCard2()
    {
        PlaySound(R.raw.flipcard2,0.6f);
    }

    public static void PlayWin()
    {
        PlaySound(R.raw.win,0.6f);
    }

    public static void PlayAchievementUnlocked()
    {
        PlaySound(R.raw.achievementunlocked,0.6f);
    }

    public static void PlayMoveCard1()
    {
        PlaySound(R.raw.movecard1,0.35f);
    }

    public static void PlayMoveCard2()
    {
        PlaySound(R.raw.movecard2,0.35f);
    }
    
    public static void PlaySlide()
    {
        PlaySound(R.raw.slide,0.99f);
    }
    
    public static void PlaySound(int id,float volume)
    {
        // For example, a global volume of 0.5 and PlayMoveCard1's 0.35 give 0.175 on both
        // channels.
        float scaled_volume=soundEffectsVolume*volume;
        // The id must be one of soundResourceIds and Init must have run, or the lookup or the pool
        // is null and this throws. The call uses priority 0, no loop and normal rate 1f.
        soundPool.play(soundPoolIds.get(id),scaled_volume,scaled_volume,0,0,1f);
    }

    public static String TAG="Spider";

    private static Context appContext;

    private static HashMap<Integer,Integer> soundPoolIds;
    private static SoundPool soundPool;

    private static float soundEffectsVolume=1f;

    private static int[] soundResourceIds=
    {
        R.raw.button,
        R.raw.flipcard1,
        R.raw.flipcard2,
        R.raw.movecard1,
        R.raw.movecard2,
        R.raw.slide,
        R.raw.achievementunlocked,
        R.raw.win
    };
}
