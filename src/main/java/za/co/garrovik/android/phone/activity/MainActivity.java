/*
 * Runs the app's four-tab home screen: an account tab, a booking form, specials and a branch
 * locator, paged by a ViewPager under a tab strip. onCreate reads intent extras that pick the
 * opening tab and seed the branch and specials fields, and the inner pager adapter reads those
 * fields whenever it builds a page. Login state is held in mLoggedIn: checkLogin sets it from the
 * stored user-detail row, logout clears it, and each change calls notifyDataSetChanged so tab 0 is
 * rebuilt as either the dashboard or the login page. When the intent reports that sync did not
 * start, a no-connection panel replaces the pager until Retry finds a network and starts the sync
 * services.
 */
package za.co.garrovik.android.phone.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;

import net.hockeyapp.android.UpdateManager;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.db.contracts.UserDetailContract;
import za.co.garrovik.android.phone.fragment.BookNowFragment;
import za.co.garrovik.android.phone.fragment.BranchLocatorFragment;
import za.co.garrovik.android.phone.fragment.DashboardFragment;
import za.co.garrovik.android.phone.fragment.LoginFragment;
import za.co.garrovik.android.phone.fragment.SpecialsFragment;
import za.co.garrovik.android.phone.service.BranchSyncService;
import za.co.garrovik.android.phone.service.NetworkServiceBroadcastReceiver;
import za.co.garrovik.android.phone.service.RentalSyncService;
import za.co.garrovik.android.phone.service.SpecialsSyncService;
import za.co.garrovik.android.phone.service.StaticContentSyncService;
import za.co.garrovik.android.phone.service.VehicleSyncService;
import za.co.garrovik.android.phone.util.CursorUtils;
import za.co.garrovik.android.phone.util.ListenerHolder;
import za.co.garrovik.android.phone.util.NetworkUtil;
import za.co.garrovik.android.phone.util.PrefUtils;

/**
 * Serves as the listener for the booking fragment's Next action, for page changes forwarded by the
 * tab strip, and for the login and book-now callbacks declared in ListenerHolder.
 */
public class MainActivity extends BaseActivity implements BookNowFragment.OnFragmentInteractionListener, ViewPager.OnPageChangeListener, ListenerHolder.OnLoginListener, ListenerHolder.OnBookNowListener {

    /**
     * Bundle keys written by onSaveInstanceState.
     */
    public static final String PICK_UP_LOC = "pick_up_loc";
    public static final String DROPOFF_LOC = "dropoff_loc";
    public static final String DROPOFF_UP_DATE = "dropoff_up_date";
    public static final String PICK_UP_DATE = "pick_up_date";
    public static final String PICK_UP_TIME = "pick_up_time";
    public static final String DROPOFF_TIME = "dropoff_time";

    String mBranchName;
    Intent mIntent;
    /**
     * Boxed Boolean that starts at false so the if tests that unbox it never meet null; it becomes
     * true once checkLogin or a login callback reports a session.
     */
    Boolean mLoggedIn = false;
    MenuItem mMenuLogout;
    MenuItem mMenuEditAccount;
    /**
     * Specials group taken from the launching intent or from setmSpecialsGroup; while it is set,
     * tab 1 is built with it and onNextClicked may forward it to the booking screen.
     */
    String mSpecialsGroup = null;
    /**
     * Set to true in onPause whenever a specials group is present, after which onNextClicked stops
     * forwarding the group; this class never sets it back to false.
     */
    Boolean mIsSpecialBooking = false;

    /**
     * Assigned by MainActivity$$ViewInjector from the same ids; onCreate uses these views right
     * after setContentView, so binding must be complete by then.
     */
    @InjectView(R.id.tabs) PagerSlidingTabStrip mTabStrip;
    @InjectView(R.id.pager) public ViewPager mViewPager;
    public SectionsPagerAdapter mSectionsPagerAdapter;

    @InjectView(R.id.activity_main_button_retry) Button mRetryButton;
    @InjectView(R.id.activty_main_no_internet_connection) LinearLayout mNoInternetConnectionLayout;
    @InjectView(R.id.activity_main_toolbar) Toolbar mToolbar;


    //Map variables
    double mBranchLat;
    double mBranchLng;
    String mBranchAddress;
    int mBranchPos;
    /**
     * Set by onCreate from the MAP_BUNDLE or branch_bundle extra and used to choose the
     * BranchLocatorFragment factory for tab 3; at most one of the two is true because the extras
     * are tested in an else-if chain.
     */
    boolean mMapSelected = false;
    boolean mBranchSelected = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        // Check Run time permissions
        checkForUpdates();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            //Above API 21

            checkRunPermissions(this);

        }

        mIntent = getIntent();
        // Defaults to true, so an intent without SYNC_STARTED shows the pager as usual; only an
        // explicit false shows the no-connection panel.
        Boolean syncStarted = mIntent.getBooleanExtra("SYNC_STARTED", true);

        if (mIntent.hasExtra("special_group")){
            if (mIntent.getStringExtra("special_group") != null){
                mSpecialsGroup = mIntent.getStringExtra("special_group");
            }

            // The extra is removed once it has been read, so a later read of getIntent() in this
            // activity no longer finds the group.
            mIntent.removeExtra("special_group");
        }


        Log.i("SYNC", "sync receives - "+ syncStarted);

        if (!syncStarted) {
            mTabStrip.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
        }

        // While offline Retry does nothing; once a network is connected it hides the panel, starts
        // the sync services and shows the tabs again.
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isNetworkConnected(MainActivity.this)) {
                    mNoInternetConnectionLayout.setVisibility(View.GONE);
                    startServices();
                    mTabStrip.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.VISIBLE);
                }
            }
        });

        setSupportActionBar(mToolbar);


        ActionBar actionBar = getSupportActionBar();

        // The title is cleared so the toolbar shows only the logo icon.
        actionBar.setTitle(null);
        actionBar.setIcon(getResources().getDrawable(R.drawable.home_nav_logo));
        actionBar.setDisplayShowHomeEnabled(true);


        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // There are four pages, so a limit of 4 on each side keeps every created page attached
        // instead of destroying it when it scrolls out of view.
        mViewPager.setOffscreenPageLimit(4);
        mTabStrip.setViewPager(mViewPager);

        // Page changes go through the tab strip, which forwards them to this activity's
        // OnPageChangeListener methods.
        mTabStrip.setOnPageChangeListener(this);


        // This call must come after the adapter is created, because a found session calls
        // onLoginComplete, and that calls notifyDataSetChanged on mSectionsPagerAdapter.
        checkLogin();


        // Get the Branch/Map Request; the data is displayed on the Branches tab
        Bundle mapRequest = getIntent().getBundleExtra("MAP_BUNDLE");
        Bundle branchRequest = getIntent().getBundleExtra("branch_bundle");
        Bundle confirmation = getIntent().getBundleExtra("CONFIRMATION_BUNDLE");

        // The first non-null bundle in this order wins: a map or branch request opens Branches
        // (index 3) for that branch, a confirmed booking opens tab 0, and no bundle at all opens
        // Book Now (index 1).
        if (mapRequest != null) {
            mBranchName = mapRequest.getString("BRANCH_NAME");
            mBranchLat = mapRequest.getDouble("BRANCH_LAT");
            mBranchLng = mapRequest.getDouble("BRANCH_LNG");
            mBranchAddress = mapRequest.getString("BRANCH_ADDRESS");
            mBranchPos = mapRequest.getInt("BRANCH_POSITION");
            mMapSelected = true;
            mViewPager.setCurrentItem(3, true);
        } else if (branchRequest != null) {
            mBranchName = branchRequest.getString("BRANCH_NAME");
            mBranchPos = branchRequest.getInt("BRANCH_POSITION");
            mBranchSelected = true;
            mViewPager.setCurrentItem(3, true);
        } else if (confirmation != null) {
            Boolean confirmed = confirmation.getBoolean("BOOKING_CONFIRMED");
            if (confirmed) {
                mViewPager.setCurrentItem(0, true);
            }
        } else {
            // Toolbar elevation is removed only on the default path, and only above API level 19.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                getSupportActionBar().setElevation(0);
            }
            mViewPager.setCurrentItem(1); //Fragment 1 Book Now

        }


    }

    /**
     * Reads the grant state of eight permissions and, if any one is denied, shows a long toast and
     * opens this app's system settings page. It never calls the runtime permission request API
     * itself.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkRunPermissions(Activity context) {
        int hasWriteExternalStoragePS;
        int hasCoarseLocationPS;
        int hasWriteCalendarPS;
        int hasReadCalendarPS;
        int hasFineLocationPS;
        int hasCameraPS;
        int hasReadPhoneStatePS;
        int hasCallPhonePS;

        hasWriteExternalStoragePS = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hasCoarseLocationPS = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        hasWriteCalendarPS = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR);
        hasReadCalendarPS = context.checkCallingOrSelfPermission(Manifest.permission.READ_CALENDAR);
        hasFineLocationPS = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        hasCameraPS = context.checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        hasReadPhoneStatePS = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        hasCallPhonePS = context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);

        if (hasWriteExternalStoragePS == PackageManager.PERMISSION_DENIED ||
                hasCoarseLocationPS == PackageManager.PERMISSION_DENIED ||
                hasWriteCalendarPS == PackageManager.PERMISSION_DENIED ||
                hasReadCalendarPS == PackageManager.PERMISSION_DENIED ||
                hasFineLocationPS == PackageManager.PERMISSION_DENIED ||
                hasCameraPS == PackageManager.PERMISSION_DENIED ||
                hasReadPhoneStatePS == PackageManager.PERMISSION_DENIED ||
                hasCallPhonePS == PackageManager.PERMISSION_DENIED){
            Toast.makeText(context, "Allow all permissions, to get a full experience with the Thrifty Africa app", Toast.LENGTH_LONG).show();
            // The package URI points at this app's own details screen, using the package name of
            // this activity rather than of context.
            Intent appSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(appSettings);

        }
    }



    /**
     * Instance form used by the Retry button.
     */
    public void startServices() {
        startServices(this);
    }

    /**
     * Starts the branch, vehicle, static-content, FAQ and specials sync actions. It is static so
     * other components can start the same set from any Context. Rentals are not included here;
     * checkLogin starts them only when a session exists.
     */
    public static void startServices(Context context) {
        BranchSyncService.startActionSyncBranches(context);
        VehicleSyncService.startActionSyncVehicles(context);
        StaticContentSyncService.startActionSyncStaticContent(context);
        StaticContentSyncService.startActionSyncFAQs(context);
        SpecialsSyncService.startActionSyncSpecials(context);

    }

    /**
     * Replaces the specials group after creation; the new value takes effect when tab 1 is next
     * built and on the next onNextClicked.
     */
    public void setmSpecialsGroup(String specialString){
        mSpecialsGroup = specialString;
    }

    /**
     * Treats the user as logged in when the first user-detail row has a non-null session column;
     * in that case rental sync starts and onLoginComplete rebuilds tab 0. An empty table or a null
     * cursor leaves mLoggedIn unchanged, so this method never logs the user out.
     */
    private void checkLogin() {
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(UserDetailContract.getContentURI(), null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String session = CursorUtils.getString(cursor, "session");
            if (session != null) {
                RentalSyncService.startActionSyncRentals(this);
                onLoginComplete();
            }
        }
        // The cursor is closed on every path, including an empty result.
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Marks the specials booking as used at the first pause, so onNextClicked forwards the
        // group only until then.
        if (mSpecialsGroup != null){
            mIsSpecialBooking = true;
        }


        // Disables the network receiver component while this screen is paused, and onResume
        // enables it again; DONT_KILL_APP keeps the running process alive through the change.
        PackageManager pm = this.getPackageManager();
        ComponentName componentName = new ComponentName(this, NetworkServiceBroadcastReceiver.class);

        pm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        // onDestroy also calls this.
        unregisterManagers();
    }


    @Override
    protected void onResume() {
        super.onResume();
        PackageManager pm = this.getPackageManager();
        ComponentName componentName = new ComponentName(this, NetworkServiceBroadcastReceiver.class);

        pm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        // Checked again on each resume so a login done on another screen turns tab 0 into the
        // dashboard; onLoginComplete ignores repeat calls while already logged in.
        checkLogin();
    }

    private void checkForUpdates() {
    }

    private void unregisterManagers() {
        UpdateManager.unregister();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        mMenuEditAccount = menu.findItem(R.id.action_edit_account);
        mMenuLogout = menu.findItem(R.id.action_log_out);

        // The edit and logout items show only while logged in; logout calls invalidateOptionsMenu
        // so this method runs again with the new state.
        if (mLoggedIn)
        {
            mMenuEditAccount.setVisible(true);
            mMenuLogout.setVisible(true);
        } else {
            mMenuEditAccount.setVisible(false);
            mMenuLogout.setVisible(false);
        }
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id){


              case R.id.action_information:
              openInformationActivity();
              return true;



             case  R.id.action_edit_account:
               Intent i = new Intent(this, RegistrationActivity.class);
               i.putExtra("NEW_USER" , false);
               startActivity(i);
               return true;

            case R.id.action_log_out:
                logout();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openInformationActivity() {
        Intent i = new Intent(this, InformationActivity.class);
        startActivity(i);

    }

    /**
     * Opens the booking screen only while a network is connected; otherwise it shows a short
     * toast. For example, with a group set and mIsSpecialBooking still false, special_group is
     * added to the intent.
     */
    @Override
    public void onNextClicked() {

        if (NetworkUtil.isNetworkConnected(this)) {
            Intent i = new Intent(this, BookingActivity.class);

            if (mSpecialsGroup != null  && !mIsSpecialBooking){
                i.putExtra("special_group", mSpecialsGroup);
            }

            startActivity(i);
        } else {
            Toast.makeText(getBaseContext(), R.string.message_error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the content of tab 0 from mLoggedIn: the dashboard when true, the login page when
     * false. The adapter calls this each time tab 0 is built.
     */
    public Fragment getLoggedInFragment() {
        Fragment fragment;
        if (mLoggedIn) {
            fragment = DashboardFragment.newInstance();
        } else {
            fragment = LoginFragment.newInstance();
        }
        return fragment;
    }

    /**
     * Deletes every user-detail row and the stored session. Because getItemPosition returns
     * POSITION_NONE, the notify call rebuilds tab 0 as the login page.
     */
    public void logout() {
        // Has no effect when not logged in, so repeated logout taps change nothing.
        if (mLoggedIn) {

            ContentResolver resolver = getContentResolver();

            resolver.delete(UserDetailContract.getContentURI(), null, null);
            // The stored session number is cleared along with the table rows.
            PrefUtils.setPrefSessionNumber(this, null);
            mLoggedIn =false;
            // Because getItemPosition returns POSITION_NONE, this rebuilds tab 0 through
            // getLoggedInFragment, which now returns the login page.
            mSectionsPagerAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();

            AnalyticsManager.getInstance(this).trackEvent("EVENT","Logged Out");
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        mViewPager.setCurrentItem(i, true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * Guarded so that only a change from logged out to logged in triggers a rebuild; the repeated
     * calls from checkLogin on each resume do nothing.
     */
    @Override
    public void onLoginComplete() {
        if (!mLoggedIn) {
            mLoggedIn = true;
            mSectionsPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Index 1 is the Book Now page in SectionsPagerAdapter.
     */
    @Override
    public void goToBookNow() {
        mViewPager.setCurrentItem(1, true);
    }

    /**
     * Builds the four pages on demand from the activity's current fields; being a state adapter,
     * it builds a page again through getItem whenever that page was destroyed or the data set
     * changed.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = getLoggedInFragment();

                    break;
                case 1:
                    // The specials group is read at the moment the page is built, so a later
                    // change applies only after a rebuild.
                    if (mSpecialsGroup != null){
                        fragment = BookNowFragment.newInstance(mSpecialsGroup);
                    }else {
                        fragment = BookNowFragment.newInstance();
                    }

                    break;
                case 2:
                    fragment = SpecialsFragment.newInstance();
                    break;
                // A map request takes priority over a branch request; with neither, the locator
                // opens with no branch chosen.
                case 3:
                    if (mMapSelected) {
                        fragment = BranchLocatorFragment.newInstance(mBranchName, mBranchAddress, mBranchLat, mBranchLng, mBranchPos);
                    } else if (mBranchSelected){
                        fragment = BranchLocatorFragment.newInstance(mBranchName, mBranchPos);
                    } else {
                        fragment = BranchLocatorFragment.newInstance();
                    }
                    break;
                // getCount is 4, so positions outside 0 to 3 are not requested; the default still
                // returns a booking page.
                default:
                    fragment = BookNowFragment.newInstance();
            }
            return fragment;
        }

        /**
         * POSITION_NONE makes each notifyDataSetChanged destroy and recreate every current page,
         * and this is how login and logout swap the content of tab 0.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 4;
        }


        /**
         * Returns null for any position outside 0 to 3.
         */
        @Override
        public CharSequence getPageTitle(int position) {

            CharSequence title = null;

            switch (position) {
                case 0:
                    title = "My Thrifty";
                    break;
                case 1:
                    title = "Book Now";
                    break;
                case 2:
                    title = "Specials";
                    break;
                case 3:
                    title = "Branches";
                    break;
            }

            return title;
        }
    }



    /**
     * Writes the six booking keys with fixed values, 0 for the locations and null for the dates
     * and times, rather than any state held by this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle saveInstance) {
        super.onSaveInstanceState(saveInstance);

        saveInstance.putInt(PICK_UP_LOC, 0);
        saveInstance.putInt(DROPOFF_LOC, 0);
        saveInstance.putString(PICK_UP_DATE, null);
        saveInstance.putString(DROPOFF_UP_DATE, null);
        saveInstance.putString(PICK_UP_TIME, null);
        saveInstance.putString(DROPOFF_TIME, null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Unregisters the update manager again, as onPause already does.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterManagers();
    }
}
