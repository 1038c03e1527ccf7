package com.cyvirix.brickbuster;

import android.graphics.Bitmap;

// a bitmap placed on the screen: the paddle, a block or a button
public class Graphic {
	public Bitmap bitmap;
	public float locationX;
	public float locationY;
	public float speedX;
	public long displayTime;	// the time until which a hit block is shown
	public int width;
	public int height;

	public Graphic(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
}
