/*
 * Shows one booking loaded through BookingLoader and lets the user go on to the agreement step.
 * onCreate restarts the loader with a hash taken from preferences. onLoadFinished hands the first
 * row to updateView, which fills the text views, looks up branch names by code and appends price
 * and optional-extra rows to mExtrasView. The Next button checks first for a network connection
 * and then for a stored session. With no session it shows LoginDialogFragment; with one it calls
 * the host's goToAgreement. The host activity must implement OnFragmentInteractionListener.
 * onLoginComplete stores the profile through storeLogin before it goes on.
 */
package za.co.garrovik.android.phone.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import java.util.ArrayList;

import org.joda.time.DateTime;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.activity.BookingActivity;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.db.contracts.BranchContract;
import za.co.garrovik.android.phone.db.contracts.OptionalExtrasContract;
import za.co.garrovik.android.phone.db.contracts.UserDetailContract;
import za.co.garrovik.android.phone.db.dao.Booking;
import za.co.garrovik.android.phone.db.dao.UserDetails;
import za.co.garrovik.android.phone.helper.DateTimeFormatHelper;
import za.co.garrovik.android.phone.helper.StringFormatter;
import za.co.garrovik.android.phone.loader.BookingLoader;
import za.co.garrovik.android.phone.pojo.ProfilePOJO;
import za.co.garrovik.android.phone.service.RentalSyncService;
import za.co.garrovik.android.phone.util.CursorUtils;
import za.co.garrovik.android.phone.util.ListenerHolder;
import za.co.garrovik.android.phone.util.NetworkUtil;
import za.co.garrovik.android.phone.util.PrefUtils;
import za.co.garrovik.android.phone.widget.ThriftyTwoColumn;

public class BookingDetailFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        ListenerHolder.OnLoginDialogListener {

    /**
     * This is the only loader id handled here; onCreateLoader returns null for any other id.
     */
    private static final int LOADER_BOOKING = 0;
    /**
     * The view fields are set by BookingDetailFragment$$ViewInjector, so they are null before
     * inject runs and after reset.
     */
    @InjectView(R.id.booking_detail_next)
    Button mNext;
    @InjectView(R.id.activity_booking_vehicle)
    TextView mVehicleClass;
    @InjectView(R.id.activity_booking_rental_length)
    TextView mRentalLength;
    @InjectView(R.id.activity_booking_pickup_location)
    TextView mPickupLocation;
    @InjectView(R.id.activity_booking_pickup_date)
    TextView mPickupDate;
    @InjectView(R.id.activity_booking_pickup_time)
    TextView mPickupTime;
    @InjectView(R.id.activity_booking_dropoff_location)
    TextView mDropOffLocation;
    @InjectView(R.id.activity_booking_dropoff_date)
    TextView mDropOffDate;
    @InjectView(R.id.activity_booking_dropoff_time)
    TextView mDropOffTime;
    @InjectView(R.id.activity_booking_details_rate)
    TextView mRentalRate;
    @InjectView(R.id.activity_booking_total)
    TextView mBookingTotal;
    @InjectView(R.id.activity_booking_details_extras_layout)
    LinearLayout mExtrasView;

    /**
     * This is the host activity, set in onAttach and cleared in onDetach, so every use checks it
     * for null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Holds the booking's extra charge refs as selection arguments for the optional-extras query
     * in updateView.
     */
    private String[] mRefs;

    /**
     * Takes no arguments, because the booking comes from the loader and not from a Bundle.
     */
    public static BookingDetailFragment newInstance() {
        return new BookingDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restartLoader drops any existing loader with this id, so a new BookingLoader is built
        // with the hash as it is read now.
        getLoaderManager().restartLoader(LOADER_BOOKING, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_booking_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BookingActivity) getActivity()).setActionBarTitle("Booking Details");
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the user only sees a toast, and neither the login check nor
                // the agreement step runs.
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    if (!checkUserLogin()) {
                        // The dialog flow continues in onLoginComplete, which stores the login and
                        // then calls goToAgreement.
                        loginDialog();
                    } else {
                        if (mListener != null) {
                            mListener.goToAgreement();
                        }
                    }

                } else {
                    Toast.makeText(getActivity(), R.string.message_error_no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A screen view is recorded each time the view is created, not once per fragment.
        AnalyticsManager.getInstance(getActivity()).trackScreen("Booking Detail Screen");
    }

    /**
     * Logged in means the user detail table has a row with a session, as MainActivity counts a
     * login. A null cursor counts as logged out.
     */
    private boolean checkUserLogin() {
        Cursor detailCursor = getActivity().getContentResolver().query(UserDetailContract.getContentURI(),
                new String[]{"session"}, "session IS NOT NULL", null, null);
        // An empty result fails moveToFirst and so counts as logged out, the same as a null
        // cursor.
        boolean loggedIn = (detailCursor != null && detailCursor.moveToFirst());
        // The cursor is closed whether or not a row was found, after the result has been read into
        // loggedIn.
        if (detailCursor != null) {
            detailCursor.close();
        }
        return loggedIn;
    }

    private void loginDialog() {
        // The child fragment manager makes the dialog a child of this fragment rather than of the
        // activity.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Any earlier fragment tagged "dialog" is removed in the same transaction, so repeated
        // taps leave only one login dialog.
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        LoginDialogFragment frag = LoginDialogFragment.newInstance();
        ft.add(frag, "dialog");
        // Unlike commit, this does not throw after the state has been saved, but the add is then
        // not kept in the saved state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, and the new message names
            // the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops clicks and logins after detach from calling the old
        // activity.
        mListener = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The preference hash is passed to BookingLoader, which uses it to pick the booking.
        String hash = PrefUtils.getPrefHashNumber(getActivity());
        Loader<Cursor> loader = null;
        switch (id) {
            case LOADER_BOOKING:
                loader = new BookingLoader(getActivity(), hash);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null or empty result leaves every view with the text it already had.
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }

        // Only the first row is shown, even if the loader returns more.
        updateView(cursor);
    }

    private void updateView(Cursor cursor) {
        // All fields below are read from the Booking built from the cursor's current row.
        Booking booking = new Booking(cursor);
        // For example, vehicle class "B" and description "Compact" give "(Group B) - Compact".
        String vehicleClass = "(Group " + booking.getDetails().getVehicleclass() + ") - " + booking.getVehicledescription();
        mVehicleClass.setText(vehicleClass);

        String days = String.valueOf(booking.getNumberofdays());
        mRentalLength.setText(days);

        // The pickup value is passed to DateTime as it is, while the drop-off value is first
        // converted with toDateTime(); both are then formatted the same way.
        DateTime pickupDateTime = new DateTime(booking.getDetails().getPickupdatetime());
        mPickupDate.setText(DateTimeFormatHelper.dayMonthYear(pickupDateTime));
        mPickupTime.setText(DateTimeFormatHelper.time(pickupDateTime));

        DateTime dropOffDateTime = new DateTime(booking.getDetails().getDropoffdatetime().toDateTime());
        mDropOffDate.setText(DateTimeFormatHelper.dayMonthYear(dropOffDateTime));
        mDropOffTime.setText(DateTimeFormatHelper.time(dropOffDateTime));
        // The pickup branch code is matched against the branch table; if no row matches,
        // mPickupLocation keeps its current text.
        Cursor branchCursor = getActivity().getContentResolver().query(BranchContract.getContentURI(), null, "code =?",
                new String[]{booking.getDetails().getPickuplocation()}, null);
        if (branchCursor != null && branchCursor.moveToFirst()) {
            mPickupLocation.setText(CursorUtils.getString(branchCursor, "name"));
        }
        if (branchCursor != null) {
            branchCursor.close();
        }
        // The same variable is reused for the drop-off lookup after the first cursor has been
        // closed.
        branchCursor = getActivity().getContentResolver().query(BranchContract.getContentURI(), null, "code =?",
                new String[]{booking.getDetails().getDropOffLocation()}, null);
        if (branchCursor != null && branchCursor.moveToFirst()) {
            mDropOffLocation.setText(CursorUtils.getString(branchCursor, "name"));
        }

        if (branchCursor != null && !branchCursor.isClosed()) {
            branchCursor.close();
        }

        mRentalRate.setText(booking.getRateTitle());

        // mExtrasView is not cleared here, so each call to updateView appends its full set of rows
        // after any rows already present.
        ThriftyTwoColumn vehiclePriceRow = new ThriftyTwoColumn(getActivity());
        vehiclePriceRow.setText1("Vehicle Price");
        vehiclePriceRow.setText2(StringFormatter.decimalFormat(booking.getBaseVehiclePrice()));
        mExtrasView.addView(vehiclePriceRow);

        ThriftyTwoColumn feeRow = new ThriftyTwoColumn(getActivity());
        feeRow.setText1(booking.getCoverdescription());
        // A cover price of exactly 0 shows "Included in price" instead of a formatted amount.
        if (booking.getCoverprice() == 0) {
            feeRow.setText2("Included in price");
        } else {
            feeRow.setText2(StringFormatter.decimalFormat(booking.getCoverprice()));
        }
        mExtrasView.addView(feeRow);

        ThriftyTwoColumn protectionRow = new ThriftyTwoColumn(getActivity());
        protectionRow.setText1(getResources().getString(R.string.label_vehicle_protection_plan));
        protectionRow.setText2(StringFormatter.decimalFormat(booking.getVehicleprotection()));
        mExtrasView.addView(protectionRow);

        ThriftyTwoColumn surchargeRow = new ThriftyTwoColumn(getActivity());
        surchargeRow.setText1(getResources().getString(R.string.airport_surcharge_fee));
        surchargeRow.setText2(StringFormatter.decimalFormat(booking.getAirportsurcharge()));
        mExtrasView.addView(surchargeRow);

        // The feeRow variable is reused for the contract fee row; the cover row already added
        // keeps its own instance.
        feeRow = new ThriftyTwoColumn(getActivity());
        feeRow.setText1(getResources().getString(R.string.contract_fee));
        feeRow.setText2(StringFormatter.decimalFormat(booking.getContractfee()));
        mExtrasView.addView(feeRow);

        // At least one ref is needed before the extras query is built; with none, only the fixed
        // price rows are shown.
        ArrayList<String> extrasRefs = booking.getExtrarefs();
        if (extrasRefs.size() > 0) {

            // The refs are copied into an array because ContentResolver.query takes its selection
            // arguments as String[].
            mRefs = new String[extrasRefs.size()];
            for (int i = 0; i < extrasRefs.size(); i++) {
                mRefs[i] = extrasRefs.get(i);
            }
            // One placeholder is added per ref. For three refs this builds "charge_ref IN (?,?,?,"
            // and then becomes "charge_ref IN (?,?,?)" below.
            String selection = "charge_ref IN (";
            for (String s : extrasRefs) {
                selection += "?,";
            }

            if (extrasRefs.size() > 0) {
                // Removes the trailing comma and closes the bracket.
                selection = selection.substring(0, selection.length() - 1);
                selection = selection + ")";
            } else {
                selection = null;
            }
            ContentResolver contentResolver = getActivity().getContentResolver();
            // The ref values are bound through mRefs, not written into the selection string.
            Cursor extrasCursor = contentResolver.query(OptionalExtrasContract.getContentURI(), null,
                    selection, mRefs, null);

            if (extrasCursor != null) {
                if (extrasCursor.moveToFirst()) {
                    // One row is added per matching extra, in cursor order; a ref with no matching
                    // row adds nothing.
                    do {
                        String description = CursorUtils.getString(extrasCursor, "description");
                        Double optionCost = CursorUtils.getDouble(extrasCursor, "total_price");

                        ThriftyTwoColumn row = new ThriftyTwoColumn(getActivity());
                        row.setText1(description);
                        row.setText2(StringFormatter.decimalFormat(optionCost));

                        mExtrasView.addView(row);
                    } while (extrasCursor.moveToNext());
                }
                extrasCursor.close();
            }
        }

        // The total shown is the booking's rental price, not a sum of the rows listed above it.
        mBookingTotal.setText(StringFormatter.decimalFormat(booking.getRentalprice()));
    }

    /**
     * No cursor is kept after updateView returns, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoginComplete(ProfilePOJO.Result profile) {
        // The login is stored before goToAgreement runs, so the session row already exists when
        // the next step starts.
        storeLogin(getActivity(), profile);

        if (mListener != null) {
            mListener.goToAgreement();
        }
    }

    /**
     * Stores a login as onLoginComplete describes, without going on; LoginFragment stores its
     * logins here too.
     */
    static void storeLogin(Context context, ProfilePOJO.Result profile) {

        // The profile's details are read once here and used for the address, contact, ID and
        // date-of-birth fields below.
        ProfilePOJO.Result.Details profileDetails = profile.getDetails();

        ContentResolver contentResolver = context.getContentResolver();
        // Every existing user detail row is deleted first, so the table holds only this login.
        contentResolver.delete(UserDetailContract.getContentURI(), null, null);

        UserDetails details = new UserDetails();
        details.setSession(profile.getSession());
        details.setUserName(profile.getUsername());

        // The name is split on single spaces. "Ann Marie Smith" gives name "Ann" and surname
        // "Smith", dropping the middle word, while "Ann" alone gives length 1 and an empty
        // surname.
        String[] names = profile.getName().split(" ");
        details.setName(names[0]);
        if (names.length - 1 != 0 && names[names.length - 1] != null) {
            details.setSurname(names[names.length - 1]);
        } else {
            details.setSurname("");
        }

        details.setEmail(profile.getEmail());

        details.setAddress(profileDetails.getAddress());
        details.setCity(profileDetails.getCity());
        details.setRegion(profileDetails.getRegion());
        details.setZip(profileDetails.getZip());
        details.setMobile(profileDetails.getPhone());
        details.setPassportId(profileDetails.getIdnumber());
        details.setDob(profileDetails.getDob());
        details.setTotalPoints(profile.getMyPoints());

        // The session is saved both in the user detail row and in preferences.
        contentResolver.insert(UserDetailContract.getContentURI(), details.getContentValues());
        PrefUtils.setPrefSessionNumber(context, profile.getSession());

        // A rental sync is started only after the new session has been stored.
        RentalSyncService.startActionSyncRentals(context);
    }

    /**
     * The host activity must implement this, or onAttach throws.
     */
    public interface OnFragmentInteractionListener {
        public void goToAgreement();
    }
}
