/*
 * Stand-in for the in-app billing helper's store screen: no billing service here. A purchase
 * answers unpaid; only a test's own call to grantPurchasesForTest makes it grant one.
 */
package com.junesoftware.inapphelper_version3;

import android.app.Activity;

public abstract class GenericStoreActivity extends Activity {

	private static boolean purchasesGranted = false;

	public static void grantPurchasesForTest(boolean granted) {
		purchasesGranted = granted;
	}

	public abstract GenericStoreItemManager getStoreItemManager();

	public void buyProduct(GenericStoreItem item) {
		GenericStoreItemManager manager = getStoreItemManager();
		if (purchasesGranted) {
			manager.provisionPurchase(item);
			manager.onPurchaseSuccessfull(item);
		} else {
			manager.onPurchaseFailed(item);
		}
	}
}
