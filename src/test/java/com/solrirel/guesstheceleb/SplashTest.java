/*
 * Under Robolectric, launching the game should land on CategoriesPlayActivity with twelve level
 * rows, the first named MOVIES, and leave that activity running.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solrirel.guesstheceleb.category.CategoriesPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launcherOpensTheLevelList() throws Exception {
		CategoriesPlayActivity play = Game.launch().get();
		List<View> rows = Game.rows(play);
		assertEquals(12, rows.size());
		assertEquals("MOVIES", ((TextView) rows.get(0).findViewById(R.id.levelName)).getText().toString());
		// isFinishing stays false only if the activity did not close itself straight after launch.
		assertTrue(!play.isFinishing());
	}
}
