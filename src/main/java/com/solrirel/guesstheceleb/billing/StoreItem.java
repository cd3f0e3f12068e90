/*
 * Reads a product record with short keys into a store item's fields, and when a purchase
 * completes, credits the reward to the UserDetails instance by matching the item's SKU against the
 * two SKU fields.
 */
package com.solrirel.guesstheceleb.billing;

import android.content.Context;

import com.solrirel.guesstheceleb.category.UserDetails;
import com.junesoftware.inapphelper_version3.GenericStoreItem;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreItem extends GenericStoreItem{
	// SKU for BUYING HINTS
	public static String BUY_50_HINTS = "com.solrirel.guesstheceleb.hints.packageone";
	public static String BUY_AD_REMOVE = "com.solrirel.guesstheceleb.removeads";
	
	/**
	 * Replaces the SKU that provisionPurchase matches for the hint pack.
	 */
	public static void setBUY_50_HINTS(String inAppId_50_hints) {
		BUY_50_HINTS = inAppId_50_hints;
	}

	
	public void initProductFromJSON(JSONObject oJSON) throws JSONException {
		setProductSKU(oJSON.optString("i"));
		setPrice(oJSON.optString("p"));
		setName(oJSON.optString("n"));
		// A pt of 0 gives Unmanaged, 1 gives Managed and any other value gives Subscription; a
		// missing pt reads as 0, so it becomes Unmanaged.
		setProductType(
				oJSON.optInt("pt") == 0 ? StoreItem.STORE_ITEM_ITEM.Unmanaged : 
					(oJSON.optInt("pt") == 1 ?  StoreItem.STORE_ITEM_ITEM.Managed : StoreItem.STORE_ITEM_ITEM.Subscription));
	}
	
	public void provisionPurchase(Context ctx){
		
		UserDetails userDetails = UserDetails.getInstance(ctx);
		if(getProductSKU().equalsIgnoreCase(BUY_50_HINTS)){
			userDetails.incrementHint(50);
		}
		if (getProductSKU().equalsIgnoreCase(BUY_AD_REMOVE)) {
			userDetails.setAdRemoved();
			userDetails.incrementHint(50);
		}
		

	}
	
}
