/*
 * Reads connection details from system services and reports whether the active network is
 * connected, gives the carrier's name from the telephony service and gives a network-type label
 * from GUtils. With no active network at all, isNetworkAvailable gives false.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.u8.sdk.utils.GUtils;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getOperatorName(Context context) {
        return context.getSystemService(TelephonyManager.class).getNetworkOperatorName();
    }

    /** "WiFi", "2G" to "5G", or "Unknown". */
    public static String getNetworkType(Context context) {
        return GUtils.getNetType(context);
    }
}
