/*
 * Calls every public static get_ factory on Animation and opens each frame path in the assets. It
 * requires every frame to decode to an opaque pixel, and pins the number of factories and two
 * sample paths.
 */
package com.obdera.times.cc.all3.g2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

	@Test
	public void everyFrameOfEveryFactoryIsAnAssetThatDecodes() throws Exception {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		int factories = 0;
		for (Method factory : Animation.class.getMethods()) {
			if (!factory.getName().startsWith("get_"))
				continue;
			factories++;
			// invoke(null) works only because the factories are static.
			Animation animation = (Animation) factory.invoke(null);
			assertTrue(factory.getName(), animation.getTotalFrames() > 0);
			for (int no = 0; no < animation.getTotalFrames(); no++) {
				String path = animation.getImagePath(no);
				try (InputStream in = assets.open(path)) {
					// A decoded JPEG is opaque; what fails to decode comes back blank.
					assertEquals(path, 0xFF, BitmapFactory.decodeStream(in).getPixel(0, 0) >>> 24);
				}
			}
		}
		// Fails when a factory is added or removed without this count being updated.
		assertEquals(23, factories);
		// Sample paths pin the folder/name layout, with index 0 mapping to 006 in the dark set.
		assertEquals("dark/bianhei006.jpg", Animation.get_DarkMode().getImagePath(0));
		assertEquals("listen/ting.jpg", Animation.get_Listen().getImagePath(3));
	}
}
