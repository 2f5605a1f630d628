/*
 * Shows one rental's details: the vehicle image and group name, contract number, price, pickup and
 * drop-off branches, dates, times and length. It also shows a vehicle feature grid and, on tablets
 * in landscape, a time-left progress panel. newInstance puts the rental and a time state in the
 * arguments, and onCreate reads them back. onViewCreated then fills the views, turning vehicle and
 * branch codes into names with direct content resolver queries. It also restarts a loader whose
 * first row becomes a Vehicle in onLoadFinished, and loadFeatureList turns that Vehicle into the
 * grid's adapter.
 */
package za.co.garrovik.android.phone.fragment;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Days;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.adapter.VehicleFeatureAdapter;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.db.contracts.BranchContract;
import za.co.garrovik.android.phone.db.contracts.VehicleContract;
import za.co.garrovik.android.phone.db.dao.Rental;
import za.co.garrovik.android.phone.db.dao.Vehicle;
import za.co.garrovik.android.phone.db.dao.VehicleFeatures;
import za.co.garrovik.android.phone.helper.DateTimeFormatHelper;
import za.co.garrovik.android.phone.helper.StringFormatter;
import za.co.garrovik.android.phone.loader.VehicleLoader;
import za.co.garrovik.android.phone.util.CursorUtils;
import za.co.garrovik.android.phone.widget.DashboardProgressView;

public class RentalFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Required views: every layout variant of fragment_rental_detail must contain these ids, or
     * injection fails.
     */
    @InjectView(R.id.fragment_rental_vehicle_imageview) ImageView mVehicleImage;
    @InjectView(R.id.fragment_rental_vehicle_name) TextView mVehicleGroupName;
    @InjectView(R.id.fragment_rental_contract_number) TextView mRentalContractNumber;
    @InjectView(R.id.fragment_rental_price) TextView mRentalPrice;
    @InjectView(R.id.fragment_rental_rent_period) TextView mRentalPeriod;

    @InjectView(R.id.fragment_rental_pickup_location) TextView mRentalPickupLocation;
    @InjectView(R.id.fragment_rental_pickup_date) TextView mRentalPickupDate;
    @InjectView(R.id.fragment_rental_pickup_time) TextView mRentalPickupTime;

    @InjectView(R.id.fragment_rental_dropoff_location) TextView mRentalDropOffLocation;
    @InjectView(R.id.fragment_rental_dropoff_date) TextView mRentalDropOffDate;
    @InjectView(R.id.fragment_rental_dropoff_time) TextView mRentalDropOffTime;

    /**
     * Optional views stay null in layouts without them. Nothing reads the time-left and progress
     * fields outside the branch that first checks mProgressView and mRentalProgressFrameLayout.
     */
    @Optional @InjectView(R.id.time_left_days) TextView mDaysLeft;
    @Optional @InjectView(R.id.time_left_hrs_min) TextView mHoursMinsLeft;

    @Optional @InjectView(R.id.fragment_rental_vehicle_features) GridView mVehicleFeatureGridView;
    @Optional @InjectView(R.id.fragment_rental_vehicle_progress_view) LinearLayout mProgressView;
    @Optional @InjectView(R.id.fragment_rental_vehicle_progress_view_container) FrameLayout mRentalProgressFrameLayout;

    /**
     * The only loader id this fragment uses; onCreateLoader and onLoadFinished both switch on it.
     */
    private static final int FEATURE_LOADER = 0;
    /**
     * Filled in onCreate. When it is null, onViewCreated fills no view and starts no loader.
     */
    Rental mRental;
    /**
     * Compared with Constants.PAST, so a rental in that state never gets the progress panel.
     */
    int mTimeState;

    VehicleFeatureAdapter mVehicleGridAdapter;
    /**
     * Replaced with a new list on each call to loadFeatureList.
     */
    ArrayList<VehicleFeatures> featureList;

    /**
     * The rental and time state go in the arguments Bundle, so a fragment the system rebuilds
     * after a rotation still has them. onViewCreated binds nothing when mRental is null.
     */
    public static RentalFragment newInstance(Rental rental, int timeState) {
        RentalFragment f = new RentalFragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads.
        args.putSerializable("rental", rental);
        args.putInt("time_state", timeState);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRental = (Rental) getArguments().getSerializable("rental");
        mTimeState = getArguments().getInt("time_state");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_rental_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mRental != null) {
            // restartLoader drops any earlier loader with this id, so each new view triggers a
            // fresh query for the current rental. The result arrives later, in onLoadFinished.
            getLoaderManager().restartLoader(FEATURE_LOADER, null, this);

            Picasso.with(getActivity()).load(mRental.getVehicleImage()).into(mVehicleImage);

            String vehicleDes = null;
            // Looks up the vehicle group whose code equals the rental's vehicle type and takes the
            // first row's name. With no match, vehicleDes stays null, and setText(null) leaves the
            // label empty.
            Cursor cursor = getActivity().getContentResolver().query(VehicleContract.getContentURI(), null, "code =?", new String[]{mRental.getVehicleType() }, null);
            if (cursor != null && cursor.moveToFirst()) {
                vehicleDes = CursorUtils.getString(cursor, "name");
                cursor.close();
            }
            // Closes a cursor that had no rows and was left open above; the isClosed check skips
            // one that was already closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            mVehicleGroupName.setText(vehicleDes);
            mRentalContractNumber.setText(String.valueOf(mRental.getContractNumber()));
            mRentalPrice.setText(StringFormatter.decimalFormat(mRental.getTotal()));

            // Same lookup against branches for the pickup code. With no match, the label keeps
            // whatever text the layout gives it.
            cursor = getActivity().getContentResolver().query(BranchContract.getContentURI(), null, "code =?", new String[] { mRental.getPickupLocation() }, null);
            if (cursor != null && cursor.moveToFirst()) {
                mRentalPickupLocation.setText(CursorUtils.getString(cursor, "name"));
                cursor.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            // Here the close is left wholly to the check below, which covers both the found and
            // the empty cursor.
            cursor = getActivity().getContentResolver().query(BranchContract.getContentURI(), null, "code =?", new String[] { mRental.getDropOffLocation() }, null);
            if (cursor != null && cursor.moveToFirst()) {
                mRentalDropOffLocation.setText(CursorUtils.getString(cursor, "name"));
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            mRentalPickupDate.setText(DateTimeFormatHelper.dayMonthYear(mRental.getPickupDateTime()));
            mRentalPickupTime.setText(DateTimeFormatHelper.time(mRental.getPickupDateTime()));

            mRentalDropOffDate.setText(DateTimeFormatHelper.dayMonthYear(mRental.getDropOffDateTime()));
            mRentalDropOffTime.setText(DateTimeFormatHelper.time(mRental.getDropOffDateTime()));

            // daysBetween counts whole days only. For example, a pickup at 10:00 and a drop-off at
            // 09:00 three days later gives 2.
            Days days = Days.daysBetween( mRental.getPickupDateTime(), mRental.getDropOffDateTime());
            int numDays = days.getDays();

            // numDays both picks the plural form and is the value formatted into it.
            mRentalPeriod.setText(getResources().getQuantityString(R.plurals.days, numDays, numDays));

            if (mProgressView != null && mRentalProgressFrameLayout != null) {
                // The panel shows only when the tablet resource flag is set, the screen is
                // landscape and the rental is not PAST. Otherwise the whole container is hidden.
                // Layouts without these views skip this block entirely.
                if (getResources().getBoolean(R.bool.isTablet)
                        && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        && mTimeState != Constants.PAST) {
                    DashboardProgressView dashboardProgressView = new DashboardProgressView(getActivity(), mRental.getPickupDateTime(), mRental.getDropOffDateTime());

                    mProgressView.removeAllViews();
                    mProgressView.addView(dashboardProgressView);

                    // displayRentalProgress swaps in a fresh progress view built from the same
                    // dates and also fills the time-left labels.
                    displayRentalProgress(mRental.getPickupDateTime(), mRental.getDropOffDateTime());

                } else {
                    mRentalProgressFrameLayout.setVisibility(View.GONE);
                }
            }
        }

        // Runs whether or not a rental was supplied.
        AnalyticsManager.getInstance(getActivity()).trackScreen("Vehicle Rental Screen");
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Stays null for any id other than FEATURE_LOADER. mRental is non-null here because the
        // only restartLoader call sits inside onViewCreated's non-null branch.
        Loader<Cursor> loader = null;

        switch (id) {
            case FEATURE_LOADER:
                loader = new VehicleLoader(getActivity(), mRental.getVehicleType(), false);
                break;
        }

        return loader;
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case FEATURE_LOADER:
                // Only the first row is read. A null or empty cursor leaves the grid without an
                // adapter.
                if (cursor != null && cursor.moveToFirst()) {
                    Vehicle vehicle = new Vehicle(cursor);

                    loadFeatureList(vehicle);
                }

                break;
        }
        // The loader owns the cursor: it closes it itself, and hands it over again when the
        // screen comes back.
    }

    /**
     * Builds the grid entries in a fixed order. Seats, doors and transmission always come first.
     * Then air-con, ABS, central locking, electric windows, power steering and radio follow, each
     * only when present. Fuel and luggage always come next, and airbag is last when present. That
     * gives 5 to 12 entries; a vehicle with only air-con and ABS, for example, gets 7.
     */
    private void loadFeatureList(Vehicle vehicle) {
        featureList = new ArrayList<>();

        //seats
        VehicleFeatures seatsFeature = new VehicleFeatures();
        seatsFeature.setImage(R.drawable.ic_seats);
        seatsFeature.setDescription(String.valueOf(vehicle.getSeats()));

        featureList.add(seatsFeature);

        //Doors
        VehicleFeatures doorsFeature = new VehicleFeatures();
        doorsFeature.setImage(R.drawable.ic_doors);
        doorsFeature.setDescription(String.valueOf(vehicle.getDoors()));

        featureList.add(doorsFeature);

        //transmission
        VehicleFeatures transmissionFeature = new VehicleFeatures();
        transmissionFeature.setImage(R.drawable.ic_transmission);
        transmissionFeature.setDescription(String.valueOf(vehicle.getTransmission()));

        featureList.add(transmissionFeature);

        //ac
        if (vehicle.isAircon()) {
            // This entry carries only an icon; the ABS and central-locking entries below carry
            // only text.
            VehicleFeatures feature = new VehicleFeatures();
            feature.setImage(R.drawable.ic_aircon);
            featureList.add(feature);
        }

        //abs
        if (vehicle.isAbs()) {
            VehicleFeatures feature = new VehicleFeatures();
            feature.setDescription("ABS");
            featureList.add(feature);
        }

        //central locking
        if (vehicle.isCentrallocking()) {
            VehicleFeatures feature = new VehicleFeatures();
            feature.setDescription("Central Locking");
            featureList.add(feature);
        }

        //electric
        if (vehicle.isElectricwindows()) {
            VehicleFeatures feature = new VehicleFeatures();
            feature.setImage(R.drawable.ic_electricwindow);
            featureList.add(feature);
        }

        //power steering
        if (vehicle.isPowersteering()) {
            VehicleFeatures feature = new VehicleFeatures();
            feature.setDescription("P/S");
            feature.setImage(R.drawable.ic_powersteering);
            featureList.add(feature);
        }

        //Radio-cd
        if (vehicle.isRadiocd()) {
            VehicleFeatures feature = new VehicleFeatures();
            feature.setImage(R.drawable.ic_radio);
            featureList.add(feature);
        }

        //Fuel
        VehicleFeatures fuelFeature = new VehicleFeatures();
        fuelFeature.setImage(R.drawable.ic_fuel);
        fuelFeature.setDescription(String.valueOf(vehicle.getFuel()));

        featureList.add(fuelFeature);

        //Luggage
        VehicleFeatures luggageFeature = new VehicleFeatures();
        luggageFeature.setImage(R.drawable.ic_luggage);
        luggageFeature.setDescription(String.valueOf(vehicle.getLuggage()));

        featureList.add(luggageFeature);

        if (vehicle.isAb()) {
            VehicleFeatures airbagFeature = new VehicleFeatures();
            airbagFeature.setDescription("Airbag");
            featureList.add(airbagFeature);
        }

        // A new adapter over a new list replaces any earlier one, so a repeated load shows the
        // latest vehicle without doubling the entries.
        mVehicleGridAdapter = new VehicleFeatureAdapter(featureList);
        mVehicleFeatureGridView.setAdapter(mVehicleGridAdapter);
    }

    /**
     * Nothing to release here: the adapter holds VehicleFeatures objects copied out of the cursor,
     * not the cursor itself.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }



    /**
     * Time left is measured from now to drop-off. pickupDate is used only to build the progress
     * view.
     */
    private void displayRentalProgress(DateTime pickupDate, DateTime dropOffDate) {

        long millis = DateTime.now().getMillis();
        long endMillis = dropOffDate.getMillis() ;

        // Once drop-off has passed, diff is negative. Java's / and % keep the dividend's sign, so
        // all three parts then come out zero or negative.
        long diff = endMillis - millis;

        // day is 86,400,000, which fits in an int, so the int multiplications cannot overflow
        // before the values are widened to long.
        long minute = 60 * 1000;
        long hour = 60 * 60 * 1000;
        long day = 24 * 60 * 60 * 1000;

        // For example, diff = 98,400,000 ms gives days 1; the 12,000,000 ms left over gives hours
        // 3; and 98,400,000 % 3,600,000 = 1,200,000 gives mins 20.
        long days = diff / day;
        long hours = (diff % (day))/(hour);
        long mins = (diff % (hour))/(minute);

        if (mDaysLeft != null) {
            // The singular label is used only for exactly one day, so zero days uses the plural
            // label.
            if (days == 1) {
                mDaysLeft.setText(String.format(getResources().getString(R.string.label_day), days));
            } else {
                mDaysLeft.setText(String.format(getResources().getString(R.string.label_days), days));
            }
        }

        String remainingHours;
        String remainingMinutes;

        // The singular label covers both 0 and 1, because the test is > 1. The minutes below
        // follow the same rule.
        if (hours > 1) {
            remainingHours = hours + getResources().getString(R.string.label_hrs);
        } else {
            remainingHours = hours + getResources().getString(R.string.label_hr);
        }

        if (mins > 1) {
            remainingMinutes = mins + getResources().getString(R.string.label_mins);
        } else {
            remainingMinutes = mins + getResources().getString(R.string.label_min);
        }
        // Joins the two parts with " & " between the hours and the minutes.
        mHoursMinsLeft.setText(remainingHours + " & " + remainingMinutes);

        // Rebuilt on every call; removeAllViews first makes sure only one progress view is ever
        // shown.
        DashboardProgressView dashboardProgressView = new DashboardProgressView(getActivity(), pickupDate, dropOffDate);

        mProgressView.removeAllViews();
        mProgressView.addView(dashboardProgressView);
    }

}
