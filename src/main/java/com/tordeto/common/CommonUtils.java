/*
 * Reports a usable connection only when an active network exists and its type is mobile, Wi-Fi or
 * WiMAX; any other type, or no active network, gives false. The ConnectivityManager passed in must
 * be non-null.
 */
package com.tordeto.common;

import android.net.ConnectivityManager;

public class CommonUtils {

    public static boolean isNetworkAvailabe(ConnectivityManager cm) {
        boolean isAvailable = false;
        if ( cm.getActiveNetworkInfo() != null  ) {
            switch ( cm.getActiveNetworkInfo().getType())
            {
                case  ConnectivityManager.TYPE_MOBILE:
                case  ConnectivityManager.TYPE_WIFI:
                case  ConnectivityManager.TYPE_WIMAX:
                    isAvailable = true;
                    break;
                default:
                    isAvailable = false;
            }
        }

        return isAvailable;
    }

}
