/*
 * Stand-in for the in-app billing helper's item manager: no billing service here. It caches the
 * catalogue's items by SKU and reads the app's private files.
 */
package com.junesoftware.inapphelper_version3;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GenericStoreItemManager {

	private final Context context;
	private final HashMap<String, GenericStoreItem> cache = new HashMap<String, GenericStoreItem>();

	public GenericStoreItemManager(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public GenericStoreItem getCachedStoreItem(String sku) {
		return cache.get(sku);
	}

	public void addStoreItemToCache(GenericStoreItem item) {
		cache.put(item.getProductSKU(), item);
	}

	/** The text of one of the app's private files, or "" when it cannot be read. */
	public String getStringFromLocalStorage(String file) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = context.openFileInput(file);
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toString();
	}

	public void provisionPurchase(GenericStoreItem item) {
		item.provisionPurchase(context);
	}

	public void onPurchaseSuccessfull(GenericStoreItem item) {
	}

	public void onPurchaseFailed(GenericStoreItem item) {
	}

	public abstract GenericStoreItem getStoreItem(String sku);

	public abstract GenericStoreItem getStoreItem(JSONObject json);

	public abstract String getId();

	public abstract void getAllProductsFromJSON();

	public abstract JSONObject getProductJSON() throws JSONException;
}
