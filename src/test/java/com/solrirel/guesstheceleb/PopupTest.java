/*
 * Opens PopupActivity directly in each mode, chosen by the byte POPUP_TYPE extra, and checks that
 * mode's content and buttons. Settings toggles sound, resets progress after a confirmation and
 * opens a support mail. The gift mode credits hints, the unlocked and page-full modes show their
 * labels, and the house ad opens its link and confirms before closing.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrirel.guesstheceleb.category.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

	@Before
	public void setUp() {
		Game.allowMedia();
	}

	/**
	 * Points the given intent at PopupActivity and adds the type as a byte. It then runs create,
	 * start and resume so the views and click handlers exist. The caller's intent object itself is
	 * changed.
	 */
	private static PopupActivity open(int type, Intent extras) {
		extras.setClass(RuntimeEnvironment.getApplication(), PopupActivity.class).putExtra("POPUP_TYPE", (byte) type);
		return Robolectric.buildActivity(PopupActivity.class, extras).setup().get();
	}

	private static String text(PopupActivity popup, int id) {
		return ((TextView) popup.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the drawable resource an ImageView was set from, so a button's on or off state can
	 * be compared by resource id.
	 */
	private static int image(PopupActivity popup, int id) {
		return shadowOf(((ImageView) popup.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingsTurnSoundOffAndOn() {
		PopupActivity settings = open(0, new Intent());
		settings.findViewById(R.id.sound).performClick();
		assertFalse(UserDetails.getInstance(settings).isVolumeOn());
		// A fresh settings popup opened after the toggle shows the off button, so the state is
		// stored and not only drawn.
		assertEquals(R.drawable.sound_off_button, image(open(0, new Intent()), R.id.sound));
		settings.findViewById(R.id.sound).performClick();
		assertTrue(UserDetails.getInstance(settings).isVolumeOn());
		assertEquals(R.drawable.sound_on_button, image(settings, R.id.sound));
		settings.findViewById(R.id.close).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void resetProgressAsksFirstAndKeepsLevelsOneAndEightOpen() throws Exception {
		// Logos 1, 2 and 20 are answered before the reset.
		Game.answered(1, 2, 20);
		PopupActivity settings = open(0, new Intent());
		settings.findViewById(R.id.reset_progress).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button is labelled "No", so the negative button is the one that confirms
		// the reset.
		assertEquals("No", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		QuestionsDataSource data = new QuestionsDataSource(settings, false);
		data.open();
		// The reset completes asynchronously. Polling until no logo status remains keeps the query
		// below from reading the table mid-reset.
		Game.waitFor(() -> data.getCurrentLogoStatus().isEmpty());
		// group_concat joins the ids of every open level. After the reset only levels 1 and 8
		// remain open.
		Cursor open = data.database.rawQuery("select group_concat(iLevelId) from tLevel where bStatus = 1", null);
		open.moveToFirst();
		assertEquals("1,8", open.getString(0));
		open.close();
		data.close();
	}

	@Test
	public void supportMailHoldsTheVersionAndTheDevice() {
		PopupActivity settings = open(0, new Intent());
		settings.findViewById(R.id.support).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The support tap starts a chooser wrapping a mail intent. The mail's body text must
		// include the app version and the device id from getUniqueIdFromDevice.
		String body = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("App Version: 1.0"));
		assertTrue(body, body.contains("Device Id: " + LogoQuizUtil.getUniqueIdFromDevice(settings)));
	}

	@Test
	public void giftPopupCreditsTheHints() {
		// A gift of 7 is added to the starting balance of 10, giving 17.
		PopupActivity gift = open(4, new Intent().putExtra("HINT_COUNT", 7));
		assertEquals("You've received 7 Hints", text(gift, R.id.gift_message));
		assertEquals(17, UserDetails.getInstance(gift).getHints());
	}

	@Test
	public void unlockedAndPageFullPopupsShowTheirText() {
		// The unlocked popup shows the given category name in upper case. Both it and the
		// page-full popup stay open after creation.
		PopupActivity unlocked = open(3, new Intent().putExtra("lockedCategoryId", "Music"));
		assertFalse(unlocked.isFinishing());
		assertEquals("MUSIC", text(unlocked, R.id.label_description));
		PopupActivity pageFull = open(5, new Intent());
		assertFalse(pageFull.isFinishing());
		assertEquals(View.VISIBLE, pageFull.findViewById(R.id.hint_label).getVisibility());
		assertEquals("Page full of logos", text(pageFull, R.id.label_description));
	}

	@Test
	public void houseAdOpensItsLinkAndAsksBeforeClosing() {
		Intent ad = new Intent().putExtra("AD_URL", "https://play.google.com/store/apps/details?id=com.solrirel.guessthemovie")
				.putExtra("AD_IMAGE_ID", R.drawable.house_ad_movie);
		PopupActivity house = open(6, ad);
		assertEquals(R.drawable.house_ad_movie, image(house, R.id.ad_image));
		house.findViewById(R.id.ad_image).performClick();
		assertEquals(ad.getStringExtra("AD_URL"), shadowOf(house).getNextStartedActivity().getDataString());

		// A new house ad popup is opened because the first has already launched its link. Closing
		// it asks first, and only the dialog's negative button finishes it.
		house = open(6, ad);
		house.findViewById(R.id.close).performClick();
		assertFalse(house.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Game.idle(10);
		assertTrue(house.isFinishing());
	}
}
