package com.cyvirix.brickbuster;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// the local table of high scores: Game reads it, EnterHighScore writes it
public class HighScores extends SQLiteOpenHelper {

	public HighScores(Context context) {
		super(context, "highscores.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE highscores (name TEXT NOT NULL, score INTEGER NOT NULL)");
		// ten default scores, 100 down to 10, so a new install has a lowest high score to beat
		for (int score = 100; score >= 10; score -= 10)
			db.execSQL("INSERT INTO highscores (name, score) VALUES (?, ?)", new Object[] {"Brick Buster", score});
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
