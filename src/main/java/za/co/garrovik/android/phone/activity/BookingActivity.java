/*
 * Runs a five-step booking flow inside one container: vehicle selection, extras, booking details,
 * agreement and checkout. Each step after the first is reached through a listener callback from
 * the fragment before it, which replaces the container and pushes a back-stack entry.
 * mCurrentFragment records the step index so onBackPressed can set the previous step's title
 * before the FragmentManager pops. Intent extras choose the starting point: checkout when
 * back_to_checkout is true, otherwise vehicle selection, optionally for a specials group. The
 * network broadcast receiver component is enabled only between onResume and onPause.
 */
package za.co.garrovik.android.phone.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import butterknife.InjectView;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.fragment.AgreementFragment;
import za.co.garrovik.android.phone.fragment.BookingDetailFragment;
import za.co.garrovik.android.phone.fragment.CheckoutFragment;
import za.co.garrovik.android.phone.fragment.ExtrasFragment;
import za.co.garrovik.android.phone.fragment.SelectVehicleFragment;
import za.co.garrovik.android.phone.service.NetworkServiceBroadcastReceiver;

public class BookingActivity extends BaseActivity
        implements
        SelectVehicleFragment.OnFragmentInteractionListener,
        ExtrasFragment.OnFragmentInteractionListener,
        AgreementFragment.OnFragmentInteractionListener,
        BookingDetailFragment.OnFragmentInteractionListener,
        FragmentManager.OnBackStackChangedListener {

    /**
     * Step indexes 0 to 4 in flow order; they are held in mCurrentFragment and saved across
     * recreation under "current_fragment".
     */
    private static final int SELECT_VEHICLE_POS = 0;
    private static final int OPTIONAL_EXTRAS_POS = 1;
    private static final int BOOKING_DETAILS_POS = 2;
    private static final int AGREEMENT_POS = 3;
    private static final int CHECKOUT_POS = 4;
    /**
     * Each tag lets findFragmentByTag return an instance the FragmentManager already holds, so a
     * step is reused rather than created twice.
     */
    private static final String TAG_SELECT_VEHICLE_FRAGMENT = "za.co.garrovik.SELECT_VEHICLE_FRAGMENT";
    private static final String TAG_OPTIONAL_EXTRAS = "za.co.garrovik.TAG_OPTIONAL_EXTRAS";
    private static final String TAG_BOOKING_DETAILS = "za.co.garrovik.TAG_BOOKING_DETAILS";
    private static final String TAG_AGREEMENT_FRAGMENT = "za.co.garrovik.TAG_AGREEMENT_FRAGMENT";
    private static final String TAG_CHECKOUT_FRAGMENT = "za.co.garrovik.TAG_CHECKOUT_FRAGMENT";
    /**
     * If you add an extra fragment, always update the {@link #mCurrentFragment} variable as well
     * else the 'back' button wont work as expected
     */
    @InjectView(R.id.activity_booking_toolbar)
    Toolbar mToolbar;
    /**
     * Each field holds the instance last found or created for its step; it is refreshed only when
     * the matching goTo method or onCreate runs.
     */
    SelectVehicleFragment mSelectVehicleFragment;
    ExtrasFragment mExtrasFragment;
    BookingDetailFragment mBookingDetailFragment;
    AgreementFragment mAgreementFragment;
    CheckoutFragment mCheckoutFragment;
    FragmentManager fm;
    ActionBar mActionBar;
    /**
     * Tracks the step on screen. Every navigation method must set it, because onBackPressed picks
     * the title from this value and not from the back stack.
     */
    private int mCurrentFragment = SELECT_VEHICLE_POS;
    /**
     * Specials group read from the intent and passed to SelectVehicleFragment.newInstance when
     * present.
     */
    String mSpecialsGroup = null;
    /**
     * True when the activity was launched with back_to_checkout; the value is also handed to
     * CheckoutFragment.newInstance.
     */
    Boolean mIsToOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);

        Intent intent = getIntent();
        if (intent.hasExtra("special_group")) {
            mSpecialsGroup = intent.getStringExtra("special_group");
            // Removing the extra after reading it means later reads of getIntent() in this
            // instance no longer see the specials group.
            intent.removeExtra("special_group");
        }
        if (intent.hasExtra("back_to_checkout")) {
            mIsToOpen = intent.getBooleanExtra("back_to_checkout", false);
        }

        fm = getSupportFragmentManager();
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        // On recreation the FragmentManager restores the shown fragment itself, and
        // mCurrentFragment comes back from the saved state.
        if (savedInstanceState == null) {
            // Without back_to_checkout the flow starts at vehicle selection.
            if (mIsToOpen == false) {
                mSelectVehicleFragment = ((SelectVehicleFragment) fm.findFragmentByTag(TAG_SELECT_VEHICLE_FRAGMENT));
                if (mSelectVehicleFragment == null) {
                    if (mSpecialsGroup != null) {
                        mSelectVehicleFragment = SelectVehicleFragment.newInstance(mSpecialsGroup);

                    } else {
                        mSelectVehicleFragment = SelectVehicleFragment.newInstance();
                    }
                }
                // No addToBackStack here: the first step is the root, so Back from it has nothing
                // to pop and finishes the activity.
                fm.beginTransaction()
                        .replace(R.id.container, mSelectVehicleFragment, TAG_SELECT_VEHICLE_FRAGMENT)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                mActionBar.setDisplayHomeAsUpEnabled(true);
                mCurrentFragment = SELECT_VEHICLE_POS;
            } else {
                mCheckoutFragment = (CheckoutFragment) fm.findFragmentByTag(TAG_CHECKOUT_FRAGMENT);
                if (mCheckoutFragment == null) {
                    mCheckoutFragment = CheckoutFragment.newInstance(mIsToOpen);
                }
                // Starting at checkout also adds no back-stack entry, so checkout becomes the root
                // in this case.
                fm.beginTransaction()
                        .replace(R.id.container, mCheckoutFragment, TAG_CHECKOUT_FRAGMENT)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                mActionBar.setDisplayHomeAsUpEnabled(true);
                mCurrentFragment = CHECKOUT_POS;

            }
        } else {
            // Restores the index saved in onSaveInstanceState, falling back to vehicle selection
            // if the key is absent.
            mCurrentFragment = savedInstanceState.getInt("current_fragment", SELECT_VEHICLE_POS);
        }
        // Listen for Fragment BackStack changes so that we may show the Home-up navigation
        // where appropriate
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        shouldDisplayHomeUp();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disables NetworkServiceBroadcastReceiver through PackageManager while the activity is
        // not in the foreground; DONT_KILL_APP keeps the process running when the state changes.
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
        // Re-enables the receiver that onPause disabled, so it is active only while this screen is
        // resumed.
        PackageManager pm = this.getPackageManager();
        ComponentName componentName = new ComponentName(this, NetworkServiceBroadcastReceiver.class);
        pm.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it a recreated activity would fall back to
        // step 0 while a later step is shown.
        outState.putInt("current_fragment", mCurrentFragment);
    }

    @Override
    public void onBackPressed() {
        // Moves the index back one step and sets that step's title, then super pops the back
        // stack. Example: at AGREEMENT_POS (3) the title becomes booking details, the index
        // becomes 2, and the pop shows BookingDetailFragment again. At SELECT_VEHICLE_POS nothing
        // changes and super finishes the activity.
        switch (mCurrentFragment) {
            case OPTIONAL_EXTRAS_POS:
                mActionBar.setTitle(R.string.fragment_select_vehicle);
                mCurrentFragment = SELECT_VEHICLE_POS;
                break;
            case BOOKING_DETAILS_POS:
                mActionBar.setTitle(R.string.fragment_extras);
                mCurrentFragment = OPTIONAL_EXTRAS_POS;
                break;
            case AGREEMENT_POS:
                mActionBar.setTitle(R.string.fragment_booking_details);
                mCurrentFragment = BOOKING_DETAILS_POS;
                break;
            case CHECKOUT_POS:
                mActionBar.setTitle(R.string.fragment_agreement);
                mCurrentFragment = AGREEMENT_POS;
                break;
            case SELECT_VEHICLE_POS:
            default:
                break;
        }
        super.onBackPressed();
    }

    /**
     * Sets the toolbar title to any string; the next onBackPressed overwrites it with the previous
     * step's title.
     */
    public void setActionBarTitle(String title) {
        mActionBar.setTitle(title);
    }

    @Override
    public void goToExtras() {
        // Reuses a tagged extras fragment if the manager still has one. Adding the transaction to
        // the back stack lets Back return to vehicle selection.
        mExtrasFragment = ((ExtrasFragment) fm.findFragmentByTag(TAG_OPTIONAL_EXTRAS));
        if (mExtrasFragment == null) {
            mExtrasFragment = ExtrasFragment.newInstance();
        }
        fm
                .beginTransaction()
                .replace(R.id.container, mExtrasFragment, TAG_OPTIONAL_EXTRAS)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
        mCurrentFragment = OPTIONAL_EXTRAS_POS;
    }

    @Override
    public void goToDetails() {
        // Same pattern as goToExtras: reuse by tag, replace the container, push a back-stack
        // entry, then record the step index.
        mBookingDetailFragment = ((BookingDetailFragment) fm.findFragmentByTag(TAG_BOOKING_DETAILS));
        if (mBookingDetailFragment == null) {
            mBookingDetailFragment = BookingDetailFragment.newInstance();
        }
        fm
                .beginTransaction()
                .replace(R.id.container, mBookingDetailFragment, TAG_BOOKING_DETAILS)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
        mCurrentFragment = BOOKING_DETAILS_POS;
    }

    @Override
    public void goToAgreement() {
        // Same reuse-replace-push sequence for the agreement step, recorded as AGREEMENT_POS.
        mAgreementFragment = (AgreementFragment) fm.findFragmentByTag(TAG_AGREEMENT_FRAGMENT);
        if (mAgreementFragment == null) {
            mAgreementFragment = AgreementFragment.newInstance();
        }
        fm
                .beginTransaction()
                .replace(R.id.container, mAgreementFragment, TAG_AGREEMENT_FRAGMENT)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
        mCurrentFragment = AGREEMENT_POS;

    }

    @Override
    public void goToCheckout() {
        // Checkout follows the same sequence but sets no transition animation.
        mCheckoutFragment = (CheckoutFragment) fm.findFragmentByTag(TAG_CHECKOUT_FRAGMENT);
            if (mCheckoutFragment == null) {
                 mCheckoutFragment = CheckoutFragment.newInstance(mIsToOpen);
            }
        fm
                .beginTransaction()
                .replace(R.id.container, mCheckoutFragment, TAG_CHECKOUT_FRAGMENT)
                .addToBackStack(null)
                .commit();
        mCurrentFragment = CHECKOUT_POS;
    }

    @Override
    public void onBackStackChanged() {
        // Runs on every push and pop.
        shouldDisplayHomeUp();
    }

    private void shouldDisplayHomeUp() {
        // The Up arrow is enabled at every back-stack depth, including the root step.
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Up goes through onBackPressed: with an empty stack it finishes, otherwise it moves
     * mCurrentFragment and the title back one step and pops.
     */
    @Override
    public boolean onSupportNavigateUp() {
        //This method is called when the up button is pressed.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            onBackPressed();
        } else {
            onBackPressed();
        }
        // Returning true reports the Up event as handled.
        return true;
    }
}
