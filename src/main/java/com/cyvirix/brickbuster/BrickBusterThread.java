package com.cyvirix.brickbuster;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Runs the game loop: each pass moves the ball, checks for hits and draws a frame on the surface.
 * The panel starts it in surfaceCreated and stops it in surfaceDestroyed.
 */
public class BrickBusterThread extends Thread {
	private SurfaceHolder _surfaceHolder;
	private BrickBusterPanel _panel;
	private volatile boolean _run = false;
	private volatile boolean _pause = false;

	public BrickBusterThread(SurfaceHolder surfaceHolder, Context context, BrickBusterPanel panel) {
		_surfaceHolder = surfaceHolder;
		_panel = panel;
	}

	public void setRunning(boolean run) { _run = run; }

	public void Pause(boolean pause) { _pause = pause; }

	@Override
	public void run() {
		while (_run) {
			if (_pause) {
				// wait for the player to answer the prompt that paused the game
				_panel.sleep(10);
				continue;
			}
			// lockCanvas gives null while the surface is not there
			Canvas c = _surfaceHolder.lockCanvas(null);
			if (c != null) {
				try {
					// the same lock as onTouchEvent, so a touch never lands in the middle of a pass
					synchronized (_surfaceHolder) {
						_panel.UpdatePhysics();
						_panel.CheckForWinners();
						_panel.doDraw(c);
					}
				} finally {
					_surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}
}
