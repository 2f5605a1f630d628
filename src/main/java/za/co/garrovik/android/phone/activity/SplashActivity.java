package za.co.garrovik.android.phone.activity;

import android.content.Intent;
import android.os.Bundle;

import za.co.garrovik.android.phone.util.NetworkUtil;

/**
 * Launcher: starts the catalogue syncs when there is a network and opens MainActivity, telling it
 * through SYNC_STARTED whether they were started.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean syncStarted = NetworkUtil.isNetworkConnected(this);
        if (syncStarted) {
            MainActivity.startServices(this);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("SYNC_STARTED", syncStarted);
        startActivity(intent);
        finish();
    }
}
