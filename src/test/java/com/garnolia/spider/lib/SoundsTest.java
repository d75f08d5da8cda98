/*
 * Checks Sounds against Robolectric's record of SoundPool playbacks. Each Play method on
 * SoundEffectIDs must play its own id once at the effects volume. Calling PlaySound with a raw
 * resource id must throw a NullPointerException.
 */
package com.garnolia.spider.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.List;

public class SoundsTest extends AppTestSupport {
	@Test
	public void everySoundLoadsAndPlaysAtTheEffectsVolume() throws Exception {
		launch();
		Sounds.SetSoundEffectsVolume(0.5f);
		// The private static SoundPool sp is read by reflection to reach its shadow.
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(Sounds.class, "sp"));
		int played = 0;
		for (Method play : SoundEffectIDs.class.getDeclaredMethods()) {
			if (!play.getName().startsWith("Play")) continue;
			play.invoke(null);
			// A method PlayX maps to the field X: substring(4) strips the word Play, and the field
			// holds the resource id looked up in the playback record.
			int id = SoundEffectIDs.class.getDeclaredField(play.getName().substring(4)).getInt(null);
			List<ShadowSoundPool.Playback> playbacks = pool.getResourcePlaybacks(id);
			assertEquals(play.getName(), 1, playbacks.size());
			assertEquals(0.5f, playbacks.get(0).leftVolume, 1e-6f);
			assertEquals(0.5f, playbacks.get(0).rightVolume, 1e-6f);
			played++;
		}
		// The Play methods checked must number the same as Ids, so no id is left without a checked
		// method.
		assertEquals(SoundEffectIDs.Ids.length, played);
		// The volume is set back to 1 so that later plays in the run are not at half volume.
		Sounds.SetSoundEffectsVolume(1);
	}

	@Test
	public void soundNotLoadedThrows() {
		launch();
		assertThrows(NullPointerException.class, () -> Sounds.PlaySound(com.garnolia.spider.R.raw.button, 1));
	}
}
