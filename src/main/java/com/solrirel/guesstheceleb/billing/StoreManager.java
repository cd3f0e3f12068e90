/*
 * Loads the product catalogue, builds store items from it and caches them, then passes purchase
 * results back to the items. The catalogue text comes from a Products.json in app private storage
 * when one exists, otherwise from the bundled asset of that name, and in both cases it goes
 * through the character shift in getCustomString before parsing. A cache miss in getStoreItem
 * triggers a full reload through getProductJSON and getAllProductsFromJSON.
 */
package com.solrirel.guesstheceleb.billing;

import android.content.Context;

import com.solrirel.guesstheceleb.Utils;
import com.junesoftware.inapphelper_version3.GenericStoreItem;
import com.junesoftware.inapphelper_version3.GenericStoreItemManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreManager extends GenericStoreItemManager {
	private static final String TAG = null;
	private Context sContext = null;
	public StoreManager(Context ctx) {
		super(ctx);
		sContext = ctx;
	}

	@Override
	public GenericStoreItem getStoreItem(String sProductName) {
		// On a miss, the whole catalogue is reloaded into the cache and the lookup is tried once
		// more; the second result is returned as is.
		GenericStoreItem oItem = getCachedStoreItem(sProductName);
		if (oItem == null) {
			getAllProductsFromJSON();
			oItem = getCachedStoreItem(sProductName);
		}
		return oItem;
	}
	
	@Override
	public void provisionPurchase(GenericStoreItem item){
		item.provisionPurchase(getContext());
	}	
	
	@Override
	public String getId() {
		String id = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		return id;
	}
	
	@Override
	public void getAllProductsFromJSON() {
		try {
			Utils.log(TAG, "value of product json:----"+getProductJSON());
			// Products sit in the array under key s; a JSON error stops the loop and leaves the
			// items cached before it in place.
			JSONArray oJSONArray = this.getProductJSON().getJSONArray("s");
			for (int iIndex = 0; iIndex < oJSONArray.length(); iIndex++) {
				addStoreItemToCache(getStoreItem(oJSONArray.getJSONObject(iIndex)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public GenericStoreItem getStoreItem(JSONObject oJSON) {

		StoreItem oItem = new StoreItem();
		try {
			oItem.initProductFromJSON(oJSON);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oItem;
	}

	@Override
	public void onPurchaseSuccessfull(GenericStoreItem oItem) {
		super.onPurchaseSuccessfull(oItem);
	}
	
	@Override
	public void onPurchaseFailed(GenericStoreItem oItem) {
		super.onPurchaseFailed(oItem);
		Utils.log("StoreManager", "PURCHASE FAILED for " + oItem.getProductSKU());
	}
	
	
	/**
	 * Returns the custom string for Input string <br>
	 * This is just like the ROT13 algorithm.
	 */
	private static String getCustomString(String inString) {
		char[] charArray = inString.toCharArray();
		
		// Each printable character from 33 to 126 is rotated 47 places within that 94-character
		// range, e.g. 33 gives (33 + 14) % 94 + 33 = 80. Applying the shift twice returns the
		// original, and other characters pass through unchanged.
		for(int i = 0 ; i < charArray.length ; i++ ) {
			int ascii = (int) charArray[i];
			if (ascii >= 33 && ascii <= 126) {
				charArray[i] = (char) ((int)((ascii + 14) % 94 ) + 33); 
			}
			else{
				charArray[i] = (char) ascii;
			}
		}
		inString = new String(charArray);
		
		return inString;
	}
	
	public String deSerializeString(String filepath) {
		
		String result = getStringFromLocalStorage(filepath);
		result = getCustomString(result);
		return result;
	}

	/* (non-Javadoc)
	 * @see com.junesoftware.inapphelper_version3.GenericStoreItemManager#getProductJSON()
	 */
	@Override
	public JSONObject getProductJSON() throws JSONException {
		JSONObject returnObj;
		
		//1.check with cached Products.json
		String[] fileList = getContext().fileList();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].equalsIgnoreCase("Products.json")) {
				
				// The stored text is shifted once in deSerializeString and again here, and the two
				// shifts cancel, so the file content is parsed as stored.
				returnObj = new JSONObject(getCustomString(deSerializeString("Products.json")));
				return returnObj;
			}
		}
		//2.if cached Products.json is not available in local storage,
		//then use default Product.json from assets.
		Utils.log("GENERIC STORE MANAGER"," FROM ASSETSSS ");
		Utils.log("GENERIC STORE MANAGER"," FROM deserializeJSONFromAssets:--- "+deserializeJSONFromAssets("Products.json"));
		returnObj = deserializeJSONFromAssets("Products.json");
		return returnObj;
	}
	
	
	public JSONObject deserializeJSONFromAssets( String path) {
		StringBuilder buf = new StringBuilder();
		
		try {
			InputStream json = getContext().getAssets().open(path);
			BufferedReader in = new BufferedReader(new InputStreamReader(json));
			String str;

			// Lines are joined without their line breaks; an I/O error leaves whatever was read so
			// far to be parsed, and a parse error makes the method return null.
			while ((str = in.readLine()) != null) {
				buf.append(str);
			}

			in.close();
			json.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
			
			JSONObject jsonobj = null;
			try {
				jsonobj = new JSONObject(getCustomString(buf.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		return jsonobj;
	}

	
	public void saveStoreJSON(String filename) {
		// The given text is shifted once and written as Products.json.
		serializeString(getCustomString(filename), "Products.json");
	}
	
	public boolean serializeString(String result, String filename) {
		return writeDataToFile(result.getBytes(),filename);
	}
	
	public boolean writeDataToFile(byte [] data, String filePath) {
		boolean result = false;
		try {
			String[] fileList = sContext.fileList();
			for (int i = 0; i < fileList.length; i++) {
				// Any existing file whose name matches the lowercased path, ignoring case, is
				// deleted before the private file is opened again; true is returned only after the
				// write and close complete.
				if (fileList[i].equalsIgnoreCase(filePath.toLowerCase())) {
					sContext.deleteFile(filePath);
				}
			}
			FileOutputStream fos = sContext.openFileOutput(filePath, Context.MODE_PRIVATE);
			fos.write(data);
			fos.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
