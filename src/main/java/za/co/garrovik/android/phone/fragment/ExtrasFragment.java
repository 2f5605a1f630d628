/*
 * Runs the optional-extras step of a booking. onCreate restarts two loaders. The booking loader
 * feeds updateView, which shows the fees and seeds the rental price. The extras loader feeds
 * addOptionalExtras, which builds one checkbox per extra row; each click adds or subtracts that
 * extra's amount from mClosingPrice and tracks its ref. Saved state carries the rental price and
 * the checked refs across recreation, and addOptionalExtras replays clicks for those refs. Next
 * writes the result back through saveUserData, then hands control to the activity through
 * OnFragmentInteractionListener.
 */
package za.co.garrovik.android.phone.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.ArrayList;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.activity.BookingActivity;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.db.contracts.BookingContract;
import za.co.garrovik.android.phone.db.dao.Booking;
import za.co.garrovik.android.phone.db.dao.OptionalExtras;
import za.co.garrovik.android.phone.helper.StringFormatter;
import za.co.garrovik.android.phone.loader.BookingLoader;
import za.co.garrovik.android.phone.loader.OptionalExtrasLoader;
import za.co.garrovik.android.phone.util.PrefUtils;
import za.co.garrovik.android.phone.widget.ThriftyCheckBoxView;

/**
 * Shows each optional extra as a checkbox and keeps a running total in mClosingPrice. The total
 * starts from the booking's rental price as this screen first loads it. When Next is pressed, the
 * selected extra refs and the total are written back to the booking row.
 */
public class ExtrasFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader ids; onLoadFinished switches on them to tell the booking cursor from the extras
     * cursor.
     */
    private static final int LOADER_BOOKING = 0;
    private static final int LOADER_EXTRAS = 1;
    /**
     * Bundle keys for the checked refs, which onSaveInstanceState writes and onViewCreated reads
     * back, and for the rental price before extras.
     */
    public static final String CHECKBOX_REFERENCE = "CHECKBOX_REFERENCE";
    private static final String RENTAL_PRICE = "RENTAL_PRICE";

    @InjectView(R.id.fragment_extras_next)
    Button mNext;
    @InjectView(R.id.activity_optional_extras_extras_layout)
    LinearLayout mExtrasLayout;
    @InjectView(R.id.fragment_extras_total_price)
    TextView mTotalPrice;
    @InjectView(R.id.fragment_extras_vpp)
    TextView mVehicleProtection;
    @InjectView(R.id.fragment_extras_asf)
    TextView mAirportSurcharge;
    @InjectView(R.id.fragment_extras_cf)
    TextView mContractFee;

    /**
     * Last booking row delivered by the booking loader; updateView reads the fees from this field.
     */
    Booking mBookingDetails;
    OptionalExtras mExtras;

    ArrayList<ThriftyCheckBoxView> mOptionalExtras;
    /**
     * Refs restored from saved state that addOptionalExtras will click again; null when the saved
     * bundle had no ref list.
     */
    ArrayList<String> mCheckboxRefArrayList;
    /**
     * Refs of the checked boxes in click order; saveUserData stores this list on the booking.
     */
    ArrayList<String> mOptionalExtrasRef;

    /**
     * Rental price plus the amounts of the checked extras. Example: a rental price of 500 with a
     * 50 extra checked gives 550, and unchecking it returns to 500.
     */
    double mClosingPrice;
    /**
     * The rental price before extras, 0 until the first booking load (or the saved state) gives
     * it. Next stores the total in the booking's rental price, so a later load leaves it as is.
     */
    double mRentalPrice;

    private OnFragmentInteractionListener mListener;

    public ExtrasFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment
     *
     * @return A new instance of fragment ExtrasFragment
     */
    public static ExtrasFragment newInstance() {
        ExtrasFragment fragment = new ExtrasFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring before the loaders start means updateView finds a non-zero price and does not
        // seed it again from the booking row.
        if(savedInstanceState != null) {
            mRentalPrice = savedInstanceState.getDouble(RENTAL_PRICE);
        }
        // restartLoader discards any existing loader with the same id, so each creation runs both
        // queries again and gets fresh cursors.
        getLoaderManager().restartLoader(LOADER_BOOKING, null, this);
        getLoaderManager().restartLoader(LOADER_EXTRAS, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_extras, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsManager.getInstance(getActivity()).trackScreen("Extras Screen");
        ((BookingActivity) getActivity()).setActionBarTitle("Optional Extras");
        // Saving happens only when a listener is attached, and before goToDetails, so the booking
        // row is updated before control passes on.
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mListener) {
                    saveUserData();

                    mListener.goToDetails();
                }
            }
        });

        // A new view brings new unchecked boxes, so the total starts again from the price before
        // extras.
        mClosingPrice = mRentalPrice;
        // Empty by default. A bundle without the key makes getStringArrayList return null, which
        // addOptionalExtras checks for.
        mCheckboxRefArrayList = new ArrayList<>();
        if(savedInstanceState != null) {
            mCheckboxRefArrayList = savedInstanceState.getStringArrayList(CHECKBOX_REFERENCE);
        }
    }

    /**
     * Looks up the booking row by the hash kept in preferences and copies it into a Booking. It
     * replaces only the extra refs and rental price, then writes the row back with the same
     * selection. If no row matches, nothing is written; the cursor is closed either way.
     */
    private void saveUserData()
    {
        ContentResolver resolver = getActivity().getContentResolver();

        String hash = PrefUtils.getPrefHashNumber(getActivity());
        Cursor cursor = resolver.query(BookingContract.getContentURI(), null, "hash =?", new String[] {hash}, null);

        if(null != cursor  && cursor.moveToFirst()) {
            Booking booking = new Booking(cursor);
            booking.setExtrarefs(mOptionalExtrasRef);
            booking.setRentalprice(mClosingPrice);
            resolver.update(BookingContract.getContentURI(), booking.getContentValues(), "hash =?", new String[] {hash});
        }
        if(null != cursor) {
            cursor.close();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener. Any other activity makes attach fail
            // with a message naming it.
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
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;

        // Returns a BookingLoader filtered by the preference hash or an OptionalExtrasLoader; any
        // other id yields null.
        switch (id) {
            case LOADER_BOOKING:
                String hash = PrefUtils.getPrefHashNumber(getActivity());
                loader = new BookingLoader(getActivity(), hash);
                break;
            case LOADER_EXTRAS:
                loader = new OptionalExtrasLoader(getActivity());
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // A booking cursor with no rows leaves the view unchanged. Any non-null extras cursor goes
        // to addOptionalExtras, which handles the empty case by adding no boxes.
        switch (cursorLoader.getId()) {
            case LOADER_BOOKING:
                if(cursor != null && cursor.moveToFirst()) {
                    mBookingDetails = new Booking(cursor);
                    updateView(mBookingDetails);
                }
                break;
            case LOADER_EXTRAS:
                if(cursor != null)
                    addOptionalExtras(cursor);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    private void addOptionalExtras(Cursor cursor) {
        // The ref list is recreated on every load, so it only holds refs clicked (or restored
        // below) after the latest extras load.
        mOptionalExtrasRef = new ArrayList<>();
        // Each row becomes a checkbox showing the description and formatted total price and
        // carrying the charge ref. amount is captured per row for that row's click listener.
        if(cursor.moveToFirst()) {
            do {
                OptionalExtras extras = new OptionalExtras(cursor);
                final ThriftyCheckBoxView checkBoxView = new ThriftyCheckBoxView(getActivity());
                checkBoxView.setDescription(extras.getDescription());

                final double amount = extras.getTotalPrice();
                checkBoxView.setAmount(StringFormatter.decimalFormat(amount));
                checkBoxView.setRef(extras.getChargeRef());
                checkBoxView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checkCheckBox runs first, so the branch below follows the box's state
                        // after the click. remove drops only the first matching ref.
                        checkBoxView.checkCheckBox();

                        if(checkBoxView.isChecked()) {
                            mClosingPrice = mClosingPrice + amount;
                            mTotalPrice.setText(StringFormatter.decimalFormat(mClosingPrice));
                            mOptionalExtrasRef.add(checkBoxView.getRef());
                        }
                        else {
                            mClosingPrice = mClosingPrice - amount;
                            mTotalPrice.setText(StringFormatter.decimalFormat(mClosingPrice));
                            mOptionalExtrasRef.remove(checkBoxView.getRef());
                        }
                    }
                });

                mExtrasLayout.addView(checkBoxView);
            }while (cursor.moveToNext());
        }
        // Re-check the boxes that were selected before the state was saved
        if(mCheckboxRefArrayList != null) {
            // Each saved ref is compared with every row, so a ref shared by two rows clicks both.
            for(int i = 0; i < mCheckboxRefArrayList.size(); i++) {
                for (int j = 0; j < mExtrasLayout.getChildCount(); j++) {
                    ThriftyCheckBoxView checkBoxView = (ThriftyCheckBoxView) mExtrasLayout.getChildAt(j);
                    if(mCheckboxRefArrayList.get(i).equals(checkBoxView.getRef())) {
                        // A click, so the amount and the ref are counted as when the user checked it.
                        checkBoxView.performClick();
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble(RENTAL_PRICE, mRentalPrice);

        // The saved refs are read from the boxes themselves, not from mOptionalExtrasRef. If the
        // view was never created, no ref list is put, and the restore in onViewCreated gets null.
        ArrayList<String> checkboxRefArrayList = new ArrayList<>();
        if(mExtrasLayout != null) {
            for (int i = 0; i < mExtrasLayout.getChildCount(); i++) {
                ThriftyCheckBoxView checkBoxView = (ThriftyCheckBoxView) mExtrasLayout.getChildAt(i);
                if(checkBoxView.isChecked()) {
                    checkboxRefArrayList.add(checkBoxView.getRef());
                }
            }

            outState.putStringArrayList(CHECKBOX_REFERENCE, checkboxRefArrayList);
        }
    }

    private void updateView(Booking bookingDetails) {
        if(bookingDetails == null) {
            return;
        }
        // Seeds the price only while it is still 0. The price is added to mClosingPrice rather
        // than assigned, which keeps extras already checked counted. Example: extras worth 50
        // checked first, then a rental price of 500 arrives, giving 550.
        if(mRentalPrice == 0) {
            mRentalPrice = mBookingDetails.getRentalprice();
            mClosingPrice += mRentalPrice;
        }
        mTotalPrice.setText(StringFormatter.decimalFormat(mClosingPrice));
        mVehicleProtection.setText(StringFormatter.decimalFormat(mBookingDetails.getVehicleprotection()));
        mAirportSurcharge.setText(StringFormatter.decimalFormat(mBookingDetails.getAirportsurcharge()));
        mContractFee.setText(StringFormatter.decimalFormat(mBookingDetails.getContractfee()));
    }

    /**
     * Implemented by the host activity; goToDetails is called after Next has saved the selection.
     */
    public interface OnFragmentInteractionListener {
        void goToDetails();
    }
}
