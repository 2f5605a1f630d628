/*
 * Shows one branch on a map. onCreate reads the name, coordinates, address and list position from
 * the MAP_BUNDLE extra, titles the screen and starts loadMap. loadMap uses a Handler to poll every
 * 500 ms until the map fragment yields a GoogleMap, then places a single marker and moves the
 * camera to the branch. onPause cancels the poll and drops the Handler, and onResume starts it
 * again only when there is neither a Handler nor a marker. On a tablet in landscape it also
 * forwards the same bundle to MainActivity, which shows the branch on its Branches tab.
 */
package za.co.garrovik.android.phone.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.InjectView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.service.NetworkServiceBroadcastReceiver;

public class MapActivity extends BaseActivity {

    FragmentManager fm;
    SupportMapFragment mSupportMapFragment;


    /**
     * Null only after onPause; while it is null and no marker exists, onResume starts a new load.
     */
    Handler mHandler;
    GoogleMap mGoogleMap;
    /**
     * The single branch marker; each successful load replaces it, so at most one exists at a time.
     */
    Marker mMarker;

    @InjectView(R.id.activity_map_toolbar) Toolbar mToolbar;

    String mName, mAddress;
    double mLat, mLng;
    /**
     * Passed on to MainActivity as BRANCH_POSITION on the tablet path; the map itself does not use
     * it.
     */
    int mListViewPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getBundleExtra("MAP_BUNDLE");

        // Without the bundle every field keeps its default value: null name and address,
        // coordinates 0,0.
        if (b != null) {
            mName = b.getString("BRANCH_NAME");
            mLat = b.getDouble("BRANCH_LAT");
            mLng = b.getDouble("BRANCH_LNG");
            mAddress = b.getString("BRANCH_ADDRESS");
            mListViewPosition = b.getInt("BRANCH_POSITION");
        }

        setTitle(mName);


        // Tablets in landscape hand the branch to MainActivity, which opens tab 3 from MAP_BUNDLE;
        // this activity still goes on to load its own map.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getResources().getBoolean(R.bool.isTablet)) {
                Intent i = new Intent(this, MainActivity.class);
                Bundle b1 = new Bundle();

                b1.putString("BRANCH_NAME", mName);
                b1.putDouble("BRANCH_LAT", mLat);
                b1.putDouble("BRANCH_LNG", mLng);
                b1.putString("BRANCH_ADDRESS", mAddress);
                b1.putInt("BRANCH_POSITION", mListViewPosition);

                i.putExtra("MAP_BUNDLE", b1);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
        loadMap();

        AnalyticsManager.getInstance(this).trackScreen("Maps Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();

        PackageManager pm = this.getPackageManager();
        ComponentName componentName = new ComponentName(this, NetworkServiceBroadcastReceiver.class);

        pm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        // On the first resume after onCreate mHandler is already set, so the load is not started
        // twice; once a marker exists, the map already shows the branch.
        if (mHandler == null && mMarker == null) {
            loadMap();
        }
    }


    /**
     * Saves the branch fields under the same keys that MAP_BUNDLE uses.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("BRANCH_NAME", mName);
        outState.putDouble("BRANCH_LAT", mLat);
        outState.putDouble("BRANCH_LNG", mLng);
        outState.putString("BRANCH_ADDRESS", mAddress);
        outState.putInt("BRANCH_POSITION", mListViewPosition);

    }

    /**
     * Schedules one attempt 500 ms later on the main thread. Each attempt finds or creates the map
     * fragment under the tag MAP_FRAGMENT, attaches it and asks it for a GoogleMap; a null map
     * reposts the same Runnable for another 500 ms.
     */
    private void loadMap() {

        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                LatLng branch = new LatLng(mLat, mLng);



                            fm = getSupportFragmentManager();
                            // Looking the fragment up by tag reuses the one already attached, so
                            // repeated attempts do not stack new map fragments.
                            mSupportMapFragment = (SupportMapFragment) fm.findFragmentByTag("MAP_FRAGMENT");

                            if (mSupportMapFragment == null) {

                                mSupportMapFragment = SupportMapFragment.newInstance();
                            }

                            mGoogleMap = mSupportMapFragment.getMap();


                            fm.beginTransaction()
                                    .replace(R.id.activity_map_container, mSupportMapFragment, "MAP_FRAGMENT")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                    .commit();
                            // Runs the commit at once so the fragment is attached before the next
                            // attempt asks it for its map.
                            fm.executePendingTransactions();


                            // Removes any earlier marker so that reloading leaves no duplicates.
                            if (mMarker != null) {
                                mMarker.remove();
                                mMarker = null;
                            }

                            if (mGoogleMap != null) {
                                mMarker = mGoogleMap.addMarker(new MarkerOptions()
                                        .title(mName)
                                        .position(branch)
                                        .snippet(mAddress));

                                // The camera first jumps to zoom 10 on the branch, then takes one
                                // animated zoom-in step and animates back to 10.
                                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(branch, 10));

                                // Zoom in, animating the camera.
                                mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());

                                // Zoom out to zoom level 10, animating with a duration of 2 seconds.
                                mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
                                // Drops any other queued attempt once the marker is placed; the
                                // Handler stays non-null, which onResume treats as already loaded.
                                mHandler.removeCallbacksAndMessages(null);
                            } else {

                                // Map not ready yet, try again shortly
                                mHandler.postDelayed(this, 500);
                            }



            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops a queued poll so it cannot touch the fragment manager after pause. onResume
        // restarts it while no marker is placed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        PackageManager pm = this.getPackageManager();
        ComponentName componentName = new ComponentName(this, NetworkServiceBroadcastReceiver.class);

        pm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.map_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            // Home/Up closes this screen.
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_open_map:
                // Formats a geo URI that queries the branch coordinates labelled with the branch
                // name; for example, lat -26.1, lng 28.0 and name Airport give
                // geo:0,0?q=-26.1,28.0(Airport).
                String location = String.format(Locale.ENGLISH, "geo:0,0?q=%s,%s(%s)", mLat, mLng, mName);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
                startActivity(i);

        }


        return super.onOptionsItemSelected(item);
    }
}
