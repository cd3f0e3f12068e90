package com.solrirel.guesstheceleb;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class LogoQuizUtil {

	/**
	 * A development build logs debug and verbose output; this build is a release.
	 */
	public static boolean isDev() {
		return false;
	}

	/**
	 * The device's ANDROID_ID, or, where the device has none, an id made once and kept.
	 */
	public static String getUniqueIdFromDevice(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Without an ANDROID_ID, a random UUID is stored under DEVICE_ID on the first call and
		// returned on later calls, so the id stays stable.
		if (id == null) {
			SharedPreferences prefs = context.getSharedPreferences("DEVICE", Context.MODE_PRIVATE);
			id = prefs.getString("DEVICE_ID", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString("DEVICE_ID", id).commit();
			}
		}
		return id;
	}

	public static boolean isNetworkAvailable(Context context) {
		return Utils.checkNetworkStatus(context);
	}
}
