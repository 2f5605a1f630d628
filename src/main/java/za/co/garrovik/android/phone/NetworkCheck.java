/*
 * Reports whether the device has an active network that is connected, asking the
 * ConnectivityManager of the Context given to the constructor.
 */
package za.co.garrovik.android.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {
    private Context mContext;

    public NetworkCheck() {
    }

    public NetworkCheck(Context context){
        mContext = context;
    }

    private ConnectivityManager getConnManager() {
        return (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = getConnManager();
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = false;

        // Both cases give false: no active network at all (null) and one that exists but is not
        // connected.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }
}
