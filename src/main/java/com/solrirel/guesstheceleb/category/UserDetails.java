/*
 * Keeps the player's hint count, volume, ad removal, screen-size flags, share and rating rewards
 * and native-ad counters in one SharedPreferences file behind a per-application singleton. Every
 * write commits at once. Counters use a read, add and write through addInt. Apart from volume,
 * each flag can only be set to true.
 */
package com.solrirel.guesstheceleb.category;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrirel.guesstheceleb.Constants;

/**
 * The player's hints, settings and rewards, kept in the "LQM_PREFERNCES" preferences.
 */
public class UserDetails {

	private static final String PREFERENCES = "LQM_PREFERNCES";
	/**
	 * Applies until HINTS is first written; getHints and addInt share it, so a first increment of
	 * 1 stores 11.
	 */
	private static final int STARTING_HINTS = 10;

	private static UserDetails instance = null;
	private final Context context;
	private final SharedPreferences prefs;

	private UserDetails(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static synchronized UserDetails getInstance(Context context) {
		// The cached instance is compared by identity with the caller's application context, so a
		// different application context replaces it; each instance holds the application context,
		// not the caller's.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new UserDetails(context.getApplicationContext());
		}
		return instance;
	}

	private void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * Stores the current value, or defaultValue when the key is missing, plus amount; a negative
	 * amount subtracts, and the sum is stored as is with no bound.
	 */
	private void addInt(String key, int defaultValue, int amount) {
		prefs.edit().putInt(key, prefs.getInt(key, defaultValue) + amount).commit();
	}

	public int getHints() {
		return prefs.getInt("HINTS", STARTING_HINTS);
	}

	public void incrementHint(int count) {
		addInt("HINTS", STARTING_HINTS, count);
	}

	/**
	 * Passes -count to addInt, so taking 3 from the default 10 stores 7.
	 */
	public void decrementHint(int count) {
		addInt("HINTS", STARTING_HINTS, -count);
	}

	public boolean isVolumeOn() {
		return prefs.getBoolean("VOLUME", true);
	}

	public void setVolumeOn(boolean on) {
		putBoolean("VOLUME", on);
	}

	public boolean isAdRemoved() {
		return prefs.getBoolean("AD_REMOVED", false);
	}

	public void setAdRemoved() {
		putBoolean("AD_REMOVED", true);
	}

	public boolean isScreenSmall() {
		return prefs.getBoolean("SMALL_SCREEN", false);
	}

	public void setSmallScreen() {
		putBoolean("SMALL_SCREEN", true);
	}

	public boolean isScreenLarge() {
		return prefs.getBoolean("LARGE_SCREEN", false);
	}

	public void setLargeScreen() {
		putBoolean("LARGE_SCREEN", true);
	}

	/**
	 * The levels after the first seven are all there in the full version only.
	 */
	public boolean isLastLevelAvailable() {
		// Reads no preference: the answer is the build constant, false in this build.
		return Constants.isGamePaid;
	}

	public boolean isTwitted() {
		return prefs.getBoolean("TWITTER", false);
	}

	public void setTwitterShare() {
		putBoolean("TWITTER", true);
	}

	public boolean isAppRated() {
		return prefs.getBoolean("APP_RATED", false);
	}

	public void setAppRated() {
		putBoolean("APP_RATED", true);
	}

	public boolean isFacebookShared() {
		return prefs.getBoolean("FACEBOOK_SHARE", false);
	}

	public void setFacebookShare() {
		putBoolean("FACEBOOK_SHARE", true);
	}

	public int getNativeGtmAdShownCount() {
		return prefs.getInt("NATIVE_GTM_AD_SHOWN", 0);
	}

	public void incrementNativeGtmAdShownCount() {
		addInt("NATIVE_GTM_AD_SHOWN", 0, 1);
	}

	public int getNativeThinkAdShownCount() {
		return prefs.getInt("NATIVE_THINK_AD_SHOWN", 0);
	}

	public void incrementNativeThinkAdShownCount() {
		addInt("NATIVE_THINK_AD_SHOWN", 0, 1);
	}
}
