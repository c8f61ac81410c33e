/*
 * Runs the view's render loop on its own thread, stepping and drawing one frame per pass until
 * setRunning(false) is called.
 */
package com.obdera.times.cc.all3.g2d;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class ViewThread extends Thread {
	private PaintView mPanel;
	private SurfaceHolder mHolder;
	/**
	 * Marked volatile so that a setRunning call from the UI thread is seen by the loop.
	 */
	private volatile boolean mRun = false;
	public ViewThread(PaintView panel) {
		mPanel = panel;
		mHolder = mPanel.getHolder();
	}
	
	public void setRunning(boolean run) {
		mRun = run;
	}
	
	@Override
	public void run() {
		Canvas c;
		while (mRun) {
			long start = System.currentTimeMillis();
			
			c = mHolder.lockCanvas();
			// lockCanvas returns null when the surface is unavailable, and then the pass neither
			// steps nor draws.
			if(c != null) {
				mPanel.animateFrame();
				mPanel.doDraw(c);
				mHolder.unlockCanvasAndPost(c);
			}
			
			// keep a frame period of 120 ms
			long end = System.currentTimeMillis();
			// For example, a 30 ms pass sleeps 90 ms, and a pass of 120 ms or longer does not
			// sleep at all.
			long off = 120 - (end - start);
			try {
				if(off > 0)
					Thread.sleep(off);
			}catch (InterruptedException ex) {}
		}
	}
}
