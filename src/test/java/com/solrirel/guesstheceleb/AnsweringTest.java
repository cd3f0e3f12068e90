/*
 * Robolectric tests of answering logos. Each test drives the launcher, level list, grid and
 * question screens through the Game helpers. They check the status icon, the revealed name, the
 * sound, the screen's result and the grid's count. They also check the stored status, hint
 * rewards, level unlocks and the popups the grid starts. The grid field lets popup() drain the
 * intents the grid has started.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solrirel.guesstheceleb.category.CategoryLogoGridActivity;
import com.solrirel.guesstheceleb.category.CategoryQuestionActivity;
import com.solrirel.guesstheceleb.category.CategoryQuestionActivity.LevenshteinDistance;
import com.solrirel.guesstheceleb.category.CelebLogo;
import com.solrirel.guesstheceleb.category.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnsweringTest {

	private CategoryLogoGridActivity grid;

	@Before
	public void setUp() {
		// Lets MediaPlayer prepare every sound under the shadow, so the question screen's music
		// and effects can start.
		Game.allowMedia();
	}

	private static int icon(Activity question) {
		// Reads which drawable resource the status icon was made from, to tell tick, almost and
		// cross apart.
		return shadowOf(((ImageView) question.findViewById(R.id.status_icon)).getDrawable()).getCreatedFromResId();
	}

	/** The latest popup of the given type that the grid started, or null. */
	private Intent popup(int type) {
		Intent found = null;
		// Keeps draining after a match, so the next call sees only intents started after this one.
		for (Intent next; (next = shadowOf(grid).getNextStartedActivity()) != null;) {
			// The default of -1 means an intent without a POPUP_TYPE byte never matches.
			if (found == null && next.getByteExtra("POPUP_TYPE", (byte) -1) == type) {
				found = next;
			}
		}
		return found;
	}

	@Test
	public void rightAnswerWithATypoIsTickedRevealedAndCountedByTheGrid() throws Exception {
		// "tom hank" is one edit from "tom hanks", and this test shows it still counts as right.
		grid = Game.openGrid(Game.launch().get(), 0);
		CategoryQuestionActivity question = Game.answerLogo(grid, 0, "tom hank");
		assertEquals(R.drawable.correct_tick, icon(question));
		TextView name = question.findViewById(R.id.movie_title);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals("Tom Hanks", name.getText().toString());
		// Reaches the question screen's private sound pool by reflection, so the shadow can say
		// whether the correct sound was played.
		SoundPool sounds = (SoundPool) Game.field(Game.field(question, "mSoundManager"), "mSoundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.correct));
		assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());
		assertTrue(question.isFinishing());

		// One of level 1's 18 logos is now answered.
		assertEquals("1 / 18", ((TextView) grid.findViewById(R.id.category_type_completion_textview)).getText().toString());
		QuestionsDataSource data = new QuestionsDataSource(grid, false);
		data.open();
		assertEquals(1, data.getAllLevelLogos(1).get(0).getnStatus());
		data.close();
		// a house ad of one of the maker's apps that is not installed, the network's ad once both are
		Intent ad = popup(6);
		assertEquals(ad.getStringExtra("AD_URL").endsWith("guessthemovie") ? R.drawable.house_ad_movie : R.drawable.house_ad_song,
				ad.getIntExtra("AD_IMAGE_ID", 0));
		// Marks every app in R.array.apps installed in the shadow package manager, leaving no
		// house ad to show. The next answer's ad is then seen only in the JuneAdManager log.
		for (String app : grid.getResources().getStringArray(R.array.apps)) {
			PackageInfo installed = new PackageInfo();
			installed.packageName = app;
			shadowOf(grid.getPackageManager()).installPackage(installed);
		}
		Game.answerLogo(grid, 1, "meryl streep");
		assertNull(popup(6));
		List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("JuneAdManager");
		assertEquals("ANAdNetAdTypeInterstitial ad in CategoryLogoGridActivity", ads.get(ads.size() - 1).msg);
	}

	@Test
	public void nearAnswerIsAlmostAndWrongOrEmptyIsCrossed() throws Exception {
		grid = Game.openGrid(Game.launch().get(), 0);
		CategoryQuestionActivity question = Game.openLogo(grid, 0);
		// "tom hxnkz" is two substitutions from "tom hanks" and counts as almost. "zzz" and an
		// empty answer are crossed. None of them closes the screen.
		Game.answer(question, "tom hxnkz");
		assertEquals(R.drawable.almost_icon, icon(question));
		Game.answer(question, "zzz");
		assertEquals(R.drawable.wrong_tick, icon(question));
		Game.answer(question, "");
		assertEquals(R.drawable.wrong_tick, icon(question));
		assertFalse(question.isFinishing());
	}

	@Test
	public void hardwareEnterGradesTheAnswerOnce() throws Exception {
		grid = Game.openGrid(Game.launch().get(), 0);
		CategoryQuestionActivity question = Game.openLogo(grid, 0);
		EditText answer = question.findViewById(R.id.category_answer_edittext);
		for (String text : new String[] { "zzz", "tom hanks" }) {
			answer.setText(text);
			int logged = FlurryAgent.getLoggedEvents().size();
			answer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			answer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
			// A key down and a key up for one Enter must log exactly one analytics event, so each
			// press grades the answer once.
			assertEquals(1, FlurryAgent.getLoggedEvents().size() - logged);
		}
		// Waits out the reveal, after which the right answer finishes the screen.
		Game.idle(1500);
		assertTrue(question.isFinishing());
		// The wrong answer before the right one adds nothing, so the streak is 1.
		assertEquals(1, CategoryLogoGridActivity.streakCount);
	}

	@Test
	public void gradingAcceptsEveryAnswerAndSkipsEmptyOnes() {
		CelebLogo logo = new CelebLogo();
		logo.setAnswer1("Denzel Washington");
		logo.setAnswer2("Washington");
		logo.setAnswer3("");
		// Case is ignored. "washingtn" is one edit from "washington" and grades 0, right.
		// "washingt" is two edits away and grades 1, almost. "x" grades 2, wrong. The empty third
		// answer matches nothing.
		assertEquals(0, LevenshteinDistance.validateAnswer("washingtn", logo));
		assertEquals(1, LevenshteinDistance.validateAnswer("washingt", logo));
		assertEquals(2, LevenshteinDistance.validateAnswer("x", logo));
		// Once set, the third answer is checked like the others, and "denzel" matches it exactly.
		logo.setAnswer3("Denzel");
		assertEquals(0, LevenshteinDistance.validateAnswer("denzel", logo));
	}

	@Test
	public void everyThirdRightAnswerInARowGivesAHint() throws Exception {
		grid = Game.openGrid(Game.launch().get(), 0);
		Game.answerLogo(grid, 0, "tom hanks");
		Game.answerLogo(grid, 1, "meryl streep");
		// Two right answers in a row leave the starting 10 hints; the third adds one and shows the
		// "3 in a row!" toast.
		assertEquals(10, UserDetails.getInstance(grid).getHints());
		Game.answerLogo(grid, 2, "brad pitt");
		assertEquals(11, UserDetails.getInstance(grid).getHints());
		TextView won = ShadowToast.getLatestToast().getView().findViewById(R.id.extra_hint_textview);
		assertEquals("3 in a row!", won.getText().toString());
	}

	@Test
	public void answersUnlockTheWaitingLevelsOneAfterAnother() throws Exception {
		// With logos 1 to 8 already answered, each of the next two answers makes the grid start a
		// type 3 popup naming the level it unlocked.
		Game.answered(1, 2, 3, 4, 5, 6, 7, 8);
		grid = Game.openGrid(Game.launch().get(), 0);
		Game.answerLogo(grid, 8, "leonardo dicaprio");
		assertEquals("Music", popup(3).getStringExtra("lockedCategoryId"));
		Game.answerLogo(grid, 9, "cate blanchett");
		assertEquals("Sports", popup(3).getStringExtra("lockedCategoryId"));

		QuestionsDataSource data = new QuestionsDataSource(grid, false);
		data.open();
		// Reads tLevel straight through the data source's database field; rows with bStatus 1 are
		// the open levels.
		Cursor open = data.database.rawQuery("select iLevelId from tLevel where bStatus = 1 order by iLevelId", null);
		StringBuilder ids = new StringBuilder();
		while (open.moveToNext()) {
			ids.append(open.getInt(0)).append(' ');
		}
		open.close();
		data.close();
		assertEquals("1 2 3 8 ", ids.toString());
	}

	@Test
	public void answerThatFillsItsPageGivesFiveHints() throws Exception {
		// With logos 1 to 15 answered, answering index 15 fills the first page of 16. That gives
		// five hints, 10 to 15, and a type 5 popup.
		Game.answered(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15);
		grid = Game.openGrid(Game.launch().get(), 0);
		Game.answerLogo(grid, 15, "emma thompson");
		assertEquals(15, UserDetails.getInstance(grid).getHints());
		assertNotNull(popup(5));
	}

	@Test
	public void answeredLogoReopensSolvedWithoutHints() throws Exception {
		Game.answered(1);
		grid = Game.openGrid(Game.launch().get(), 0);
		CategoryQuestionActivity question = Game.openLogo(grid, 0);
		// A solved logo reopens with its image and name shown and the answer row gone, and the
		// question and trophy views have no click listeners.
		assertNotNull(((ImageView) question.findViewById(R.id.movie_icon)).getDrawable());
		assertEquals("Tom Hanks", ((TextView) question.findViewById(R.id.movie_title)).getText().toString());
		assertEquals(View.GONE, question.findViewById(R.id.category_answer_layout).getVisibility());
		assertFalse(question.findViewById(R.id.question).hasOnClickListeners());
		assertFalse(question.findViewById(R.id.trophy).hasOnClickListeners());
	}
}
