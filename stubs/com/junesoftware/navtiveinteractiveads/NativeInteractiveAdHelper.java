/*
 * Stand-in for the native interactive ads: no ad network here, so no such ad is ever available.
 */
package com.junesoftware.navtiveinteractiveads;

import android.app.Activity;
import android.content.Context;

public final class NativeInteractiveAdHelper {

	public enum NativeInteractivAds {
		GuessTheMovie, Think
	}

	public static boolean isInteractiveAdAvailable(Context context) {
		return false;
	}

	public static void showNativeInteractiveAd(Activity activity, NativeInteractivAds ad) {
	}
}
