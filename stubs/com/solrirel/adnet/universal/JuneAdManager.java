/*
 * Stand-in for the ad network's manager: no ad network here. An ad is "shown" by writing a log
 * line and telling the listener.
 */
package com.solrirel.adnet.universal;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.solrirel.adnet.AdType;
import com.solrirel.adnet.IAdListener;

public final class JuneAdManager {

	private static final String TAG = "JuneAdManager";

	public static void showBannerAd(View adView, Activity activity, IAdListener listener) {
		Log.i(TAG, "banner ad in " + activity.getClass().getSimpleName());
		listener.adShown();
	}

	public static void showAd(Activity activity, AdType type, IAdListener listener) {
		Log.i(TAG, type + " ad in " + activity.getClass().getSimpleName());
		listener.adShown();
	}
}
