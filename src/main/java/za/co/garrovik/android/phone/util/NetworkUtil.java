/*
 * Static shortcut that builds a NetworkCheck for the context and returns its isNetworkAvailable
 * answer.
 */
package za.co.garrovik.android.phone.util;

import android.content.Context;

import za.co.garrovik.android.phone.NetworkCheck;

public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        return new NetworkCheck(context).isNetworkAvailable();
    }
}
