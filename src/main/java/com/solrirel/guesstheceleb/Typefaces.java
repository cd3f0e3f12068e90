/*
 * Loads each asset typeface through Typeface.createFromAsset once per path and serves later
 * requests for that path from a shared cache.
 */
package com.solrirel.guesstheceleb;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Typefaces from assets, each loaded once and kept by its path.
 */
public class Typefaces {

	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface get(Context context, String assetPath) {
		// Holding the lock across both lookup and load keeps two threads from creating the same
		// typeface.
		synchronized (cache) {
			Typeface typeface = cache.get(assetPath);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
				cache.put(assetPath, typeface);
			}
			return typeface;
		}
	}
}
