/*
 * Starts sound before anything can play, then makes itself both the host and the end listener of
 * one PaintView and starts the prologue. The view hands every finished animation back through
 * onAnimationEnd, which always switches to the first idle animation.
 */
package com.obdera.times.cc.all3;

import android.app.Activity;
import android.os.Bundle;

import com.obdera.times.cc.all3.g2d.Animation;
import com.obdera.times.cc.all3.g2d.PaintView;

/**
 * Launcher: loads the clips, shows the PaintView and plays the prologue; whenever an animation
 * ends the pet goes back to its idle animation.
 */
public class MainActivity extends Activity implements PaintView.Listener {
	/**
	 * State tags passed with each animation and read back through PaintView.getState.
	 */
	public final static int STATE_PROLOGUE = 0;
	public final static int STATE_IDLE = 1;
	
	private PaintView mView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before playAnimation, since the prologue's first frame already plays a clip.
		SoundMan.getMan().initialize(this);
		mView = new PaintView(this, this);
		setContentView(mView);
		mView.playAnimation(Animation.get_Prologue(), STATE_PROLOGUE);
	}
	
	public void onAnimationEnd() {
		mView.playAnimation(Animation.get_Idle1(), STATE_IDLE);
	}
}
