/*
 * Checks the running game: a real game thread drawing on the device surface as the test moves the
 * clock, then paddle drags, block hits with score and hit image, the climb to the win, and the
 * banner's timing; all tests but the first call the panel in the thread's place.
 */
package com.cyvirix.brickbuster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class GameTest extends PanelTestBase {

	@Test
	public void theThreadStartsLevelOneAndPlaysOnceTheMessageGoes() {
		StartGame.DeviceSurface.Holder surface = (StartGame.DeviceSurface.Holder) panel.getHolder();
		// Starts the game thread; it draws only as the clock passes each 16 ms frame.
		panel.surfaceCreated(surface);
		Frame(surface);
		assertEquals("Level 1", panel.message);
		assertEquals(13, blocks().size());
		ball = field("ball");
		float y = ball.locationY;
		Frame(surface);
		// While the level message shows, a drawn frame leaves the ball still.
		assertEquals(y, ball.locationY, 0);
		assertEquals("Level 1", ShadowToast.getTextOfLatestToast());
		MessageGoes();
		assertNull(panel.message);
		Frame(surface);
		assertTrue(ball.locationY < y);
		// the thread ends when the surface goes, even while paused
		panel.PauseGame(true);
		// Invalid first, so a thread waiting in lockCanvas gets null instead of waiting for a
		// frame the stopped clock never reaches.
		surface.valid = false;
		panel.surfaceDestroyed(surface);
	}

	// moves the clock a display frame and waits, at most about a second, for the thread to draw
	void Frame(StartGame.DeviceSurface.Holder surface) {
		int frames = surface.frames;
		Wait(StartGame.FRAME);
		for (int i = 0; i < 60 && surface.frames == frames; i++)
			surface.awaitFrame(frames);
		// An unchanged count means the thread drew nothing for this clock step.
		assertNotEquals(frames, surface.frames);
	}

	@Test
	public void aDragNearThePaddleMovesItUnderTheFinger() {
		Play();
		Graphic paddle = panel.paddle;
		Touch(MotionEvent.ACTION_MOVE, 300, 250);
		// A finger at x 300 sets the paddle's x to 250, 50 left of the touch.
		assertEquals(250, paddle.locationX, 0);
		// too far to the side, or in the upper half
		Touch(MotionEvent.ACTION_MOVE, 20, 250);
		Touch(MotionEvent.ACTION_MOVE, 300, 150);
		assertEquals(250, paddle.locationX, 0);
	}

	@Test
	public void aBlockHitScoresAndShowsTheHitImage() {
		Play();
		// At 100, one hit makes 101, which beats the table's best and so raises highscore too.
		panel.score = 100;	// the best score in the new table
		Graphic block = blocks().get(0);
		ball.locationX = block.locationX + 40;
		ball.locationY = block.locationY + 5;
		Pass();
		assertEquals(12, blocks().size());
		assertFalse(blocks().contains(block));
		assertEquals(101, panel.score);
		assertEquals(101, panel.highscore);
		List<Graphic> hits = field("blocksHit");
		Bitmap[] colours = field("bmBlocks");
		Bitmap[] hitColours = field("bmBlocksHit");
		// The hit image sits at the same index in the hit colours as the block's colour.
		assertSame(hitColours[Arrays.asList(colours).indexOf(block.bitmap)], hits.get(0).bitmap);
		// the hit image goes after 175 ms
		Wait(200);
		panel.doDraw(canvas);
		assertTrue(hits.isEmpty());
	}

	@Test
	public void clearingALevelStartsTheNextAndLevelNineWinsTheGame() {
		Play();
		int ads = 0;
		for (int level = 2; level <= 10; level++) {
			List<Graphic> blocks = blocks();
			// Leaves one block, so a single hit clears the level.
			blocks.subList(1, blocks.size()).clear();
			ball.locationX = blocks.get(0).locationX + 40;
			ball.locationY = blocks.get(0).locationY + 5;
			Wait(200);	// past the hit guard
			panel.CheckForWinners();
			RunAdTasks();
			if (level < 10) {
				assertEquals("Level " + level, panel.message);
				assertEquals(level, panel.gameLevel);
				assertNotEquals(0, blocks().size());
			}
			boolean adShown = ShadowDialog.getShownDialogs().size() > ads;
			// An interstitial follows reaching levels 2, 4, 6 and 8 only; clearing level 9 wins
			// instead.
			assertEquals(level % 2 == 0 && level < 10, adShown);
			ads = ShadowDialog.getShownDialogs().size();
			MessageGoes();
		}
		assertTrue((boolean) field("wonGame"));
		float y = ball.locationY;
		Pass();
		// After the win the ball no longer moves.
		assertEquals(y, ball.locationY, 0);
	}

	@Test
	public void theBannerHidesAndShowsOnItsTimerAfterPaddleHits() {
		Play();
		View banner = ((ViewGroup) panel.getParent()).getChildAt(1);
		HitPaddle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		Wait(3000);	// five seconds since the start
		HitPaddle();
		// A hit at five seconds hides the banner, a second keeps it hidden, and one 5.1 s later
		// shows it again.
		assertEquals(View.GONE, banner.getVisibility());
		HitPaddle();
		assertEquals(View.GONE, banner.getVisibility());
		Wait(5100);
		HitPaddle();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	void HitPaddle() {
		ball.locationX = panel.paddle.locationX + 20;
		ball.locationY = panel.paddle.locationY - 5;
		ball.speedY = 3;
		panel.CheckForWinners();
		RunAdTasks();
	}
}
