/*
 * Ends games by letting each ball fall past the paddle, then checks the game over answers: yes
 * restarts level 1 with two spare balls and all 13 blocks, no offers the store page, and a score
 * above the lowest high score asks for a name and saves it for the next launch.
 */
package com.cyvirix.brickbuster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class GameOverTest extends PanelTestBase {

	// the ball falls past the paddle
	void Miss() {
		ball.locationX = 240;
		// Two radii below the paddle's y is past it, so the pass loses the ball.
		ball.locationY = panel.paddle.locationY + 2 * ball.radius;
		panel.UpdatePhysics();
	}

	// loses the three balls; the game over shows on the pass after the last one falls
	void LoseAllBalls() {
		Miss();
		assertEquals("2 Balls Left", panel.message);
		MessageGoes();
		Miss();
		assertEquals("1 Ball Left", panel.message);
		MessageGoes();
		Miss();
		panel.UpdatePhysics();
	}

	@Test
	public void aGameOverOffersANewGameAndThenTheStore() {
		Play();
		LoseAllBalls();
		assertEquals(game.getString(R.string.game_over_text), PromptText());
		Answer(Prompt(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Level 1", panel.message);
		// Three lives are the ball in play and these two spares.
		assertEquals(2, ((List<?>) field("balls")).size());
		assertEquals(13, blocks().size());
		MessageGoes();
		LoseAllBalls();
		Answer(Prompt(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(game.getString(R.string.end_of_game_upsell_text), PromptText());
		Answer(Prompt(), AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(game.getString(R.string.store_url), store.getDataString());
		assertTrue(game.isFinishing());
	}

	@Test
	public void aNewHighScoreIsSavedAndShownAtTheNextStart() {
		Play();
		assertEquals(100, panel.highscore);
		// 150 beats the lowest high score of 10, so the game ends in the name dialog instead of
		// the prompt.
		panel.score = 150;
		LoseAllBalls();
		Dialog enter = ShadowDialog.getLatestDialog();
		assertTrue(enter instanceof EnterHighScore);
		enter.findViewById(R.id.high_score_save).performClick();
		assertEquals(game.getString(R.string.name_required), ShadowToast.getTextOfLatestToast());
		assertTrue(enter.isShowing());
		((EditText) enter.findViewById(R.id.high_score_name)).setText("Ann");
		enter.findViewById(R.id.high_score_save).performClick();
		assertFalse(enter.isShowing());
		assertEquals(game.getString(R.string.game_over_score_submitted), PromptText());

		// A fresh launch reads the same database, so the saved score comes back.
		BrickBusterPanel next = StartGame.PanelOf(StartGame.Launch().get());
		assertEquals(150, next.highscore);
		assertEquals(20, next.lowestHighScore);	// 150 pushed 10 out of the ten best
	}
}
