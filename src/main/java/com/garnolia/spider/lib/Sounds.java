/*
 * Preloads every resource in SoundEffectIDs.Ids into one SoundPool and plays them by resource id,
 * at a volume scaled by a global effects setting. Init must run first because it fills the
 * resource-to-sample map that PlaySound reads.
 */
package com.garnolia.spider.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Sounds {
    public static String TAG = "Spider";
    private static HashMap<Integer,Integer> map;
    private static SoundPool sp;
    private static float soundEffectsVolume = 1;

    public static void Init(Context context) {
        map = new HashMap<>(  SoundEffectIDs.Ids.length);
        sp = new SoundPool(25, AudioManager.STREAM_MUSIC, 0);
        for(int i = 0;i < SoundEffectIDs.Ids.length;++i){
            Integer id = sp.load(context, SoundEffectIDs.Ids[i], 1);
            map.put(SoundEffectIDs.Ids[i],id);
        }
    }

    public static float GetVolume(int id) {
        return 1;
    }
    public static void PlaySound(int id, float volume) {
        volume = soundEffectsVolume * volume;
        // An id not loaded by Init gives null here, and unboxing it throws.
        int soundId = map.get(id);
        sp.play(soundId, volume, volume, 0, 0, 1f);
    }

    public static void SetSoundEffectsVolume(float volume) {
        soundEffectsVolume = volume;
    }
    public static void PlaySound(int id) {
        PlaySound(id, GetVolume(id));
    }
}
