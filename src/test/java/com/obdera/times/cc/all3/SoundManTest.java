/*
 * Checks SoundMan against Robolectric's shadow SoundPool. Every id in its private Res table must
 * be a raw resource that initialize loaded. play with an ID constant plays the matching clip, and
 * stop plays pro_walk at zero volume.
 */
package com.obdera.times.cc.all3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundManTest {

	/** The pool behind SoundMan, as the last initialize made it. */
	static ShadowSoundPool pool() {
		// Reads the private field mSP by reflection, so renaming that field breaks this helper and
		// MainActivityTest, which calls it.
		return shadowOf((SoundPool) ReflectionHelpers.getField(SoundMan.getMan(), "mSP"));
	}

	@Test
	public void loadsEveryClipAndPlaysEachByItsIndex() {
		Context ctx = RuntimeEnvironment.getApplication();
		SoundMan man = SoundMan.getMan();
		// Builds the pool, so it has to run before pool().
		man.initialize(ctx);
		ShadowSoundPool pool = pool();
		for (int id : (int[]) ReflectionHelpers.getStaticField(SoundMan.class, "Res")) {
			ctx.getResources().getResourceEntryName(id); // throws for an id that is no raw resource
			pool.notifyResourceLoaded(id, true); // throws for a clip that was never loaded
		}

		man.play(SoundMan.ID_BONE_HIT);
		assertTrue(pool.wasResourcePlayed(R.raw.bone_hit));
		man.play(SoundMan.ID_PRO_WALK);
		man.stop();
		List<ShadowSoundPool.Playback> walks = pool.getResourcePlaybacks(R.raw.pro_walk);
		assertEquals(2, walks.size());
		assertEquals(1.0f, walks.get(0).leftVolume, 0);
		assertEquals(0.0f, walks.get(1).leftVolume, 0); // stop takes the stream with a muted clip
	}
}
