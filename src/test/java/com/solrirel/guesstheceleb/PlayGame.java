package com.solrirel.guesstheceleb;

import android.view.View;
import android.widget.TextView;

import com.solrirel.guesstheceleb.category.CategoriesPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as Android starts a launcher activity and prints the level list it opens.
 * Not part of the default test run: mvn -q test -Dtest=PlayGame
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

	@Test
	public void play() throws Exception {
		CategoriesPlayActivity play = Game.launch().get();
		System.out.println(play.getString(R.string.app_name) + ": levels");
		for (View row : Game.rows(play)) {
			TextView name = row.findViewById(R.id.levelName);
			TextView status = row.findViewById(R.id.category_type_completion_textview);
			System.out.println(String.format("  %-12s %s", name.getText(),
					status.getVisibility() == View.VISIBLE ? status.getText() : "open, progress bar shown"));
		}
	}
}
