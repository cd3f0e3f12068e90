/*
 * Checks the level list the game opens on. Locked rows show how many answers unlock them and start
 * nothing, while open rows start their logo grid with the level and unlock details. A finished
 * level shows as completed and opens the next one. The banner footer goes once ads are removed,
 * and the settings and back buttons start the popup and finish the game.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrirel.guesstheceleb.category.CategoriesPlayActivity;
import com.solrirel.guesstheceleb.category.CategoryLogoGridActivity;
import com.solrirel.guesstheceleb.category.Level;
import com.solrirel.guesstheceleb.category.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelListTest {

	/**
	 * Returns the completion label text of one level row.
	 */
	private static String status(View row) {
		return ((TextView) row.findViewById(R.id.category_type_completion_textview)).getText().toString();
	}

	@Test
	public void openRowOpensItsGridAndLockedRowWaits() throws Exception {
		CategoriesPlayActivity play = Game.launch().get();
		List<View> rows = Game.rows(play);
		// Row 1 is locked and shows how many answers it needs, while the open row 0 shows a
		// progress bar instead. The list carries one footer, which disappears once ads are
		// removed.
		assertEquals("Answer 9 logos to Unlock", status(rows.get(1)));
		assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.progress_layout).getVisibility());
		assertEquals(1, ((ListView) play.findViewById(R.id.category_listview)).getFooterViewsCount());

		rows.get(1).performClick();
		assertNull(shadowOf(play).getNextStartedActivity());
		rows.get(0).performClick();
		Intent grid = shadowOf(play).getNextStartedActivity();
		assertEquals(CategoryLogoGridActivity.class.getName(), grid.getComponent().getClassName());
		// The grid intent carries the level as a serializable "CATEGORY" extra, plus 9 as the
		// answers needed to unlock and 1 as lockedCategoryId.
		assertEquals(1, ((Level) grid.getSerializableExtra("CATEGORY")).getId().intValue());
		assertEquals(9, grid.getIntExtra("UnlockCategoryOffset", 0));
		assertEquals(1, grid.getIntExtra("lockedCategoryId", 0));
	}

	@Test
	public void finishedLevelIsCompletedAndUnlocksTheNextOnes() throws Exception {
		// All eighteen logos of level 1 are answered before launch.
		Game.answered(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18);
		CategoriesPlayActivity play = Game.launch().get();
		List<View> rows = Game.rows(play);
		assertEquals("Completed", status(rows.get(0)));
		ImageView flag = rows.get(0).findViewById(R.id.flag);
		assertEquals(R.drawable.done_flag, shadowOf(flag.getDrawable()).getCreatedFromResId());
		// Row 1 hides its completion label because the level is now open.
		assertEquals(View.GONE, rows.get(1).findViewById(R.id.category_type_completion_textview).getVisibility());

		QuestionsDataSource data = new QuestionsDataSource(play, false);
		data.open();
		// The database now stores the level at index 1 as unlocked.
		assertTrue(!data.getlevels().get(1).isLocked());
		data.close();
		// a level unlocked on the spot opens at once
		rows.get(1).performClick();
		assertEquals(2, ((Level) shadowOf(play).getNextStartedActivity().getSerializableExtra("CATEGORY")).getId().intValue());
	}

	@Test
	public void noBannerOnceAdsAreRemoved() throws Exception {
		UserDetails.getInstance(RuntimeEnvironment.getApplication()).setAdRemoved();
		CategoriesPlayActivity play = Game.launch().get();
		assertEquals(0, ((ListView) play.findViewById(R.id.category_listview)).getFooterViewsCount());
	}

	@Test
	public void settingsOpensTheSettingsPopupAndBackClosesTheGame() throws Exception {
		CategoriesPlayActivity play = Game.launch().get();
		play.findViewById(R.id.settings).performClick();
		Intent popup = shadowOf(play).getNextStartedActivity();
		assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
		// POPUP_TYPE is a byte extra, and 0 selects the settings popup.
		assertEquals(0, popup.getByteExtra("POPUP_TYPE", (byte) -1));

		// Back finishes the activity, and the last broadcast sent is HOMEPRESSED.
		play.findViewById(R.id.back_image).performClick();
		assertTrue(play.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("HOMEPRESSED", sent.get(sent.size() - 1).getAction());
	}
}
