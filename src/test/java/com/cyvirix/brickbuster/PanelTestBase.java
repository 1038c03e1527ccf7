package com.cyvirix.brickbuster;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Launches Game as the start does; the tests drive the panel as the game thread and the screen
 * would. The device is 480x320, the design size, so sizes are the panel's design numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGame.DeviceSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PanelTestBase {
	ActivityController<Game> controller;
	Game game;
	BrickBusterPanel panel;
	Ball ball;
	Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
	PausedExecutorService adTasks = new PausedExecutorService();	// the panel's ad tasks wait for RunAdTasks

	@Before
	public void launch() {
		ShadowPausedAsyncTask.overrideExecutor(adTasks);
		controller = StartGame.Launch();
		game = controller.get();
		panel = StartGame.PanelOf(game);
	}

	// the first draw lays out level 1; then "Level 1" goes
	void Play() {
		panel.doDraw(canvas);
		ball = field("ball");
		MessageGoes();
	}

	void RunAdTasks() {
		adTasks.runAll();
		ShadowLooper.idleMainLooper();
	}

	void MessageGoes() { Wait(2000); }

	void Wait(long ms) { ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS); }

	// one pass of the game thread
	void Pass() {
		panel.UpdatePhysics();
		panel.CheckForWinners();
		panel.doDraw(canvas);
	}

	void Touch(int action, float x, float y) {
		panel.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	<T> T field(String name) { return ReflectionHelpers.getField(panel, name); }

	List<Graphic> blocks() { return field("blocks"); }

	AlertDialog Prompt() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

	String PromptText() { return shadowOf(Prompt()).getMessage().toString(); }

	void Answer(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}
}
