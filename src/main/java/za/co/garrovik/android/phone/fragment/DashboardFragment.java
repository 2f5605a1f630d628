/*
 * Shows a dashboard for the signed-in user: a welcome line with name and points, buttons for past
 * and upcoming rentals, and either a countdown with a progress view for a rental in progress or a
 * no-rental panel with a Book Now button. onCreate starts two cursor loaders. onLoadFinished sends
 * the user-detail cursor to updateUserDetails. For the rentals cursor it sets three flags and
 * keeps the current rental, then updateRentalButtons styles the buttons and, when a rental is
 * current, displayRentalProgress fills the countdown. Clicks open RentalDetailActivity with a
 * time-state extra, and Book Now goes to the host activity, which onAttach requires to implement
 * OnBookNowListener.
 */
package za.co.garrovik.android.phone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import org.joda.time.DateTime;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.activity.RentalDetailActivity;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.db.dao.Rental;
import za.co.garrovik.android.phone.db.dao.UserDetails;
import za.co.garrovik.android.phone.loader.RentalLoader;
import za.co.garrovik.android.phone.loader.UserDetailLoader;
import za.co.garrovik.android.phone.util.CursorUtils;
import za.co.garrovik.android.phone.util.ListenerHolder;
import za.co.garrovik.android.phone.util.PrefUtils;
import za.co.garrovik.android.phone.widget.DashboardProgressView;

public class DashboardFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ids; the same values pick the loader in onCreateLoader and the branch in
     * onLoadFinished.
     */
    public static final int LOADER_USER_DETAIL = 0;
    public static final int LOADER_RENTALS = 1;
    /**
     * Intent extra key under which the current rental's contract number is sent, as a String, to
     * RentalDetailActivity.
     */
    public static final String CONTRACT_NUMBER = "CONTRACT_NUMBER";

    /**
     * These view fields stay package-private because DashboardFragment$$ViewInjector assigns and
     * clears them directly; onViewCreated uses mProgressView and mBookNow without null checks.
     */
    @InjectView(za.co.garrovik.android.phone.R.id.fragment_dashboard_welcome)
    TextView mWelcomeText;
    @InjectView(za.co.garrovik.android.phone.R.id.fragment_dashboard_my_bucks)
    TextView mMyBucks;

    @InjectView(za.co.garrovik.android.phone.R.id.progress_view_container)
    LinearLayout mProgressView;

    @InjectView(za.co.garrovik.android.phone.R.id.fragment_dashboard_book_now_button)
    Button mBookNow;

    @InjectView(za.co.garrovik.android.phone.R.id.fragment_dashboard_display_no_rental)
    LinearLayout mNoRentalLayout;
    @InjectView(za.co.garrovik.android.phone.R.id.fragment_dashboard_display)
    LinearLayout mCurrentLayout;
    @InjectView(R.id.time_left_days)
    TextView mDaysLeft;
    @InjectView(za.co.garrovik.android.phone.R.id.time_left_hrs_min)
    TextView mHoursMinsLeft;

    @InjectView(R.id.previous_rentals)
    LinearLayout mPreviousRentalButton;
    @InjectView(R.id.upcoming_rentals)
    LinearLayout mUpComingRentalButton;
    @InjectView(R.id.previous_rental_image)
    ImageView mPreviousRentalImage;
    @InjectView(R.id.previous_rentals_label)
    TextView mPreviosRentalLabel;
    @InjectView(R.id.upcoming_rental_image)
    ImageView mUpcomingRentalImage;
    @InjectView(R.id.upcoming_rentals_label)
    TextView mUpcomingRentalLabel;

    /**
     * The only optional view: the layout may lack the helpline button, so this field can be null
     * and is checked before use.
     */
    @InjectView(R.id.fragment_dashboard_helpline_button)
    @Optional
    Button mHelpline;

    /**
     * Set from the host activity in onAttach and cleared in onDetach, so a Book Now click after
     * detach does nothing.
     */
    ListenerHolder.OnBookNowListener mListener;
    /**
     * Filled by the rentals load; the three flags are independent, so one result can set all of
     * them.
     */
    boolean mHasPastRentals, mHasFutureRentals, mHasCurrentRental;

    /**
     * The in-progress rental from the latest rentals load, or null when none is in progress.
     */
    Rental mRental;


    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restartLoader discards any existing loader with the same id, so each creation of the
        // fragment queries afresh instead of reusing an earlier cursor.
        getLoaderManager().restartLoader(LOADER_USER_DETAIL, null, this);
        getLoaderManager().restartLoader(LOADER_RENTALS, null, this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(za.co.garrovik.android.phone.R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A progress view with no times fills the container until a current rental is loaded;
        // removeAllViews keeps the container from holding more than one progress view.
        DashboardProgressView dashboardProgressView = new DashboardProgressView(getActivity(), null, null);
        mProgressView.removeAllViews();
        mProgressView.addView(dashboardProgressView);


        mBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.goToBookNow();
                }
            }
        });

        // ACTION_DIAL only opens the dialer with the fixed number filled in; the user still places
        // the call.
        if (mHelpline != null) {
            mHelpline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:+27 11 555 0100"));
                    startActivity(intent);
                }
            });
        }

        AnalyticsManager.getInstance(getActivity()).trackScreen("DashBoard Screen");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        switch (id) {
            case LOADER_USER_DETAIL:
                // The user-detail query is keyed by the session number saved in preferences.
                loader = new UserDetailLoader(getActivity(), PrefUtils.getPrefSessionNumber(getActivity()));
                break;
            case LOADER_RENTALS:
                loader = new RentalLoader(getActivity());
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_USER_DETAIL:
                // Only the first row of the user-detail cursor is read; an empty or null cursor
                // leaves the welcome and points text unchanged.
                if (data != null && data.moveToFirst()) {
                    UserDetails userDetails = new UserDetails(data);
                    updateUserDetails(userDetails);
                }
                break;

            case LOADER_RENTALS:
                // Each result is classified afresh, so a rental that has ended or gone keeps no flag.
                mHasPastRentals = mHasFutureRentals = mHasCurrentRental = false;
                mRental = null;
                if (data != null && data.moveToFirst()) {
                    // One timestamp is taken before the loop so every row is compared against the
                    // same instant.
                    long currentTimeStamp = DateTime.now().getMillis();
                    do {
                        long pickUpTimeStamp = CursorUtils.getLong(data, "pickup_date_time");
                        long dropOffTimeStamp = CursorUtils.getLong(data, "dropoff_date_time");
                        // Comparisons are strict. With now = 1000: pickup 2000 and drop-off 3000
                        // is future; 500 and 800 is past; 500 and 2000 is current. A row whose
                        // pickup or drop-off equals now exactly, such as pickup 1000, matches no
                        // branch and sets no flag.
                        if (currentTimeStamp < pickUpTimeStamp && currentTimeStamp < dropOffTimeStamp) { // future rental.
                            mHasFutureRentals = true;
                        } else if (pickUpTimeStamp < currentTimeStamp && dropOffTimeStamp < currentTimeStamp) {
                            mHasPastRentals = true;
                        } else if ((pickUpTimeStamp < currentTimeStamp) && (currentTimeStamp < dropOffTimeStamp)) {
                            mHasCurrentRental = true;
                            // If several rows are current, each overwrites mRental, so the last
                            // one in cursor order is the one shown.
                            mRental = new Rental(data);
                        }
                    } while (data.moveToNext());
                }

                // Runs even when the cursor is null or empty, so with all flags false both buttons
                // turn grey and the no-rental panel shows.
                updateRentalButtons();

                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private void updateRentalButtons() {
        // Without upcoming rentals the icon is greyed and disabled; with them it is tinted and the
        // whole row opens the upcoming list.
        if (!mHasFutureRentals) {
            mUpcomingRentalImage.setEnabled(false);
            mUpcomingRentalImage.setClickable(false);
            mUpcomingRentalImage.setColorFilter(getResources().getColor(R.color.grey));
            mUpcomingRentalLabel.setTextColor(getResources().getColor(R.color.grey));
        } else {
            mUpcomingRentalImage.setColorFilter(getResources().getColor(R.color.blue_500));
            mUpcomingRentalLabel.setTextColor(getResources().getColor(R.color.black));

            mUpComingRentalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RentalDetailActivity.class);
                    // 2 = upcoming rentals
                    intent.putExtra(Constants.TIME_STATE, Constants.UPCOMING);
                    startActivity(intent);
                }
            });
        }

        if (!mHasPastRentals) {
            mPreviousRentalImage.setEnabled(false);
            mPreviousRentalImage.setClickable(false);
            mPreviousRentalImage.setColorFilter(getResources().getColor(R.color.grey));
            mPreviosRentalLabel.setTextColor(getResources().getColor(R.color.grey));
        } else {
            mPreviousRentalImage.setColorFilter(getResources().getColor(R.color.blue_500));
            mPreviosRentalLabel.setTextColor(getResources().getColor(R.color.black));

            mPreviousRentalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RentalDetailActivity.class);
                    // 0 = previous rentals
                    intent.putExtra(Constants.TIME_STATE, Constants.PAST);
                    startActivity(intent);
                }
            });
        }

        // mHasCurrentRental is set only together with mRental, so when it is true mRental is
        // non-null here and the progress branch runs.
        if (!mHasCurrentRental) {
            mNoRentalLayout.setVisibility(View.VISIBLE);
            mCurrentLayout.setVisibility(View.GONE);
            mProgressView.setEnabled(false);
            mProgressView.setClickable(false);
        } else if (mRental != null) {
            displayRentalProgress(mRental.getPickupDateTime(), mRental.getDropOffDateTime());
            mProgressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contract number is read from mRental when the view is clicked, not when
                    // the listener is set.
                    Intent intent = new Intent(getActivity(), RentalDetailActivity.class);
                    // 1 = current rental
                    intent.putExtra(Constants.TIME_STATE, Constants.PRESENT);
                    intent.putExtra(CONTRACT_NUMBER, String.valueOf(mRental.getContractNumber()));
                    startActivity(intent);
                }
            });
        }
    }

    private void displayRentalProgress(DateTime pickupTime, DateTime dropOffTime) {
        mNoRentalLayout.setVisibility(View.GONE);
        mCurrentLayout.setVisibility(View.VISIBLE);

        // Time left until drop-off in milliseconds; it is split into whole days, hours and minutes
        // by division and remainder, and leftover seconds are dropped.
        long different = dropOffTime.getMillis() - DateTime.now().getMillis();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Example: 97,500,000 ms left gives 97,500,000 / 86,400,000 = 1 day, remainder 11,100,000;
        // that gives 3 hours, remainder 300,000; that gives 5 minutes, shown with the singular day
        // label and plural hour and minute labels.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;

        // Only exactly 1 takes the singular day label; 0 and 2 or more take the plural.
        if (elapsedDays == 1) {
            mDaysLeft.setText(String.format(getResources().getString(R.string.label_day), elapsedDays));
        } else {
            mDaysLeft.setText(String.format(getResources().getString(R.string.label_days), elapsedDays));
        }

        // Hours and minutes use the plural label only above 1, so 0 and 1 both take the singular;
        // the number is joined straight to the label text.
        String hrs = elapsedHours > 1 ? elapsedHours + getResources().getString(R.string.label_hrs) : elapsedHours + getResources().getString(R.string.label_hr);
        String mins = elapsedMinutes > 1 ? elapsedMinutes + getResources().getString(R.string.label_mins) : elapsedMinutes + getResources().getString(R.string.label_min);
        mHoursMinsLeft.setText(hrs + " & " + mins);

        // Replaces the placeholder from onViewCreated with a progress view built from this
        // rental's pickup and drop-off times.
        DashboardProgressView dashboardProgressView = new DashboardProgressView(getActivity(), pickupTime, dropOffTime);
        mProgressView.removeAllViews();
        mProgressView.addView(dashboardProgressView);
    }

    private void updateUserDetails(UserDetails userDetails) {
        mWelcomeText.setText("Welcome " + userDetails.getName());
        mMyBucks.setText("MyBucks " + userDetails.getTotalPoints());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnBookNowListener, otherwise attaching fails with a
        // ClassCastException naming the activity; a listener already set is kept.
        if (mListener == null) {
            try {
                mListener = (ListenerHolder.OnBookNowListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnBookNowListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mListener != null) {
            mListener = null;
        }
    }
}
