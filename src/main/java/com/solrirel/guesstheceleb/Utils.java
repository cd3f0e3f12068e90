package com.solrirel.guesstheceleb;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    /**
     * Returns true when either Wi-Fi or mobile data reports a connection. It uses the per-type
     * getNetworkInfo call on ConnectivityManager, which gives null for a type that the device
     * lacks, such as mobile data on a Wi-Fi-only tablet.
     */
    public static boolean checkNetworkStatus(final Context context) {
        final android.net.ConnectivityManager connManager = (android.net.ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Here if condition check for wifi and mobile network is available or not.
        // If anyone of them is available or both of them are available this condition will return true otherwise false.
        final NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        final boolean WIFI = wifiInfo != null && wifiInfo.isConnected();
        final boolean MOBILEDATA = mobileInfo != null && mobileInfo.isConnected();

        return WIFI || MOBILEDATA;
    }

    // Logging is disabled
    public static void log(String TAG,String log)
    {
    }
}
