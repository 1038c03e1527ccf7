package com.cyvirix.brickbuster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

// shows the panel's message ("Level 1", "2 Balls Left", ...) over the game for about two seconds
public class ShowMessage {
	private Context context;
	private BrickBusterPanel panel;

	public ShowMessage(Context context, BrickBusterPanel panel) {
		this.context = context;
		this.panel = panel;
	}

	public void display() {
		Toast.makeText(context, panel.message, Toast.LENGTH_SHORT).show();
		// clearing the message lets the physics and touches run again
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				panel.message = null;
			}
		}, 2000);	// as long as a short toast shows
	}
}
