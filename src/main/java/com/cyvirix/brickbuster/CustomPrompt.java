package com.cyvirix.brickbuster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the player a yes or no question. The answers depend on the question: exit the game,
 * resume the paused game, or play again after a game over.
 */
public class CustomPrompt extends AlertDialog {

	public CustomPrompt(final Context context, final BrickBusterPanel panel, final String msg) {
		super(context);
		setMessage(msg);
		setCancelable(false);
		OnClickListener answer = new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				boolean yes = which == BUTTON_POSITIVE;
				if (msg.equals(context.getString(R.string.exit_game_text))) {
					if (yes) panel.EndGame(); else panel.PauseGame(false);
				} else if (msg.equals(context.getString(R.string.resume_game_text))) {
					if (yes) panel.ResumeGame(); else panel.EndGame();
				} else {
					// game over, with or without a submitted high score
					if (yes) panel.NewGame(true); else panel.EndOfGameUpSell();
				}
			}
		};
		setButton(BUTTON_POSITIVE, context.getString(R.string.yes), answer);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.no), answer);
	}
}
