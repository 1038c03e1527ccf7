package com.cyvirix.brickbuster;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start. Android's host here is Robolectric, and this does the host's part and no more: it
 * launches Game as a device would, gives the panel's surface a canvas, creates the surface so that
 * BrickBusterThread runs the game, and moves the main looper's clock for -Dseconds seconds (60 if
 * not given), one 16 ms display frame at a time. It prints the text of each message and dialog as
 * it appears and saves the last frame as target/last-frame.png. Nobody plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGame.DeviceSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
	static final int FRAME = 16;	// the display's frame time in milliseconds

	/**
	 * The device's surface, a stand-in for the display: its holder draws into a Bitmap the size
	 * of the view, and lockCanvas waits for the looper's clock to reach the next display frame.
	 */
	@Implements(SurfaceView.class)
	public static class DeviceSurface extends ShadowSurfaceView {
		@RealObject SurfaceView view;
		final Holder holder = new Holder();

		@Implementation
		@Override
		protected SurfaceHolder getHolder() { return holder; }

		public class Holder extends FakeSurfaceHolder {
			Bitmap frame;
			volatile boolean valid = true;	// false once the surface is destroyed: lockCanvas gives null
			volatile int frames;
			long nextFrame;

			@Override
			public Canvas lockCanvas() { return lockCanvas(null); }

			@Override
			public Canvas lockCanvas(Rect dirty) {
				while (valid && SystemClock.uptimeMillis() < nextFrame)
					SleepOneMs();
				if (!valid) return null;
				nextFrame = SystemClock.uptimeMillis() + FRAME;
				if (frame == null) frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				return new Canvas(frame);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) { frames++; }

			// waits, at most one frame time, for the game thread to post a frame
			void awaitFrame(int after) {
				for (int i = 0; i < FRAME && frames == after; i++)
					SleepOneMs();
			}
		}
	}

	static void SleepOneMs() {
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Launches Game as a device would, where every sound file plays, and lays it out. */
	public static ActivityController<Game> Launch() {
		// Only the looping music uses a media player. Its media is given an hour's length, as
		// Robolectric's looping posts each completion twice over and a short loop floods the looper.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ActivityController<Game> game = Robolectric.buildActivity(Game.class).setup();
		ShadowLooper.idleMainLooper();
		return game;
	}

	/** The panel, the first view in Game's layout. */
	public static BrickBusterPanel PanelOf(Game game) {
		ViewGroup content = game.findViewById(android.R.id.content);
		return (BrickBusterPanel) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void play() throws Exception {
		BrickBusterPanel panel = PanelOf(Launch().get());
		DeviceSurface.Holder surface = (DeviceSurface.Holder) panel.getHolder();
		panel.surfaceCreated(surface);
		long start = SystemClock.uptimeMillis();
		long end = start + (long) (1000 * Double.parseDouble(System.getProperty("seconds", "60")));
		int toasts = 0;
		String message = null;
		Dialog dialog = null;
		while (SystemClock.uptimeMillis() < end) {
			int frames = surface.frames;
			ShadowLooper.idleMainLooper(FRAME, TimeUnit.MILLISECONDS);
			surface.awaitFrame(frames);
			String time = String.format("%6.2f s  ", (SystemClock.uptimeMillis() - start) / 1000.0);
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println(time + "message: " + ShadowToast.getTextOfLatestToast());
			}
			if (message != null && panel.message == null)
				System.out.println(time + "message gone: " + message);
			message = panel.message;
			if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
				dialog = ShadowDialog.getLatestDialog();
				StringBuilder text = new StringBuilder();
				Texts(dialog.getWindow().getDecorView(), text);
				System.out.println(time + "dialog: " + text);
			}
		}
		surface.valid = false;
		panel.surfaceDestroyed(surface);
		try (FileOutputStream png = new FileOutputStream("target/last-frame.png")) {
			surface.frame.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("score " + panel.score + ", level " + panel.gameLevel + "; " + surface.frames
				+ " frames drawn; the last is target/last-frame.png");
	}

	// collects the text of every text view under a view, buttons too
	static void Texts(View view, StringBuilder text) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.isShown())
			text.append(text.length() > 0 ? " | " : "").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				Texts(((ViewGroup) view).getChildAt(i), text);
	}
}
