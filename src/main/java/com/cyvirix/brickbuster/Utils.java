package com.cyvirix.brickbuster;

import android.content.Context;
import android.media.MediaPlayer;

public class Utils {
	static MediaPlayer music;	// the one music player, or null while no music plays

	// plays the background music in a loop
	public static void startMusic(Context context) {
		stopMusic();
		music = MediaPlayer.create(context, R.raw.music);
		music.setLooping(true);
		music.start();
	}

	// stops the background music and frees its player
	public static void stopMusic() {
		if (music != null) {
			music.stop();
			music.release();
			music = null;
		}
	}
}
