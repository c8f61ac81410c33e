/*
 * Builds the real activity under Robolectric, takes out its PaintView and the shadow pool behind
 * SoundMan, then steps frames by hand with animateFrame rather than through the render thread.
 * Each test checks which clips played, which state the view reports, or what the view draws.
 * @Before makes a fresh activity, so each test starts with the prologue queued and no frame
 * stepped.
 */
package com.obdera.times.cc.all3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obdera.times.cc.all3.g2d.Animation;
import com.obdera.times.cc.all3.g2d.PaintView;
import com.obdera.times.cc.all3.g2d.ViewThread;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** The app as MainActivity joins it; the tests play only the host's part, the surface. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Differs from STATE_PROLOGUE and STATE_IDLE, so a switch to idle by the listener shows up in
	 * getState.
	 */
	private static final int STATE_OTHER = 7;

	private MainActivity mActivity;
	private PaintView mView;
	private ShadowSoundPool mSounds;

	@Before
	public void start() {
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// setContentView put the PaintView there as the only child of the content frame.
		mView = (PaintView) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
		// Must follow setup, because onCreate's initialize builds the pool that pool() reads.
		mSounds = SoundManTest.pool();
	}

	@Test
	public void prologuePlaysItsCuesThenGoesIdle() throws Exception {
		for (Field clip : R.raw.class.getFields())
			mSounds.notifyResourceLoaded(clip.getInt(null), true); // throws for a clip never loaded

		// Step 1 plays frame 0, which carries the pro_walk cue.
		mView.animateFrame();
		assertTrue(mSounds.wasResourcePlayed(R.raw.pro_walk));
		for (int step = 2; step <= 5; step++)
			mView.animateFrame();
		assertFalse(mSounds.wasResourcePlayed(R.raw.pro_break));
		// Step 6 plays frame 5, the first to carry pro_break.
		mView.animateFrame();
		assertTrue(mSounds.wasResourcePlayed(R.raw.pro_break));
		for (int step = 7; step <= 22; step++)
			mView.animateFrame();
		// After 22 steps the prologue is still running; step 23 finds its end, and the listener
		// switches to STATE_IDLE.
		assertEquals(MainActivity.STATE_PROLOGUE, mView.getState());
		mView.animateFrame();
		assertEquals(MainActivity.STATE_IDLE, mView.getState());
	}

	@Test
	public void drawsTheCurrentFrameScaledToTheSurface() throws Exception {
		// The 240 by 320 size set here is what the asserted bitmap is scaled to.
		shadowOf(mView).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 240, 320);
		mView.animateFrame();
		Canvas canvas = new Canvas();
		mView.doDraw(canvas);
		assertEquals("Bitmap at (0.0,0.0) with height=320.0 and width=240.0", shadowOf(canvas).getDescription());

		// A view with no animation has no frame to read: it draws nothing.
		Canvas empty = new Canvas();
		new PaintView(mActivity, mActivity).doDraw(empty);
		assertEquals("", shadowOf(empty).getDescription());

		// Each new surface gets its own render thread; with no canvas to lock it never steps.
		mView.playAnimation(Animation.get_Prologue(), MainActivity.STATE_PROLOGUE);
		// Anything recorded from here on could only come from the render thread.
		mSounds.clearPlayed();
		mView.surfaceCreated(mView.getHolder());
		ViewThread first = renderThread();
		Thread.sleep(300);
		mView.surfaceDestroyed(mView.getHolder());
		// The timeout makes a thread that ignores the destroyed surface fail the isAlive check
		// instead of hanging the test.
		first.join(1000);
		assertFalse(first.isAlive());
		// No pro_walk shows the thread never stepped the freshly queued prologue.
		assertFalse(mSounds.wasResourcePlayed(R.raw.pro_walk));
		mView.surfaceCreated(mView.getHolder());
		ViewThread second = renderThread();
		assertNotSame(first, second);
		mView.surfaceDestroyed(mView.getHolder());
		second.join(1000);
	}

	/**
	 * Takes the first live ViewThread in the whole JVM, so only one may be alive at once; the join
	 * before the second surfaceCreated keeps that true.
	 */
	private static ViewThread renderThread() {
		return (ViewThread) Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof ViewThread && t.isAlive()).findFirst().get();
	}

	@Test
	public void cuesPlayAtTheirKeyFramesInOrder() {
		// Must stay sorted for binarySearch; for a frame not listed the search gives a negative
		// index that matches no clip, so all seven must be silent. For example, frame 25 gives
		// index 1, and only bone_walk may play.
		int[] keyFrames = {17, 25, 34, 51, 68, 93, 99};
		int[] clips = {R.raw.bone_turna, R.raw.bone_walk, R.raw.bone_take, R.raw.bone_stun,
				R.raw.bone_throw, R.raw.bone_hit, R.raw.bone_blink};
		Animation eat = Animation.get_Eat();
		mView.playAnimation(eat, STATE_OTHER);
		for (int frame = 0; frame < eat.getTotalFrames(); frame++) {
			mSounds.clearPlayed();
			mView.animateFrame();
			int cue = Arrays.binarySearch(keyFrames, frame);
			for (int i = 0; i < clips.length; i++)
				assertEquals("frame " + frame + ", clip " + i, i == cue, mSounds.wasResourcePlayed(clips[i]));
		}

		// The end stops the animation that ended, not the idle one the listener starts: one muted
		// stop per cue.
		assertEquals(clips.length, mSounds.getResourcePlaybacks(R.raw.pro_walk).size());
	}

	@Test
	public void loopStartsOverAndTheTimerFollowsTheState() throws Exception {
		// The third argument makes the animation start over instead of ending; the fourth asks for
		// a timer reset.
		mView.playAnimation(Animation.get_TouchFeet(), STATE_OTHER, true, false);
		// Two full passes, so the final cue comes round a second time.
		for (int step = 0; step < 2 * 25; step++)
			mView.animateFrame();
		assertEquals(STATE_OTHER, mView.getState()); // the listener would have gone idle
		assertEquals(2, mSounds.getResourcePlaybacks(R.raw.touch_feet).size()); // the last cue again

		// Sleeping past 100 ms makes isExpired(100) true unless a call below resets the timer.
		Thread.sleep(200);
		mView.playAnimation(Animation.get_Idle2(), STATE_OTHER, true, false);
		assertTrue(mView.isExpired(100)); // same state, no reset asked
		// The two-argument form with an unchanged state does not reset the timer either.
		mView.playAnimation(Animation.get_Idle2(), STATE_OTHER);
		assertTrue(mView.isExpired(100));
		mView.playAnimation(Animation.get_Idle2(), STATE_OTHER, true, true);
		assertFalse(mView.isExpired(100));
		Thread.sleep(200);
		mView.playAnimation(Animation.get_Listen(), STATE_OTHER + 1, false, false);
		assertFalse(mView.isExpired(100)); // a new state resets
		Thread.sleep(200);
		// The two-argument form resets the timer when the state changes.
		mView.playAnimation(Animation.get_Listen(), STATE_OTHER + 2);
		assertFalse(mView.isExpired(100));
	}

	@Test
	public void tapIsHandedToTheViewsOwnHandling() {
		// An array, so the lambda can set a value the test reads afterwards.
		boolean[] clicked = {false};
		mView.setOnClickListener(v -> clicked[0] = true);
		long now = SystemClock.uptimeMillis();
		mView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		mView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// A View posts its click on ACTION_UP, so the main looper must run before the listener
		// fires.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(clicked[0]);
	}
}
