package com.solrirel.guesstheceleb;

/**
 * Build-wide settings: service keys, the build flavour and the gift server's addresses.
 */
public class Constants {

	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

	// This is the free build; the full version is the ".paid" package.
	public static final boolean isGamePaid = false;

	// The gift server listens on this machine (see stubs/giftserver/GiftServer.java).
	private static final String GIFT_SERVER_URL = "http://localhost:8765/gifts/";
	/**
	 * Both endpoints share GIFT_SERVER_URL, so moving the gift server means changing that one
	 * constant.
	 */
	public static final String GIFT_CHECK_URL = GIFT_SERVER_URL + "check";
	public static final String GIFT_CLAIM_URL = GIFT_SERVER_URL + "claim";
}
