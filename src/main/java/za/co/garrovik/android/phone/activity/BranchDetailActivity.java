/*
 * Shows one branch's contact details, opening hours, parking, GPS position and address, and turns
 * some of those fields into actions. onCreate reads the branch index and name from the intent and
 * starts BranchLoader. onLoadFinished moves the cursor to that index, and loadBranchDetails fills
 * the TextViews and keeps the latitude and longitude strings. Taps on the phone, email, address
 * and GPS fields open the dialer, an email app or MapActivity with the values currently shown. On
 * a landscape tablet it also starts MainActivity with the branch details in a bundle.
 */
package za.co.garrovik.android.phone.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.db.dao.Branch;
import za.co.garrovik.android.phone.loader.BranchLoader;
import za.co.garrovik.android.phone.service.NetworkServiceBroadcastReceiver;

public class BranchDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Loader id passed to restartLoader; only one loader is used, so 0 is enough.
     */
    private static final int BRANCH_LOADER = 0;
    /**
     * Extra key for the bundle that carries position and name to MainActivity.
     */
    public static final String BRANCH_BUNDLE = "branch_bundle";
    @InjectView(R.id.activity_branch_detail_toolbar)
    Toolbar mToolbar;
    /**
     * Row index into the BranchLoader cursor. It defaults to 0 when the intent lacks
     * BRANCH_POSITION, which shows the first row.
     */
    private int position;
    /**
     * mBranchName titles the toolbar and is passed on. mLat and mLng stay null until
     * loadBranchDetails runs.
     */
    String mBranchName, mLat, mLng;

    @InjectView(R.id.branch_detail_tel)
    TextView mPhoneTel;

    @InjectView(R.id.branch_detail_alt_tel)
    TextView mPhoneAltTel;

    @InjectView(R.id.branch_detail_fax)
    TextView mPhoneFax;

    @InjectView(R.id.branch_detail_cell)
    TextView mPhoneCell;

    @InjectView(R.id.branch_detail_email)
    TextView mEmail;

    @InjectView(R.id.branch_detail_mon_fri)
    TextView mHoursWeek;

    @InjectView(R.id.branch_detail_sat)
    TextView mHoursSat;

    @InjectView(R.id.branch_detail_sun)
    TextView mHoursSun;

    @InjectView(R.id.branch_detail_parking)
    TextView mParking;

    @InjectView(R.id.branch_detail_gps)
    TextView mGps;

    @InjectView(R.id.branch_detail_address)
    TextView mAddress;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_detail);


        Intent intent = getIntent();
        position = intent.getIntExtra("BRANCH_POSITION", 0);
        mBranchName = intent.getStringExtra("BRANCH_NAME");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(mBranchName);
        // restartLoader discards any existing loader with this id and starts a new one, so each
        // onCreate queries again.
        getSupportLoaderManager().restartLoader(BRANCH_LOADER, null, this);
        initializeOnClickListeners();
        AnalyticsManager.getInstance(this).trackScreen("Branch Detail Screen");

        /** check orientation for tablet only **/
        int orientationValue = getResources().getConfiguration().orientation;
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // Only a landscape tablet, as reported by the isTablet resource, forwards position and
        // name to MainActivity in a bundle under BRANCH_BUNDLE.
        if(orientationValue == Configuration.ORIENTATION_LANDSCAPE && isTablet == true){
            Intent openMainIntent = new Intent(this, MainActivity.class);
            Bundle mBranchBundle = new Bundle();
            mBranchBundle.putInt("BRANCH_POSITION", position);
            mBranchBundle.putString("BRANCH_NAME", mBranchName);
            openMainIntent.putExtra(BRANCH_BUNDLE, mBranchBundle);
            openMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(openMainIntent);
        }
        /** end tablet orientation checker **/
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Same receiver toggle as the booking screen: disabled on pause, re-enabled on resume.
        PackageManager pm = this.getPackageManager();
        ComponentName componentName = new ComponentName(this, NetworkServiceBroadcastReceiver.class);
        pm.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PackageManager pm = this.getPackageManager();
        ComponentName componentName = new ComponentName(this, NetworkServiceBroadcastReceiver.class);
        pm.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Fax, hours and parking get no listener; the GPS field gets its own listener only after a
     * branch has loaded.
     */
    private void initializeOnClickListeners() {
        mPhoneTel.setOnClickListener(this);
        mPhoneCell.setOnClickListener(this);
        mPhoneAltTel.setOnClickListener(this);
        mEmail.setOnClickListener(this);
        mAddress.setOnClickListener(this);
    }

    public void openDialer(String Number) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in, without
        // placing the call.
        dialIntent.setData(Uri.parse("tel:" + Number));
        startActivity(dialIntent);
    }

    public void openEmail(String EmailAddress) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
        // EXTRA_EMAIL takes an array, so the single address is wrapped in one.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{EmailAddress});
        startActivity(emailIntent);
    }

    /**
     * mLat and mLng are the strings set by loadBranchDetails, null until a branch row has loaded.
     * Text that does not parse, or none yet, shows a toast instead of opening the map.
     */
    public void viewLocation() {
        try {
            Double lat = Double.parseDouble(mLat);
            Double lng = Double.parseDouble(mLng);
            Intent mapActivity = new Intent(this, MapActivity.class);
            Bundle mapBundle = new Bundle();
            mapBundle.putString("BRANCH_NAME", mBranchName);
            mapBundle.putDouble("BRANCH_LAT", lat);
            mapBundle.putDouble("BRANCH_LNG", lng);
            // The address is taken from the view's current text, not from the Branch row.
            mapBundle.putString("BRANCH_ADDRESS", mAddress.getText().toString());
            mapActivity.putExtra("MAP_BUNDLE", mapBundle);
            startActivity(mapActivity);
        } catch (NumberFormatException | NullPointerException e) {
            Toast.makeText(this, "This location is currently unavailable, please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes this activity directly instead of going through onBackPressed.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // id and args are ignored, since every call builds the same BranchLoader.
        return new BranchLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // moveToPosition returns false when the index is past the last row, for example 5 with
        // three rows; the fields then stay empty and mLat and mLng stay null.
        if (cursor != null && cursor.moveToPosition(position)) {
            Branch branch = new Branch(cursor);
            loadBranchDetails(branch);
        }

    }


        /**
         * A null branch leaves every view and both coordinate strings unchanged.
         */
        private void loadBranchDetails(Branch branch) {
            if (branch != null) {
            mPhoneTel.setText(branch.getPhoneNumber());
            mPhoneAltTel.setText(branch.getPhoneAlt());
            mPhoneFax.setText(branch.getPhoneFax());
            mPhoneCell.setText(branch.getPhoneMobile());
            mEmail.setText(branch.getEmail());
            mHoursWeek.setText(branch.getTimeWeek());
            mHoursSat.setText(branch.getTimeSat());
            mHoursSun.setText(branch.getTimeSun());
            mParking.setText(branch.getParking());
            // Shown as "latitude, longitude" by plain concatenation of the two strings.
            mGps.setText(branch.getLatitude() + ", " + branch.getLongitude());
            // A new listener is set on each load and replaces the previous one.
            mGps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewLocation();
                }
            });
            mAddress.setText(branch.getAddress());
                // The coordinates are kept as text and parsed only when viewLocation runs.
                mLng = branch.getLongitude();
                mLat = branch.getLatitude();
        }


    }

    @Override
    public boolean onNavigateUp() {
        // Up is handled as Back.
        onBackPressed();
        return true;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View v) {
        // Only the five views registered in initializeOnClickListeners reach this switch; the GPS
        // field uses its own listener.
        switch (v.getId()) {
            case R.id.branch_detail_tel:
                // The dialer receives the text on screen at the moment of the tap, so the value
                // depends on the last load.
                openDialer(mPhoneTel.getText().toString());
                break;
            case R.id.branch_detail_alt_tel:
                openDialer(mPhoneAltTel.getText().toString());
                break;
            case R.id.branch_detail_cell:
                openDialer(mPhoneCell.getText().toString());
                break;
            case R.id.branch_detail_email:
                openEmail(mEmail.getText().toString());
                break;
            case R.id.branch_detail_address:
                // The address field and the GPS field both lead to the same map screen.
                viewLocation();
                break;
            default:
        }
    }
}
