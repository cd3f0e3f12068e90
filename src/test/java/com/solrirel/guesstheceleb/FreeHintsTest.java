/*
 * Robolectric tests of the free hints screen. Rating, tweeting and sharing on Facebook each add
 * ten hints once, and each button then loses its click listener. None of the three rewards is
 * given without a network, while Wi-Fi alone counts as one. Removing ads fails until the store
 * helper is told to grant purchases.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.junesoftware.inapphelper_version3.GenericStoreActivity;
import com.solrirel.guesstheceleb.category.GetFreeHintsActivity;
import com.solrirel.guesstheceleb.category.UserDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeHintsTest {

	private static GetFreeHintsActivity open() {
		// setup() takes the screen through create, start and resume, so a reopened screen shows
		// the stored count.
		return Robolectric.buildActivity(GetFreeHintsActivity.class).setup().get();
	}

	private static String hints(GetFreeHintsActivity screen) {
		return ((TextView) screen.findViewById(R.id.hint_text)).getText().toString();
	}

	@After
	public void tearDown() {
		// Resets the store helper's grant flag, so a test that turns it on does not carry into the
		// next.
		GenericStoreActivity.grantPurchasesForTest(false);
	}

	@Test
	public void rateTweetAndFacebookEachGiveTenHintsOnce() {
		GetFreeHintsActivity screen = open();
		assertEquals("10", hints(screen));
		// Rating also starts an ACTION_VIEW intent; each of the three rewards adds 10, taking 10
		// to 40.
		screen.findViewById(R.id.rate_hints).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
		screen.findViewById(R.id.twitter_hints).performClick();
		screen.findViewById(R.id.fb_hints).performClick();
		assertEquals(40, UserDetails.getInstance(screen).getHints());

		GetFreeHintsActivity again = open();
		assertEquals("40", hints(again));
		// On a reopened screen the claimed rewards have no listeners, while remove_ads stays
		// clickable.
		assertFalse(again.findViewById(R.id.rate_hints).hasOnClickListeners());
		assertFalse(again.findViewById(R.id.twitter_hints).hasOnClickListeners());
		assertFalse(again.findViewById(R.id.fb_hints).hasOnClickListeners());
		assertTrue(again.findViewById(R.id.remove_ads).hasOnClickListeners());
	}

	@Test
	public void withoutANetworkNothingIsGiven() {
		// With Wi-Fi and mobile both disconnected, each button shows a "No Network" alert and the
		// count stays at the starting 10.
		Game.offline();
		GetFreeHintsActivity screen = open();
		for (int id : new int[] { R.id.rate_hints, R.id.twitter_hints, R.id.fb_hints }) {
			screen.findViewById(id).performClick();
			assertEquals("No Network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
		assertEquals(10, UserDetails.getInstance(screen).getHints());
	}

	@Test
	public void aDeviceWithoutAMobileRadioGivesHintsOnWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null mobile entry stands for a device without a mobile radio, so the network check
		// must rest on Wi-Fi alone; the rate reward then takes 10 to 20.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		GetFreeHintsActivity screen = open();
		screen.findViewById(R.id.rate_hints).performClick();
		assertEquals(20, UserDetails.getInstance(screen).getHints());
	}

	@Test
	public void removingAdsAnswersUnpaidUnlessTheStoreGrantsIt() {
		GetFreeHintsActivity screen = open();
		screen.findViewById(R.id.remove_ads).performClick();
		// Without a grant the purchase fails with a toast and ads stay on.
		assertEquals("PURCHASE FAILED", ShadowToast.getTextOfLatestToast());
		assertFalse(UserDetails.getInstance(screen).isAdRemoved());

		GenericStoreActivity.grantPurchasesForTest(true);
		screen.findViewById(R.id.remove_ads).performClick();
		assertTrue(UserDetails.getInstance(screen).isAdRemoved());
		// Once the purchase is granted, ads are removed and the screen shows 60 hints, 50 more
		// than the starting 10.
		assertEquals("60", hints(screen));
	}
}
