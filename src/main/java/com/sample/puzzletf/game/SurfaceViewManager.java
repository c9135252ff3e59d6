/*
 * Render thread for a view that implements SurfaceViewRefresh: while On is true it locks the
 * holder's canvas, lets the view draw, posts the frame and sleeps 5 ms. Stoped clears On and
 * joins, so the caller waits until the loop finishes its current frame.
 */
package com.sample.puzzletf.game;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sample.puzzletf.interfaces.SurfaceViewRefresh;

public class SurfaceViewManager extends Thread{

	private SurfaceView SV;
	private SurfaceHolder SH;
	private Canvas C;
	/**
	 * Volatile, so the loop sees the clear that Stoped makes from another thread.
	 */
	public volatile boolean On = false;
	long TimeRefr = 60;

	long TimePrev = System.currentTimeMillis();
	long TimeNew = System.currentTimeMillis();
	long TimeSleep;

	public SurfaceViewManager(SurfaceView SV) {

		this.SV = SV;
		SH = SV.getHolder();
		setPriority(MAX_PRIORITY);
	}

	@Override
	public void run() {

		On = true;
		Draw();
	}

	private void Draw() {

		while (On) {

			TimePrev = System.currentTimeMillis();

			try {

				C = SH.lockCanvas();
				((SurfaceViewRefresh) SV).Refresh(C);
				SH.unlockCanvasAndPost(C);

				TimeNew = System.currentTimeMillis();
				TimeSleep = TimeRefr -(TimeNew-TimePrev);
				sleep(5);
			} catch (InterruptedException e) {
				if (C != null) SH.unlockCanvasAndPost(C);
			} catch (Exception e) {
				// lockCanvas gives null while the surface is not ready, and null cannot be unlocked.
				if (C != null) SH.unlockCanvasAndPost(C);
			}
		}
	}

	public void Stoped() {
		On = false;
		try {
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
