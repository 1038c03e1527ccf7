package com.cyvirix.brickbuster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.Random;

// the ball's rules on a block hit, on the paddle and at the start of a level
public class BallRulesTest extends PanelTestBase {

	@Before
	public void play() { Play(); }

	// puts the ball at x, y, moving at speedX, speedY
	void Ball(float x, float y, float speedX, float speedY) {
		ball.locationX = x;
		ball.locationY = y;
		ball.speedX = speedX;
		ball.speedY = speedY;
	}

	@Test
	public void levelOneStartsAtItsDesignSpeed() {
		assertEquals(0.8f, ball.speedX, 0.001f);
		assertEquals(-3.5f, ball.speedY, 0.001f);
	}

	@Test
	public void aBlockHitTakesOneBlockAndSpeedsTheBallUp() {
		panel.random = new Random() { public float nextFloat() { return 0; } };	// no english
		// level 1's second row has blocks at x 160 and 240: the ball overlaps both
		Ball(240, 55, 1, -3.5f);
		panel.CheckForWinners();
		panel.CheckForWinners();
		assertEquals(12, blocks().size());
		assertTrue(ball.speedY > 3.5f);
		// once the hit guard is over, a ball going left speeds up sideways too
		Wait(300);
		Ball(240, 55, -1, -3.5f);
		panel.CheckForWinners();
		assertEquals(11, blocks().size());
		assertEquals(-1.03f, ball.speedX, 0.001f);
	}

	@Test
	public void aSteepBallKeepsItsSidewaysDirection() {
		Ball(240, 45, 12, -3.5f);
		panel.CheckForWinners();
		assertTrue(ball.speedX > 0 && ball.speedX < 5);
	}

	@Test
	public void theBallBouncesWhenItsLowerEdgeTouchesThePaddle() {
		Graphic paddle = panel.paddle;
		Ball(paddle.locationX + 20, paddle.locationY - ball.radius / 2, 1, 3.5f);
		panel.CheckForWinners();
		assertTrue(ball.speedY < 0);
	}
}
