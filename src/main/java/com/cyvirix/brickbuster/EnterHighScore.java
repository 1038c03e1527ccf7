package com.cyvirix.brickbuster;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

// asks the player's name for a new high score and saves the name and score in the high score table
public class EnterHighScore extends Dialog {

	public EnterHighScore(final Context context, final BrickBusterPanel panel) {
		super(context);
		setTitle(R.string.new_high_score);
		setContentView(R.layout.enter_high_score);
		setCancelable(false);
		((TextView) findViewById(R.id.high_score_text)).setText(context.getString(R.string.high_score_text, panel.score));
		final EditText name = (EditText) findViewById(R.id.high_score_name);
		findViewById(R.id.high_score_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String player = name.getText().toString().trim();
				if (player.length() == 0) {
					// no name, so the dialog stays open
					Toast.makeText(context, R.string.name_required, Toast.LENGTH_SHORT).show();
					return;
				}
				HighScores highScores = new HighScores(context);
				highScores.getWritableDatabase().execSQL("INSERT INTO highscores (name, score) VALUES (?, ?)",
						new Object[] {player, panel.score});
				highScores.close();
				dismiss();
				panel.PromptForNewGame(false);
			}
		});
	}
}
