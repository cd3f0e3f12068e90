/*
 * Runs StoreManager's catalogue and purchase handling under Robolectric, against the app's own
 * Application. The first test expects prices from a default catalogue until saveStoreJSON stores
 * one. After that, a newly built StoreManager should read the stored catalogue instead. The second
 * test provisions purchases and checks the hint count and the ad-removal flag on the UserDetails
 * instance.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.junesoftware.inapphelper_version3.GenericStoreItem;
import com.solrirel.guesstheceleb.billing.StoreItem;
import com.solrirel.guesstheceleb.billing.StoreManager;
import com.solrirel.guesstheceleb.category.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/** A catalogue in the stored format: the hint pack alone, at $2.49. */
	private static final String HINTS_ONLY = "LQDQi,LQ:QiQ4@>]D@=C:C6=]8F6DDE9646=63]9:?ED]A24<286@?6Q[QAQiQSa]chQ[Q?QiQd_ w:?EDQ[QAEQi_N.N";

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void catalogueComesFromTheAssetUntilOneIsStored() {
		StoreManager store = new StoreManager(app);
		assertEquals("$0.99", store.getStoreItem(StoreItem.BUY_50_HINTS).getPrice());
		assertEquals("$1.99", store.getStoreItem(StoreItem.BUY_AD_REMOVE).getPrice());
		// An SKU that is not in the catalogue gives null rather than throwing.
		assertNull(store.getStoreItem("com.solrirel.guesstheceleb.unknown"));

		store.saveStoreJSON(HINTS_ONLY);
		StoreManager stored = new StoreManager(app);
		assertEquals("$2.49", stored.getStoreItem(StoreItem.BUY_50_HINTS).getPrice());
		// The stored catalogue lists only the hint pack, so the ad-removal SKU that was there
		// before now gives null.
		assertNull(stored.getStoreItem(StoreItem.BUY_AD_REMOVE));
	}

	@Test
	public void purchasesAreProvisioned() {
		StoreManager store = new StoreManager(app);
		UserDetails user = UserDetails.getInstance(app);
		GenericStoreItem hints = store.getStoreItem(StoreItem.BUY_50_HINTS);
		store.provisionPurchase(hints);
		// Sixty after one hint pack means the user holds ten hints before this purchase.
		assertEquals(60, user.getHints());
		assertFalse(user.isAdRemoved());
		store.provisionPurchase(store.getStoreItem(StoreItem.BUY_AD_REMOVE));
		assertTrue(user.isAdRemoved());
		// Going from 60 to 110 means the ad-removal purchase is expected to add 50 hints as well
		// as set the flag.
		assertEquals(110, user.getHints());
	}
}
