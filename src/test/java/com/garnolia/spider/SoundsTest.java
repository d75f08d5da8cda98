/*
 * Checks that each of the eight sound calls plays its own raw resource once, on both channels, at
 * the sound-effects volume times that sound's own level. It reads the private static SoundPool by
 * reflection and checks its Robolectric shadow's playback record, so the activity must be set up
 * first for the pool to exist.
 */
package com.garnolia.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.garnolia.spider.lib.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class SoundsTest extends AppTestSupport {
	@Test
	public void oldSoundsLoadAndPlayAtTheEffectsVolumeTimesTheirOwn() {
		Robolectric.buildActivity(Spider.class).setup();
		Sounds.SetSoundEffectsVolume(0.5f);
		// Expected volumes are products with the 0.5 effects volume, so the own levels are 0.6 for
		// most sounds, 0.35 for the move sounds and 0.99 for the slide; for example 0.5 × 0.35 =
		// 0.175.
		Object[][] sounds = {
			{(Runnable) Sounds::PlayButton, R.raw.button, 0.3f},
			{(Runnable) Sounds::PlayFlipCard1, R.raw.flipcard1, 0.3f},
			{(Runnable) Sounds::PlayFlipCard2, R.raw.flipcard2, 0.3f},
			{(Runnable) Sounds::PlayWin, R.raw.win, 0.3f},
			{(Runnable) Sounds::PlayAchievementUnlocked, R.raw.achievementunlocked, 0.3f},
			{(Runnable) Sounds::PlayMoveCard1, R.raw.movecard1, 0.175f},
			{(Runnable) Sounds::PlayMoveCard2, R.raw.movecard2, 0.175f},
			{(Runnable) Sounds::PlaySlide, R.raw.slide, 0.495f},
		};
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(Sounds.class, "soundPool"));
		for (Object[] sound : sounds) {
			((Runnable) sound[0]).run();
			List<ShadowSoundPool.Playback> playbacks = pool.getResourcePlaybacks((Integer) sound[1]);
			assertEquals(1, playbacks.size());
			assertEquals((Float) sound[2], playbacks.get(0).leftVolume, 1e-6f);
			assertEquals((Float) sound[2], playbacks.get(0).rightVolume, 1e-6f);
		}
		Sounds.SetSoundEffectsVolume(1);
		// button_v1 is not among the resources played above, and PlaySound on it must end in a
		// NullPointerException rather than a playback.
		assertThrows(NullPointerException.class, () -> Sounds.PlaySound(R.raw.button_v1, 1));
	}
}
