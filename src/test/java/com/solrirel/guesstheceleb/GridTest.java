/*
 * Drives the level screens through Robolectric. Each test launches the game, opens a level's logo
 * grid through the Game helpers and checks the pager, the ticks on answered logos and the question
 * screen a tapped cell starts. Others check how the grid behaves when recreated, when left before
 * loading, and on a level with help. Answers are seeded before launch so the grid reads them when
 * it builds its cells.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solrirel.guesstheceleb.category.CategoriesPlayActivity;
import com.solrirel.guesstheceleb.category.CategoryLogoGridActivity;
import com.solrirel.guesstheceleb.category.CategoryQuestionActivity;
import com.solrirel.guesstheceleb.category.CelebLogo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

	@Test
	public void gridPagesTheLevelsLogosAndTicksTheAnsweredOnes() throws Exception {
		// Logos 2 and 17 are marked answered before launch. The assertions below find their ticks
		// in cells 1 and 16, so a cell index is the logo id minus one.
		Game.answered(2, 17);
		CategoryLogoGridActivity grid = Game.openGrid(Game.launch().get(), 0);
		ViewPager pager = grid.findViewById(R.id.pager);
		// The eighteen logos of the first level fill two pages.
		assertEquals(2, pager.getAdapter().getCount());
		// The completion label reads answered over total, here 2 of 18.
		assertEquals("2 / 18", ((TextView) grid.findViewById(R.id.category_type_completion_textview)).getText().toString());
		assertEquals(View.GONE, Game.cell(grid, 0).findViewById(R.id.category_checkbox).getVisibility());
		assertEquals(View.VISIBLE, Game.cell(grid, 1).findViewById(R.id.category_checkbox).getVisibility());
		assertEquals(View.VISIBLE, Game.cell(grid, 16).findViewById(R.id.category_checkbox).getVisibility());
		assertNull(ShadowToast.getLatestToast());

		// Tapping cell 16 starts the question screen for a result with request code 0, passing the
		// logo itself as a serializable extra under "LOGO".
		Game.cell(grid, 16).performClick();
		ShadowActivity.IntentForResult question = shadowOf(grid).getNextStartedActivityForResult();
		assertEquals(CategoryQuestionActivity.class.getName(), question.intent.getComponent().getClassName());
		assertEquals(0, question.requestCode);
		assertEquals(17, ((CelebLogo) question.intent.getSerializableExtra("LOGO")).getLogoId());
	}

	@Test
	public void aCellTappedAgainOpensItsOwnLogo() throws Exception {
		View cell = Game.cell(Game.openGrid(Game.launch().get(), 0), 16);
		// Both taps on the same cell must start the question for logo 17, so a repeat tap still
		// finds the cell's own logo.
		for (int tap = 0; tap < 2; tap++) {
			cell.performClick();
			Intent question = shadowOf((Activity) cell.getContext()).getNextStartedActivityForResult().intent;
			assertEquals(17, ((CelebLogo) question.getSerializableExtra("LOGO")).getLogoId());
		}
	}

	@Test
	public void recreatedGridKeepsEachPagesLogos() throws Exception {
		CategoriesPlayActivity play = Game.launch().get();
		Game.rows(play).get(0).performClick();
		ActivityController<CategoryLogoGridActivity> grid = Game.next(play, CategoryLogoGridActivity.class);
		Game.waitForLogos(grid.get());
		// Recreation runs the full teardown and rebuild. Cell 16 keeping tag 16 shows that the
		// rebuilt pages hold the same logos in the same places.
		grid.recreate();
		Game.waitForLogos(grid.get());
		assertEquals(16, Game.cell(grid.get(), 16).getTag());
	}

	@Test
	public void gridLeftBeforeItsLogosLoadClosesQuietly() throws Exception {
		CategoriesPlayActivity play = Game.launch().get();
		Game.rows(play).get(0).performClick();
		ActivityController<CategoryLogoGridActivity> grid;
		// Holding this lock keeps the loader blocked until the activity is already destroyed, so
		// its result can only arrive after teardown.
		synchronized (DBHelper.class) { // the logos wait for the database
			grid = Game.next(play, CategoryLogoGridActivity.class);
			grid.pause().stop().destroy();
		}
		// Fifty short sleeps, each followed by running the main looper, give the released loader
		// time to post. A null adapter afterwards shows the result was dropped rather than bound
		// to the dead activity.
		for (int i = 0; i < 50; i++) { // the loader thread ends and hands its message over
			Thread.sleep(10);
			Game.idle(10);
		}
		assertNull(Game.field(grid.get(), "mAdapter"));
	}

	@Test
	public void pictionaryLevelShowsItsHelpUntilOneIsAnswered() throws Exception {
		QuestionsDataSource data = new QuestionsDataSource(org.robolectric.RuntimeEnvironment.getApplication(), false);
		data.open();
		// Level 11 is unlocked straight in the database so the grid at list position 10 can be
		// opened. Its help arrives as a custom toast whose help_text view holds the pictionary
		// help string.
		data.unLockLevel(11);
		data.close();
		Game.openGrid(Game.launch().get(), 10);
		TextView help = ShadowToast.getLatestToast().getView().findViewById(R.id.help_text);
		assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.pictionary_help), help.getText().toString());
	}
}
