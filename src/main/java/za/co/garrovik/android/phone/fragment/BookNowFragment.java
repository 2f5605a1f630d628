/*
 * Shows the booking form, where the user chooses pickup and drop-off branches, dates, times, a
 * vehicle category and a sponsored flag, then stores the booking and hands control to the host
 * activity. Two loaders fill the branch and vehicle category spinners. Date and time dialogs are
 * shown as child fragments and report back through onDateSelected and onTimeSelected, which update
 * both the labels and the strings that DateTimeFormatHelper later parses. On Next, checks run
 * before SaveUserData replaces the stored booking and the host's onNextClicked is called.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import org.joda.time.DateTime;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.adapter.BranchSpinnerAdapter;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.db.contracts.BookingContract;
import za.co.garrovik.android.phone.db.dao.Booking;
import za.co.garrovik.android.phone.db.dao.Details;
import za.co.garrovik.android.phone.helper.DateTimeFormatHelper;
import za.co.garrovik.android.phone.helper.StringFormatter;
import za.co.garrovik.android.phone.loader.BranchLoader;
import za.co.garrovik.android.phone.loader.VehicleCategoryLoader;
import za.co.garrovik.android.phone.util.CursorUtils;
import za.co.garrovik.android.phone.util.ListenerHolder;
import za.co.garrovik.android.phone.util.NetworkUtil;
import za.co.garrovik.android.phone.util.PrefUtils;

public class BookNowFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		ListenerHolder.DateListener, ListenerHolder.TimeListener {

    /**
     * Set in onAttach from the host activity and cleared in onDetach; the Next handler does
     * nothing while it is null.
     */
    private OnFragmentInteractionListener mListener;

    @InjectView(R.id.book_now_next)
    Button mNext;

    @InjectView(R.id.fragment_booknow_spinner_pickup)
    Spinner mSpinnerPickUp;

    @InjectView(R.id.fragment_booknow_spinner_drop)
    Spinner mSpinnerDropOff;

    @InjectView(R.id.fragment_booking_date_pickup)
    TextView mPickUpDate;

    @InjectView(R.id.fragment_booking_date_dropoff)
    TextView mDropOffDate;

    @InjectView(R.id.fragment_booking_time_pickup)
    TextView mTimePickUp;

    @InjectView(R.id.fragment_booking_time_dropoff)
    TextView mTimeDropOff;

    @InjectView(R.id.fragment_booknow_sponsored_booking)
    CheckBox mSponsoredBooking;

    @InjectView(R.id.fragment_booknow_days)
    TextView mBookingOfDays;

    @InjectView(R.id.fragment_booking_vehicle_select)
    Spinner mVehicleCategorySpinner;

	/**
	 * One adapter serves both location spinners, so a single cursor swap fills the pickup and
	 * drop-off lists.
	 */
	BranchSpinnerAdapter mBranchSpinnerAdapter;

	VehicleCategorySpinnerAdapter mVehicleCategorySpinnerAdapter;

    /**
     * Date strings that are set in setDates and onDateSelected and parsed together with the
     * matching time string.
     */
    private String mBookingDropOffDate;
    private String mBookingPickUpDate;

    private String mBookingDropOffLocation;
    private String mBookingPickUpLocation;

    /**
     * Time strings in hours and minutes, such as 10:00, kept equal to the text of the time labels.
     */
    private String mBookingDropOffTime;
    private String mBookingPickUpTime;

    /**
     * Months are zero based here: setDates subtracts one from Joda's month and onDateSelected adds
     * one back through pad. These fields seed the DateFragment dialogs.
     */
    private int mPickUpMonth;
    private int mPickUpDay;
    private int mPickUpYear;

    private int mDropOffMonth;
    private int mDropOffDay;
    private int mDropOffYear;

    /**
     * Holds the last result of numberOfDaysFromToday.
     */
    private int mDays;

    /**
     * Loader ids, also used in onLoadFinished to tell the two loaders apart.
     */
    public static final int BRANCH_LOADER           = 0;
	public static final int VEHICLE_CAT_LOADER      = 1;

    public static BookNowFragment newInstance() {
        BookNowFragment fragment = new BookNowFragment();
        return fragment;
    }

    /**
     * Puts the specials group into the fragment's arguments under the key special_group.
     */
    public static BookNowFragment newInstance(String specialsGroup) {
        BookNowFragment fragment = new BookNowFragment();

        Bundle args = new Bundle();

        args.putString("special_group", specialsGroup);
        fragment.setArguments(args);
        return fragment;
    }

    public BookNowFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restartLoader discards any earlier loader with the same id, so both lists are queried
        // again. Results go to onLoadFinished, which swaps them into the adapters created in
        // onViewCreated.
        getLoaderManager().restartLoader(BRANCH_LOADER, null, this);
		getLoaderManager().restartLoader(VEHICLE_CAT_LOADER, null, this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the form appears, since inputs are chosen through
        // spinners, dialogs and a checkbox.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return inflater.inflate(R.layout.fragment_book_now, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Set on click listener for button
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, and the first one that fails shows a toast and stops.
                // Pickup must come before drop-off, a sponsored booking needs pickup at least two
                // whole days away, the device must be online, and all three spinners must have
                // entries.
                if (mListener != null) {
                    if (validateDate()) {
                        // numberOfDaysFromToday drops partial days, so a pickup 47 hours from now
                        // counts as 1 and shows the sponsored warning.
                        if(mSponsoredBooking.isChecked() && numberOfDaysFromToday() < 2 ) {
                            Toast.makeText(getActivity(), R.string.message_sponsored_booking_warning, Toast.LENGTH_SHORT).show();
                        } else {
                            if (NetworkUtil.isNetworkConnected(getActivity())) {
                                if (checkPickupDropoff()) {
                                    SaveUserData();
                                    mListener.onNextClicked();
                                } else {
                                    Toast.makeText(getActivity(), "Locations and vehicle category has no values. Please check.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), R.string.message_error_no_internet_connection, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please Enter a valid date", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

		// Both adapters start with no cursor; onLoadFinished gives them their rows.
		mBranchSpinnerAdapter = new BranchSpinnerAdapter(null);
		mVehicleCategorySpinnerAdapter = new VehicleCategorySpinnerAdapter(getActivity(),
                null, 0);

		mSpinnerPickUp.setAdapter(mBranchSpinnerAdapter);
		mSpinnerDropOff.setAdapter(mBranchSpinnerAdapter);
		mVehicleCategorySpinner.setAdapter(mVehicleCategorySpinnerAdapter);

        // The date and time strings must be filled here before Next is tapped, because
        // validateDate, setNumberOfDays and SaveUserData parse them.
        setDates();
        setTimes();

        AnalyticsManager.getInstance(getActivity())
                .trackScreen("Book Now Screen");
    }

    /**
     * This method saves the user data into the database
     */
    private void SaveUserData() {

        // Save booking info to database
        Log.i("BookNowFragment", "SaveUserData starting");
        // Used only to log how long the save takes.
        long start = System.currentTimeMillis();
        ContentResolver cr = getActivity().getContentResolver();

        String hash = PrefUtils.getPrefHashNumber(getActivity());
        int branchPickUpPosition = mSpinnerPickUp.getSelectedItemPosition();
        int branchDropOffPosition = mSpinnerDropOff.getSelectedItemPosition();

        // Spinner positions are mapped to branch codes through the shared branch adapter.
        mBookingPickUpLocation = mBranchSpinnerAdapter.getBranchCode(branchPickUpPosition);
        mBookingDropOffLocation = mBranchSpinnerAdapter.getBranchCode(branchDropOffPosition);

        // Each date string is joined with its time string into a DateTime for the booking details.
        DateTime formattedBookingPickUpDateTime = DateTimeFormatHelper.DayMonthYearTimeZone(mBookingPickUpDate, mBookingPickUpTime);
        DateTime formattedBookingDropOffDateTime = DateTimeFormatHelper.DayMonthYearTimeZone(mBookingDropOffDate, mBookingDropOffTime);

        // Clean up old booking
        cr.delete(BookingContract.getContentURI(), null, null);

        // Create new booking
        Booking booking = new Booking();
        // The delete just before this passes no selection and so removes every stored booking;
        // after the insert this booking is the only one left.
        booking.setHash(hash);

        Details details = new Details();
        details.setPickuplocation(mBookingPickUpLocation);
        details.setDropOffLocation(mBookingDropOffLocation);
        details.setDropoffdatetime(formattedBookingDropOffDateTime);
        details.setPickupdatetime(formattedBookingPickUpDateTime);

        booking.setDetails(details);
        // The sponsored flag is read straight from the checkbox at save time.
        booking.setSponsored(mSponsoredBooking.isChecked());

        // Save booking
        cr.insert(BookingContract.getContentURI(), booking.getContentValues());

        // Save selected vehicle category
        String vehicleCategory = mVehicleCategorySpinnerAdapter.getVehicleCategory(mVehicleCategorySpinner.getSelectedItemPosition());
        // getVehicleCategory returns null for position -1, a closed cursor or a position past the
        // last row; CARS is stored in that case.
        if(vehicleCategory == null) {
            vehicleCategory = "CARS";
        }

        PrefUtils.setPrefVehicleCat(getActivity(), vehicleCategory);

        long elapsed = System.currentTimeMillis() - start;
        Log.i("BookNowFragment", "SaveUserData: " + elapsed + "ms");
    }

    /**
     * Sets up the time picker widgets
     */
    private void setTimes() {
        // Both times start at 10:00, and the booking strings are set together with the labels so
        // parsing works before any dialog is opened.
        final String time = "10:00";

        mTimePickUp.setText(time);
        mTimeDropOff.setText(time);

        mBookingPickUpTime = time;
        mBookingDropOffTime = time;

        mTimePickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any dialog already tagged dialog is removed in the same transaction before the
                // new one is added, so only one picker shows at a time. commitAllowingStateLoss
                // lets the tap commit even after state is saved, but the dialog may then be lost
                // on restore.
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }

                // The current label text seeds the picker, and true marks the pickup side so
                // onTimeSelected updates the pickup fields.
                TimeFragment frag = TimeFragment.newInstance(mTimePickUp.getText().toString(), true);
                ft.add(frag, "dialog");
                ft.commitAllowingStateLoss();
            }
        });

        mTimeDropOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }

                // false marks the drop-off side for onTimeSelected.
                TimeFragment frag = TimeFragment.newInstance(mTimeDropOff.getText().toString(), false);
                ft.add(frag, "dialog");
                ft.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Handles the date picker dialog widgets
     */
    private void setDates() {

        // Pickup defaults to tomorrow and drop-off to the day after; the month is stored zero
        // based to match the DateFragment arguments.
        mPickUpDay = DateTime.now().getDayOfMonth() + 1;
        mPickUpMonth = DateTime.now().getMonthOfYear() - 1;
        mPickUpYear = DateTime.now().getYear();

        mDropOffDay = DateTime.now().getDayOfMonth() + 2;
        mDropOffMonth = DateTime.now().getMonthOfYear() - 1;
        mDropOffYear = DateTime.now().getYear();

        // Tomorrow to the day after, with equal times, is exactly one day, so the label starts as
        // 1 Day without calling setNumberOfDays.
        mBookingOfDays.setText("1 Day");
        mPickUpDate.setText(DateTimeFormatHelper.dayMonthYear(DateTime.now().plusDays(1)));
        mDropOffDate.setText(DateTimeFormatHelper.dayMonthYear(DateTime.now().plusDays(2)));

        // Booking strings are built from the same two days as the labels above them.
        mBookingPickUpDate = DateTimeFormatHelper.bookingDateFormat(DateTime.now().plusDays(1));
        mBookingDropOffDate = DateTimeFormatHelper.bookingDateFormat(DateTime.now().plusDays(2));

        //Set the up date picker
        mPickUpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }

                // The stored day, month and year seed the dialog, so it reopens on the last chosen
                // pickup date; true marks the pickup side.
                DateFragment frag = DateFragment.newInstance(mPickUpDay, mPickUpMonth, mPickUpYear, true, false);
                ft.add(frag, "dialog");
                ft.commitAllowingStateLoss();
            }
        });

        //Set the drop off date picker
        mDropOffDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }

                DateFragment frag = DateFragment.newInstance(mDropOffDay, mDropOffMonth, mDropOffYear, false, false);
                ft.add(frag, "dialog");
                ft.commitAllowingStateLoss();
            }
        });

    }

    /**
     * This method ensures populated locations and a valid vehicle category
     *
     * @return boolean
     */
    public boolean checkPickupDropoff() {

		// count starts at 3 and drops once for each spinner that is missing or empty, so true is
		// returned only when all three have at least one item.
		boolean isNotNull = false;
		int count = 3;

		if (mSpinnerPickUp == null || mSpinnerPickUp.getCount() == 0) {
			--count;
		}

		if (mSpinnerDropOff == null || mSpinnerDropOff.getCount() == 0) {
			--count;
		}

		if (mVehicleCategorySpinner == null || mVehicleCategorySpinner.getCount() == 0) {
			--count;
		}

		if (count == 3) {
			isNotNull = true;
		}

		return isNotNull;
	}


	/**
	 * This method provides date validation
	 *
	 * @return boolean
	 */
    public boolean validateDate() {
        boolean isValid = false;
        int comparison;

        DateTime bookingPickupDate = DateTimeFormatHelper.DayMonthYearTimeZone(mBookingPickUpDate, mBookingPickUpTime);
        DateTime bookingDropOffDate = DateTimeFormatHelper.DayMonthYearTimeZone(mBookingDropOffDate, mBookingDropOffTime);

        // Joda's compareTo returns -1, 0 or 1. Only -1, meaning pickup is strictly before
        // drop-off, sets isValid; equal instants and a later pickup return false.
        comparison = bookingPickupDate.compareTo(bookingDropOffDate);

        switch (comparison) {
            case -1:
                isValid = true;
                break;
            case 0:
                break;
            case 1:
                break;
        }
        return isValid;
    }

    /**
     * This method sets the number of days the booking will be for
     */
    private void setNumberOfDays() {
        // Counts started 24-hour periods: the difference is divided by a day and any positive
        // remainder rounds up. For example, pickup at 10:00 on one day and drop-off at 12:00 two
        // days later is 50 hours, which is 2 days plus 2 hours, so 3 Days.
        long daysInMilli = 24L * 60 * 60 * 1000;

        long pickUp = DateTimeFormatHelper.DayMonthYearTimeZone(mBookingPickUpDate, mBookingPickUpTime).getMillis();
        long dropOff = DateTimeFormatHelper.DayMonthYearTimeZone(mBookingDropOffDate, mBookingDropOffTime).getMillis();

        long diff = dropOff - pickUp;

        long days = diff / daysInMilli;

        if (diff % daysInMilli > 0) {
            days = days + 1;
        }
        // A count below zero blanks the label, zero shows 1 Day, one shows 1 Day and larger counts
        // use the plural.
        if (days < 0) {
            mBookingOfDays.setText("");
        } else if (days == 0) {
            mBookingOfDays.setText("1 Day");
        } else if (days > 1) {
            mBookingOfDays.setText(days + " Days");
        } else {
            mBookingOfDays.setText(days + " Day");
        }
    }

    /**
     * This method provides the number of whole days from now until pickup
     *
     * @return number of days until pickup
     */
    private int numberOfDaysFromToday() {
        // Integer division drops partial days. A pickup 47 hours ahead gives 1, and a pickup
        // already past gives zero or a negative number.
        mDays = 0;
        long daysInMilli = 24L * 60 * 60 * 1000;

        long pickUp = DateTimeFormatHelper.DayMonthYearTimeZone(mBookingPickUpDate, mBookingPickUpTime).getMillis();
        long today = DateTime.now().getMillis();

        long diff = pickUp - today;

        mDays = (int) (diff / daysInMilli);

        return mDays;
    }

    /**
     * Pads to two digits for the booking date string: 7 becomes 07, while 12 stays 12.
     */
    private static String pad(int c) {
        return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails at once when the host does not implement the listener, and the error is
        // rethrown with a message that names the activity.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {

        // Any id other than the two loader constants returns null.
        Loader<Cursor> loader = null;

        switch (id) {

            case BRANCH_LOADER:
                loader = new BranchLoader(getActivity());
                break;
			case VEHICLE_CAT_LOADER:
				loader = new VehicleCategoryLoader(getActivity());
				break;

        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		// The branch cursor is swapped in, and both location spinners start on the position the
		// adapter reports for the branch JNB AIR.
		switch (loader.getId()) {
			case BRANCH_LOADER:

                if (cursor != null) {
                    mBranchSpinnerAdapter.swapCursor(cursor);

                    int initialPos = mBranchSpinnerAdapter.getBranchPosition("JNB AIR");

                    mSpinnerDropOff.setSelection(initialPos);
                    mSpinnerPickUp.setSelection(initialPos);
                }

                break;
			// A null cursor leaves the category adapter's rows unchanged.
			case VEHICLE_CAT_LOADER:
				if (cursor != null) {
					mVehicleCategorySpinnerAdapter.swapCursor(cursor);
				}
				break;
		}
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    /**
     * ViewHolder for spinner items
     */
    public class ViewHolder {
        /**
         * A new holder is built for every bound row in VehicleCategorySpinnerAdapter.bindView, and
         * its constructor runs the injector that finds spinner_text in the row.
         */
        @InjectView(R.id.spinner_text)
        TextView spinnerItem;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

	/**
	 * Shows the name column of each vehicle category row in a spinner_item view and maps a
	 * selected position back to that name.
	 */
	private class VehicleCategorySpinnerAdapter extends CursorAdapter {

		private LayoutInflater mLayoutInflater;
		/**
		 * Set by the constructor and by each bindView call, not by swapCursor; getVehicleCategory
		 * reads the selected row from it.
		 */
		Cursor mCursor;

		public VehicleCategorySpinnerAdapter(Context context, Cursor c, int flags) {
			super(context, c, flags);
			mCursor = c;
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
			return mLayoutInflater.inflate(R.layout.spinner_item, viewGroup, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			mCursor = cursor;
			ViewHolder viewHolder = new ViewHolder(view);
			viewHolder.spinnerItem.setText(CursorUtils.getString(cursor, "name"));
		}

		public String getVehicleCategory(int position) {

			// All three conditions must hold: a non-negative position, an open cursor, and a
			// successful moveToPosition, which returns false past the last row and so gives null.
			if(position > -1 && !mCursor.isClosed() && mCursor.moveToPosition(position)) {
				return CursorUtils.getString(mCursor, "name");
			}

			return null;
		}
	}


    /**
     * Implemented by the host activity; onNextClicked is called only after every check passes and
     * the booking has been saved.
     */
    public interface OnFragmentInteractionListener {

        public void onNextClicked();
    }

    /**
     * Receives a picked time and updates the label and booking string of the side given by
     * isPickup, then recomputes the day count.
     */
    @Override
    public void onTimeSelected(String time, boolean isPickup) {
        if (isPickup) {
            mTimePickUp.setText(time);
            mBookingPickUpTime = time;
        } else {
            mTimeDropOff.setText(time);
            mBookingDropOffTime = time;
        }

        setNumberOfDays();
    }

    /**
     * The month arrives zero based and is stored as is for the label and the next dialog, while
     * pad(month + 1) builds the booking string; day 5 with month index 2 gives 05-03 followed by
     * the year.
     */
    @Override
    public void onDateSelected(int day, int month, int year, boolean isPickup) {

        if (isPickup) {
            mPickUpDay = day;
            mPickUpMonth = month;
            mPickUpYear = year;

            mPickUpDate.setText(StringFormatter.date(mPickUpDay, mPickUpMonth, mPickUpYear));

            mBookingPickUpDate = String.format("%s-%s-%s", pad(day), pad(month + 1), year);

        } else {
            mDropOffDay = day;
            mDropOffMonth = month;
            mDropOffYear = year;

            mDropOffDate.setText(StringFormatter.date(mDropOffDay, mDropOffMonth, mDropOffYear));

            mBookingDropOffDate = String.format("%s-%s-%s", pad(day), pad(month + 1), year);

        }

        setNumberOfDays();

    }
}
