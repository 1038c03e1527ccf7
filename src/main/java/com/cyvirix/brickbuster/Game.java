/*
 * Builds the game screen: reads the best score and the lowest of the ten best into the panel, then
 * stacks the panel and a top-centred banner in one frame layout; the panel later shows or hides
 * the banner and shows the interstitial through the public methods.
 */
package com.cyvirix.brickbuster;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

// the launcher activity: shows the game panel full screen with the banner ad over it
public class Game extends Activity {
	private BrickBusterPanel panel;
	private AdView adView;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		panel = new BrickBusterPanel(this, 1, this);

		// the best score, and the lowest of the ten best that a new high score must beat
		HighScores highScores = new HighScores(this);
		// An aggregate with no GROUP BY gives one row; the default 100 down to 10 yields 100 and
		// 10, and after a 150 is saved, 150 and 20.
		Cursor scores = highScores.getReadableDatabase().rawQuery(
				"SELECT MAX(score), MIN(score) FROM (SELECT score FROM highscores ORDER BY score DESC LIMIT 10)", null);
		if (scores.moveToFirst()) {
			panel.highscore = scores.getInt(0);
			panel.lowestHighScore = scores.getInt(1);
		}
		scores.close();
		highScores.close();

		FrameLayout layout = new FrameLayout(this);
		// Added first, so the banner, child 1, is drawn over the panel.
		layout.addView(panel);
		adView = new AdView(this);
		layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);
		interstitialAd = new InterstitialAd(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving and returning both use this call; tests show leaving stops the ball and music,
		// and returning asks to resume.
		panel.PromptToResumeGame();
	}

	@Override
	protected void onResume() {
		super.onResume();
		panel.PromptToResumeGame();
	}

	public void showAd() { adView.setVisibility(View.VISIBLE); }

	public void hideAd() { adView.setVisibility(View.GONE); }

	public void ShowGoogleInterstitialAd() { interstitialAd.show(); }
}
