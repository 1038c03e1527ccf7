package com.cyvirix.brickbuster;

// the ball in play, and the spare balls shown as lives
public class Ball {
	public float radius;
	public float locationX;
	public float locationY;
	public float speedX;
	public float speedY;

	public Ball(float radius) {
		this.radius = radius;
	}
}
