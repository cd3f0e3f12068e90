package com.solrirel.guesstheceleb;

import android.content.Context;
import android.net.ConnectivityManager;

public class Utils {
    /**
     * Returns true when either Wi-Fi or mobile data reports a connection. It uses the per-type
     * getNetworkInfo call on ConnectivityManager.
     */
    public static boolean checkNetworkStatus(final Context context) {
        final android.net.ConnectivityManager connManager = (android.net.ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Here if condition check for wifi and mobile network is available or not.
        // If anyone of them is available or both of them are available this condition will return true otherwise false.
        final boolean WIFI = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        final boolean MOBILEDATA = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();

        return WIFI || MOBILEDATA;
    }

    // Logging is disabled
    public static void log(String TAG,String log)
    {
    }
}
