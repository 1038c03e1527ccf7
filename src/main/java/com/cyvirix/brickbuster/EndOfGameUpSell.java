package com.cyvirix.brickbuster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

// offered when the player does not play again: yes opens the store page, and either answer ends the game
public class EndOfGameUpSell extends AlertDialog {

	public EndOfGameUpSell(final Context context, final BrickBusterPanel panel, String msg) {
		super(context);
		setMessage(msg);
		setCancelable(false);
		OnClickListener answer = new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == BUTTON_POSITIVE)
					panel.redirectToPlayStore(context.getString(R.string.store_url));
				panel.EndGame();
			}
		};
		setButton(BUTTON_POSITIVE, context.getString(R.string.yes), answer);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.no), answer);
	}
}
