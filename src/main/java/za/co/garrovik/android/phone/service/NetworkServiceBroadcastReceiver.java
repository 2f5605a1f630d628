/*
 * Reacts to any broadcast it is registered for by checking connectivity through NetworkCheck; when
 * none is available it shows a long toast asking the user to reconnect and logs it, otherwise it
 * only logs.
 */
package za.co.garrovik.android.phone.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import xdroid.toaster.Toaster;

import za.co.garrovik.android.phone.NetworkCheck;

public class NetworkServiceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkCheck networkCheck = new NetworkCheck(context);

        if (!networkCheck.isNetworkAvailable()) {
            Toaster.toastLong("Check Internet connection. Try to connect again.");
            Log.i("Network Service", "Internet connection not available");

        } else {

            Log.i("Network Service", "Internet connection available");

        }

    }
}
