/*
 * Taps the bottom buttons on a game in play and checks what each does: exit pauses the game thread
 * until answered, sound and music flip on each tap, pause stops the ball; it also leaves and
 * reopens the activity to check the resume prompt.
 */
package com.cyvirix.brickbuster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

// the buttons along the bottom, and leaving the game and coming back
public class ControlsTest extends PanelTestBase {

	@Before
	public void play() { Play(); }

	// taps the button at x on the 480x320 screen: exit 250, pause 313, sound 376, music 439
	void Tap(float x) { Touch(MotionEvent.ACTION_DOWN, x, 297); }

	/**
	 * Reads the game thread's own pause flag, set while the exit prompt waits.
	 */
	boolean ThreadPaused() { return ReflectionHelpers.getField(field("_thread"), "_pause"); }

	/**
	 * One physics pass with no frame drawn; an unchanged height means the game is paused.
	 */
	boolean BallMoves() {
		float y = ball.locationY;
		panel.UpdatePhysics();
		return ball.locationY != y;
	}

	/**
	 * A stopped player is freed and nulled, so null counts as not playing.
	 */
	boolean MusicPlays() { return Utils.music != null && Utils.music.isPlaying(); }

	@Test
	public void exitAsksFirst() {
		Tap(250);
		assertEquals(game.getString(R.string.exit_game_text), PromptText());
		assertTrue(ThreadPaused());
		Answer(Prompt(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ThreadPaused());
		assertFalse(game.isFinishing());
		Tap(250);
		Answer(Prompt(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void theButtonsSwitchSoundMusicAndPause() {
		Graphic sound = field("imgMute");
		assertSame(field("bmMute"), sound.bitmap);
		Tap(376);
		assertFalse(panel.playSound);
		assertSame(field("bmUnMute"), sound.bitmap);
		Tap(376);
		assertTrue(panel.playSound);
		assertSame(field("bmMute"), sound.bitmap);

		assertTrue(MusicPlays());
		Tap(439);
		assertNull(Utils.music);
		Tap(439);
		assertTrue(MusicPlays());

		Tap(313);
		assertFalse(BallMoves());
		Tap(313);
		assertTrue(BallMoves());
	}

	@Test
	public void leavingPausesAndComingBackAsksToResume() {
		// Leaving stops the ball and frees the music before any prompt is answered.
		controller.pause();
		assertFalse(BallMoves());
		assertNull(Utils.music);
		controller.resume();
		assertEquals(game.getString(R.string.resume_game_text), PromptText());
		Answer(Prompt(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(BallMoves());
		assertTrue(MusicPlays());

		// A second leave and return, where no ends the activity.
		controller.pause().resume();
		Answer(Prompt(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}
}
