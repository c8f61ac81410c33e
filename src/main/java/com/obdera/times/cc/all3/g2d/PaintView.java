/*
 * Draws the current Animation frame onto a SurfaceView and advances it from a ViewThread, playing
 * key-frame sounds as it goes. The thread calls animateFrame and then doDraw, each under this
 * view's lock, while playAnimation swaps the animation from other threads. A non-looping animation
 * reports its end through the Listener. mState and mLastPlay record which state was last requested
 * and when it began, for isExpired.
 */
package com.obdera.times.cc.all3.g2d;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedInputStream;

public class PaintView extends SurfaceView implements SurfaceHolder.Callback {
	
	public interface Listener {
		void onAnimationEnd();
	}
	
	private Listener mListener = null;	
	private Animation mAnimation = null;
	private int mCurrentFrame = 0;
	private ViewThread mThread;
	private AssetManager mAm;
	private Paint mPaint = new Paint();
	private boolean bRunning = false;
	private boolean bLoop = false;
	private int mState = -1;
	
	/**
	 * Static, so the size of the last changed surface applies to every instance; each frame is
	 * stretched to fill it.
	 */
	public static float mWidth = 0;
	public static float mHeight = 0;
	private long mLastPlay = 0;
	
	public PaintView(Context context, Listener listener) {
		super(context);
		
		mListener = listener;
		
		getHolder().addCallback(this);
		mThread = new ViewThread(this);
		mPaint.setColor(Color.WHITE);
		
		mAm  = context.getAssets();
	}
	
	public void doDraw(Canvas canvas) {
		synchronized (this) 
		{
			// Decodes the image from assets on every draw. While no animation is set, the path
			// lookup throws inside loadImage, null comes back and nothing is drawn.
			Bitmap bmp = loadImage(mCurrentFrame);
			if(bmp != null)
				canvas.drawBitmap(bmp, null, new RectF(0, 0, PaintView.mWidth, PaintView.mHeight), null);
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		PaintView.mWidth = width;
		PaintView.mHeight= height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread cannot be started twice, so each surface creation makes a fresh ViewThread; the
		// one built in the constructor is never started.
		if(!mThread.isAlive()) {
			mThread = new ViewThread(this);
			mThread.setRunning(true);
			mThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(mThread.isAlive()) {
			mThread.setRunning(false);
		}
	}
	
	@Override  
	public boolean onTouchEvent(MotionEvent event) {
	    synchronized (this) {
	        return super.onTouchEvent(event);  
	    }
	}
	
	public void animateFrame() {
		synchronized (this) {
			if(mAnimation != null && bRunning) {
				
				// The sound check uses the frame number before the increment, while doDraw then
				// draws the incremented frame.
				mAnimation.playSound(mCurrentFrame);
				
				mCurrentFrame ++;
				
				int total = mAnimation.getTotalFrames();
				// With 23 frames, the step from 22 to 23 wraps to 0. A one-frame animation such as
				// get_Listen wraps on every tick, so without looping its listener fires on every
				// tick.
				if(mCurrentFrame >= total) {
					mCurrentFrame = 0;
					if(!bLoop) {
						// Runs before the listener, so it stops the animation that ended.
						mAnimation.stopSound();
						// Called while this lock is held; Java locks are reentrant, so the
						// listener can call playAnimation on the same thread.
						this.mListener.onAnimationEnd();
					}
				} 			
			}
		}
	}
	
	public void playAnimation(Animation animation, int state) {
		synchronized (this) {
			mAnimation = animation;
			mCurrentFrame = 0;
			bRunning = true;
			bLoop = false;	
			
			// mState starts at -1, so the first call with any other state starts the timer;
			// repeating the same state keeps the earlier start time.
			if(mState != state)
				mLastPlay = System.currentTimeMillis();
			
			mState = state;
		}
	}
	
	public void playAnimation(Animation animation, int state, boolean bLoop, boolean bResetTimer) {
		synchronized (this) {
			mAnimation = animation;
			mCurrentFrame = 0;
			bRunning = true;
			this.bLoop = bLoop;			
			
			if(mState != state)
				bResetTimer = true;				
				
			if(bResetTimer)
				mLastPlay = System.currentTimeMillis();
			
			mState = state;
		}
	}
	
	/**
	 * Measures milliseconds since the current state began. mLastPlay starts at 0, so before any
	 * playAnimation call this returns true for any span smaller than the current epoch time.
	 */
	public boolean isExpired(long span) {
		return System.currentTimeMillis() - mLastPlay > span;
	}
	
	public int getState() {
		return mState;
	}
	
	private Bitmap loadImage(int no) {
		BufferedInputStream buf = null;
		Bitmap bitmap = null;
		try {
			String fname = mAnimation.getImagePath(no);
			buf = new BufferedInputStream(mAm.open(fname));
			if(buf !=null) {
				bitmap = BitmapFactory.decodeStream(buf);
			}			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(buf != null) {
					try {
						buf.close();
					} catch (Exception e) {
					}
				}
		}
		
		return bitmap;
	}	
}
