/*
 * Checks the hint buttons on a question screen. The plot, letters and resolve hints charge the
 * hint balance, and an empty balance opens a store dialog offering a purchase, the full version
 * and free hints. The sound and network state change what a tap does. Each test starts on the
 * first logo of the first level and reads the balance from the same UserDetails instance the
 * screen uses.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;

import com.solrirel.guesstheceleb.category.CategoryLogoGridActivity;
import com.solrirel.guesstheceleb.category.CategoryQuestionActivity;
import com.solrirel.guesstheceleb.category.GetFreeHintsActivity;
import com.solrirel.guesstheceleb.category.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HintsTest {

	private CategoryQuestionActivity question;
	private UserDetails user;

	@Before
	public void setUp() throws Exception {
		Game.allowMedia();
		question = Game.openLogo(Game.openGrid(Game.launch().get(), 0), 0);
		user = UserDetails.getInstance(question);
	}

	/**
	 * Clicks a button on the question screen and returns the newest alert dialog, or null when no
	 * dialog has been shown.
	 */
	private AlertDialog tap(int id) {
		question.findViewById(id).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Clicks one dialog button, then runs pending main-thread work so the button's effects are
	 * visible to the assertions.
	 */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Game.idle(10);
	}

	@Test
	public void plotAndLettersHintsCostOneHintTheFirstTime() {
		assertEquals("Forrest Gump ran and ran", shadowOf(tap(R.id.question)).getMessage().toString());
		// A second tap on the plot hint is free: after two taps the balance has gone only from 10
		// to 9. The letters hint then charges one more, leaving 8.
		tap(R.id.question);
		assertEquals(9, user.getHints());
		assertEquals("T H ", shadowOf(tap(R.id.bolt)).getMessage().toString());
		assertEquals(8, user.getHints());
	}

	@Test
	public void resolveCostsFiveAndSolvesWithoutTickOrStreak() {
		// The negative button on the resolve dialog confirms it. After the delayed solve runs, 10
		// minus 5 leaves 5 hints, no tick shows, the streak stays 0 and the screen returns
		// RESULT_OK.
		press(tap(R.id.trophy), AlertDialog.BUTTON_NEGATIVE);
		Game.idle(1500);
		assertEquals(5, user.getHints());
		assertEquals(View.GONE, question.findViewById(R.id.status_icon).getVisibility());
		assertEquals(0, CategoryLogoGridActivity.streakCount);
		assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());
	}

	@Test
	public void shortOnHintsOffersTheStoreTheFullVersionAndFreeHints() {
		// Spending all 10 hints makes the plot hint open the store dialog instead.
		user.decrementHint(10);
		AlertDialog store = tap(R.id.question);
		assertEquals("Short on hints!", shadowOf(store).getTitle().toString());
		assertTrue(shadowOf(store).getMessage().toString().contains("50 hints for $0.99"));
		// The purchase reports failure, and the balance stays at 0.
		press(store, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("PURCHASE FAILED", ShadowToast.getTextOfLatestToast());
		assertEquals(0, user.getHints());

		press(tap(R.id.trophy), AlertDialog.BUTTON_NEUTRAL);
		Intent full = shadowOf(question).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.solrirel.guesstheceleb.paid", full.getDataString());

		// Drains the activities started earlier so the checks below see only what the following
		// dialogs start.
		while (shadowOf(question).getNextStartedActivity() != null) {
			// the activities started before
		}
		// The positive button on the letters dialog starts nothing. The same button on the hint
		// counter's dialog opens the free-hints screen.
		press(tap(R.id.bolt), AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(question).getNextStartedActivity());
		press(tap(R.id.hint_text), AlertDialog.BUTTON_POSITIVE);
		assertEquals(GetFreeHintsActivity.class.getName(), shadowOf(question).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void soundOffSilencesTheStoreTapAndTheRightAnswer() throws Exception {
		user.setVolumeOn(false);
		user.decrementHint(10);
		tap(R.id.question);
		Game.answer(question, "tom hanks");
		// Reads the sound pool out of the private mSoundManager by reflection, so the checks see
		// which sounds were actually played.
		SoundPool sounds = (SoundPool) Game.field(Game.field(question, "mSoundManager"), "mSoundPool");
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.tap_sound));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.correct));
		assertTrue(question.isFinishing());
	}

	@Test
	public void withoutANetworkTheStoreIsNotOffered() {
		user.decrementHint(10);
		Game.offline();
		// With no network the store dialog is never built, and a "No Internet!" toast appears
		// instead.
		assertNull(tap(R.id.question));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Internet!"));
	}
}
