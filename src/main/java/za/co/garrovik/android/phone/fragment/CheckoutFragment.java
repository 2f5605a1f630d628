/*
 * Runs the booking checkout screen. Two cursor loaders fill the form from the stored booking row
 * and the user details, and the user enters card and contact data. On a valid submit, checkout()
 * writes the details into the booking row and starts PaymentService with the card number and CVV.
 * The outcome comes back through the booking row itself: each time the booking loader delivers the
 * row, onLoadFinished reads its response code and shows the form again, opens the 3-D Secure
 * screen for code 17, or leaves the screen as it is. The 3-D Secure result handled in
 * onActivityResult writes a new response code to the same row, which closes the loop.
 */
package za.co.garrovik.android.phone.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.andreabaccega.widget.FormEditText;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.activity.BookingActivity;
import za.co.garrovik.android.phone.activity.ThreeDSecureActivity;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.db.contracts.BookingContract;
import za.co.garrovik.android.phone.db.dao.Booking;
import za.co.garrovik.android.phone.db.dao.UserDetails;
import za.co.garrovik.android.phone.helper.StringFormatter;
import za.co.garrovik.android.phone.loader.BookingLoader;
import za.co.garrovik.android.phone.loader.UserDetailLoader;
import za.co.garrovik.android.phone.service.PaymentService;
import za.co.garrovik.android.phone.service.ThreeDSecureService;
import za.co.garrovik.android.phone.util.Generic;
import za.co.garrovik.android.phone.util.ListenerHolder;
import za.co.garrovik.android.phone.util.NetworkUtil;
import za.co.garrovik.android.phone.util.PrefUtils;

/**
 * Implements the loader callbacks for both loaders by id, and TimeListener so the flight time
 * picker can hand back the chosen time.
 */
public class CheckoutFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        ListenerHolder.TimeListener {

    /**
     * These are saved-state keys. The five card keys store the typed card fields so onViewCreated
     * can put them back after the fragment is recreated.
     */
    public static final String PROCESSING_PAYMENT = "PROCESSING_PAYMENT";
    public static final String CARD_NUMBER = "card_number";
    public static final String NAME_ON_CARD = "name_on_card";
    public static final String EXPIRY_YEAR = "expiry_year";
    public static final String EXPIRY_MONTH = "expiry_month";
    public static final String CVV_NUMBER = "cvv_number";
    /**
     * Selects the 3-D Secure branch in onActivityResult, while MY_SCAN_REQUEST_CODE selects the
     * card scan branch.
     */
    public static final int THREE_D_SECURE_REQUEST_CODE = 3;

    private static final int MY_SCAN_REQUEST_CODE = 2;

    /**
     * Static, so one Bundle is shared by every instance. newInstance(boolean) writes it, onCreate
     * reassigns it to the instance's own arguments (null when the no-argument factory was used),
     * and onLoadFinished clears it.
     */
    static Bundle mBundle = null;

    private static final int LOADER_BOOKING = 0;
    private static final int LOADER_USER_DETAILS = 1;
    static final String HAS_COMEBACK = "has_comeback";

    /**
     * True when the fragment was created with newInstance(true). It makes the next error code
     * above zero on the booking row reset the form quietly, instead of opening 3-D Secure or
     * showing the failure toast.
     */
    boolean mHasComeBackToCheckout;
    /**
     * Set while a payment is in flight. It is saved under PROCESSING_PAYMENT so a recreated view
     * keeps the progress bar showing.
     */
    boolean mProcessingPayment = false;

    @InjectView(R.id.activity_checkout_next)
    Button mCheckoutButton;
    @InjectView(R.id.activity_checkout_price)
    TextView mCheckoutTotal;
    @InjectView(R.id.activity_checkout_ppday)
    TextView mPricePerDay;
    @InjectView(R.id.activity_checkout_bucks)
    TextView mEarnMyBucks;
    @InjectView(R.id.activity_checkout_payment_amount)
    Spinner mDepositAmount;
    @InjectView(R.id.activity_checkout_card_owner)
    FormEditText mNameOnCard;
    @InjectView(R.id.activity_checkout_card_number)
    FormEditText mCardNumber;
    @InjectView(R.id.activity_checkout_month)
    FormEditText mExpiryMonth;
    @InjectView(R.id.activity_checkout_year)
    FormEditText mExpiryYear;
    @InjectView(R.id.activity_checkout_cvv)
    FormEditText mCardCvv;
    @InjectView(R.id.activity_checkout_name)
    FormEditText mCheckoutName;
    @InjectView(R.id.activity_checkout_surname)
    FormEditText mCheckoutSurname;
    @InjectView(R.id.activity_checkout_mobile)
    FormEditText mCheckoutMobile;
    @InjectView(R.id.activity_checkout_id_number)
    FormEditText mCheckoutID;
    @InjectView(R.id.activity_checkout_address)
    FormEditText mCheckoutAddress;
    @InjectView(R.id.activity_checkout_city)
    FormEditText mCheckoutCity;
    @InjectView(R.id.activity_checkout_province)
    FormEditText mCheckoutProvince;
    @InjectView(R.id.activity_checkout_postal_code)
    FormEditText mCheckoutPostalCode;
    @InjectView(R.id.activity_checkout_email)
    FormEditText mCheckoutEmail;
    @InjectView(R.id.activity_checkout_company_code)
    FormEditText mCheckoutCompanyCode;
    @InjectView(R.id.activity_checkout_flight_number)
    FormEditText mCheckoutFlightNumber;
    @InjectView(R.id.activity_checkout_flight_time)
    TextView mCheckoutFlightTime;
    @InjectView(R.id.activity_checkout_use_my_bucks)
    FormEditText mMyBucksToUse;
    @InjectView(R.id.activity_checkout_notes)
    FormEditText mCheckoutNotes;
    @InjectView(R.id.activity_checkout_holder)
    LinearLayout mCheckoutHolder;
    @InjectView(R.id.activity_checkout_progressbar_holder)
    LinearLayout mCheckoutProgressBarHolder;
    @InjectView(R.id.activity_checkout_scan)
    Button mScan;

    /**
     * Copied from the booking row. When true, updateUserDetails leaves the contact fields empty.
     */
    boolean mIsSponsored;
    /**
     * The full rental price, passed to the 3-D Secure screen as AMOUNT_TOTAL even when only the
     * deposit is chosen.
     */
    double mCheckoutAmount = 0.0;
    double mCheckoutAmountPaid = 0.0;
    /**
     * The card type code from getCardType. isValidated sets it as a side effect and checkout()
     * reads it, so validation must run first.
     */
    int mCardType;
    /**
     * True while the 50% spinner option is selected.
     */
    boolean mOnlyPayDeposit;

    /**
     * The last booking row read by the booking loader. It stays null until that loader delivers a
     * row; checkout() and the 3-D Secure callbacks write through it.
     */
    Booking mBookingDetails;

    /**
     * Factory method to create an instance of this fragment.
     *
     * @return A new instance of fragment CheckoutFragment.
     */
    public static CheckoutFragment newInstance() {
        return new CheckoutFragment();
    }

    /**
     * Puts the flag into the static mBundle and sets that bundle as the arguments, so onCreate
     * reads it back from getArguments().
     */
    public static CheckoutFragment newInstance(boolean hasComeBack) {
        CheckoutFragment checkoutFragment = new CheckoutFragment();
        mBundle = new Bundle();
        mBundle.putBoolean(HAS_COMEBACK, hasComeBack);
        checkoutFragment.setArguments(mBundle);
        return checkoutFragment;
    }

    public CheckoutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restartLoader discards any earlier loader with the same id, so both queries run afresh
        // with the hash and session now in preferences.
        getLoaderManager().restartLoader(LOADER_BOOKING, null, this);
        getLoaderManager().restartLoader(LOADER_USER_DETAILS, null, this);

        mBundle = getArguments();

        if (mBundle != null) {
            mHasComeBackToCheckout = mBundle.getBoolean(HAS_COMEBACK, false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_checkout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore state
        if (savedInstanceState != null) {
            // Restores the in-flight state that onSaveInstanceState captured. Otherwise the form
            // layout stays visible.
            if (savedInstanceState.getBoolean(PROCESSING_PAYMENT)) {
                // payment still in progress, keep showing the progress bar
                mCheckoutHolder.setVisibility(View.GONE);
                mCheckoutProgressBarHolder.setVisibility(View.VISIBLE);
            }

            // Restore Credit Card details if the fragment gets recreated
            mCardNumber.setText(savedInstanceState.getString(CARD_NUMBER));
            mNameOnCard.setText(savedInstanceState.getString(NAME_ON_CARD));
            mExpiryYear.setText(savedInstanceState.getString(EXPIRY_YEAR));
            mExpiryMonth.setText(savedInstanceState.getString(EXPIRY_MONTH));
            mCardCvv.setText(savedInstanceState.getString(CVV_NUMBER));
        }

        // Chains focus from card number to month, year and CVV, so the keyboard's next action
        // walks the card fields in order.
        mCardNumber.setNextFocusDownId(R.id.activity_checkout_month);
        mExpiryMonth.setNextFocusDownId(R.id.activity_checkout_year);
        mExpiryYear.setNextFocusDownId(R.id.activity_checkout_cvv);

        ((BookingActivity) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.fragment_checkout));

        mCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValidated()) {         // Validate that all fields are Filled in
                    Generic.hideSoftKeyboard(getActivity());

                    // The network is checked only after validation passes, so an offline user
                    // still sees the field errors first.
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        checkout();
                    } else {
                        Toast.makeText(getActivity(), R.string.message_error_no_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Create the drop down menu options for the payment amount
        String[] items = {"100%", "50%"};
        // Position 0 is the full amount and position 1 is half. The selection listener set in
        // updateBookingDetails relies on this order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, R.id.spinner_text, items);
        mDepositAmount.setAdapter(adapter);

        // set onclick listener for the flight time field to start the time selector screen
        mCheckoutFlightTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Any dialog already tagged "dialog" is removed in the same transaction, so
                // repeated taps do not stack two pickers.
                Fragment prev = fm.findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                TimeFragment frag = TimeFragment.newInstance(mCheckoutFlightTime.getText().toString(), true);
                ft.add(frag, "dialog");
                // commitAllowingStateLoss lets the commit go through even after the state has been
                // saved; the dialog may then be missing on restore.
                ft.commitAllowingStateLoss();
            }
        });

        mScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanPress(v);
            }
        });

        // Google Analytics
        AnalyticsManager.getInstance(getActivity()).trackScreen("Checkout Screen");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved alongside the card fields so onViewCreated can show the progress bar again.
        outState.putBoolean(PROCESSING_PAYMENT, mProcessingPayment);

        outState.putString(CARD_NUMBER, mCardNumber.getText().toString());
        outState.putString(NAME_ON_CARD, mNameOnCard.getText().toString());
        outState.putString(EXPIRY_YEAR, mExpiryYear.getText().toString());
        outState.putString(EXPIRY_MONTH, mExpiryMonth.getText().toString());
        outState.putString(CVV_NUMBER, mCardCvv.getText().toString());
    }

    /**
     * Copies the form into mBookingDetails, saves it to the booking row matched by the stored
     * hash, then starts PaymentService. It must follow a successful isValidated(), which sets
     * mCardType and ensures the card number is digits once whitespace is removed. mBookingDetails
     * must already be loaded.
     */
    private void checkout() {

        // The form is hidden before any other work, and the progress bar stays up until
        // onLoadFinished acts on a response code.
        mProcessingPayment = true;
        mCheckoutHolder.setVisibility(View.GONE);
        mCheckoutProgressBarHolder.setVisibility(View.VISIBLE);

        if (mCheckoutFlightTime.getText().toString() == null) {
            mCheckoutFlightTime.setText("");
        }

        if (mCheckoutFlightNumber.getText().toString() == null) {
            mCheckoutFlightNumber.setText("");
        }

        if (mCheckoutCompanyCode.getText().toString() == null) {
            mCheckoutCompanyCode.setText("");
        }

        if (mCheckoutNotes.getText().toString() == null) {
            mCheckoutNotes.setText("");
        }

        // An empty field means no MyBucks are used: "" gives 0 and "250" gives 250. Any other text
        // goes to Integer.parseInt unchanged.
        int pointsToUse = mMyBucksToUse.getText().toString().equals("") ? 0 : Integer.parseInt(mMyBucksToUse.getText().toString());
        mBookingDetails.setPointsToUse(pointsToUse);
        mBookingDetails.setCcname(mNameOnCard.getText().toString().trim());
        // The expiry fields are parsed as plain ints, so "07" becomes 7.
        mBookingDetails.setCcexpiryyear(Integer.parseInt(mExpiryYear.getText().toString()));
        mBookingDetails.setCcexpirymonth(Integer.parseInt(mExpiryMonth.getText().toString()));
        mBookingDetails.setCctype(mCardType);
        mBookingDetails.setName(mCheckoutName.getText().toString().trim());
        mBookingDetails.setSurname(mCheckoutSurname.getText().toString().trim());
        mBookingDetails.setMobile(mCheckoutMobile.getText().toString());
        mBookingDetails.setIdnumber(mCheckoutID.getText().toString());
        mBookingDetails.setAddress(mCheckoutAddress.getText().toString());
        mBookingDetails.setCity(mCheckoutCity.getText().toString());
        mBookingDetails.setRegion(mCheckoutProvince.getText().toString());
        mBookingDetails.setZip(mCheckoutPostalCode.getText().toString());
        mBookingDetails.setCompanycode(mCheckoutCompanyCode.getText().toString());
        mBookingDetails.setEmail(mCheckoutEmail.getText().toString());
        mBookingDetails.setFlightnumber(mCheckoutFlightNumber.getText().toString());
        mBookingDetails.setFlighttime(mCheckoutFlightTime.getText().toString());
        mBookingDetails.setNotes(mCheckoutNotes.getText().toString());
        mBookingDetails.setOnlypaydeposit(mOnlyPayDeposit);
        // The session comes from preferences, which updateUserDetails refreshes when the user
        // details load.
        mBookingDetails.setSession(PrefUtils.getPrefSessionNumber(getActivity()));

        // Whitespace is stripped first, so "4000 1234" becomes 40001234. The card number and CVV
        // go only to the service; the code here does not set them on the booking.
        long cardNum = Long.parseLong(mCardNumber.getText().toString().replaceAll("\\s+", ""));
        String ccv = mCardCvv.getText().toString();

        // The row is written before the service starts. The booking loader, keyed on the same
        // hash, later delivers this row with whatever response code is then written to it.
        getActivity().getContentResolver().update(BookingContract.getContentURI(),
                mBookingDetails.getContentValues(), "hash =?", new String[] { PrefUtils.getPrefHashNumber(getActivity()) });

        // start the service to do the payment
        PaymentService.startActionPayment(getActivity(), cardNum, ccv);
    }

    /**
     * Maps each loader id to its loader: bookings by the stored hash and user details by the
     * stored session. Any other id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {

        CursorLoader loader = null;

        switch (loaderId) {
            case LOADER_BOOKING:
                loader = new BookingLoader(getActivity(), PrefUtils.getPrefHashNumber(getActivity()));
                break;
            case LOADER_USER_DETAILS:
                loader = new UserDetailLoader(getActivity(), PrefUtils.getPrefSessionNumber(getActivity()));
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

        switch (cursorLoader.getId()) {
            case LOADER_BOOKING:
                // Only the first row is read. A null or empty cursor leaves both the screen and
                // mBookingDetails untouched.
                if (cursor != null && cursor.moveToFirst()) {
                    mBookingDetails = new Booking(cursor);
                    updateBookingDetails(mBookingDetails);

                    // if the response is an error code
                    // then the user will be notified of a transaction failure
                    // and must enter payment details again.
                    if (mBookingDetails.getResponseCode() > 0) {
                        // On the first load after coming back, the flag is used up and any code
                        // above zero just resets the form, with no toast and no 3-D Secure step.
                        if (mHasComeBackToCheckout) {
                            // mBundle is the same object as getArguments(), so clearing it also
                            // removes HAS_COMEBACK from this fragment's arguments.
                            mBundle.clear();
                            mHasComeBackToCheckout = false;
                            mProcessingPayment = false;
                            // GA
                            AnalyticsManager.getInstance(getActivity()).trackEvent("EVENT",
                                    "Checkout Payment Fail");
                            mCheckoutHolder.setVisibility(View.VISIBLE);
                            mCheckoutProgressBarHolder.setVisibility(View.GONE);

                            // -2 marks the response as handled. It is neither above zero nor -1,
                            // so the next delivery of this row falls through every branch and the
                            // screen stays as it is.
                            mBookingDetails.setResponseCode(-2);
                            getActivity().getContentResolver().update(BookingContract.getContentURI(),
                                    mBookingDetails.getContentValues(), "hash =?", new String[]{PrefUtils.getPrefHashNumber(getActivity())});
                        } else {
                            // 17 is the code that opens the 3-D Secure screen. The ACS fields from
                            // the row, the deposit choice and both amounts go to
                            // ThreeDSecureActivity in a Bundle under the extra "bundle".
                            if (mBookingDetails.getResponseCode() == 17) {

                                // The payment stays marked as in flight and the progress bar stays
                                // visible while the 3-D Secure screen is open.
                                mProcessingPayment = true;
                                Intent intent = new Intent(getActivity(), ThreeDSecureActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("ACSUrl", mBookingDetails.getACSUrl());
                                bundle.putString("PAReqMsg", mBookingDetails.getPAReqMsg());
                                bundle.putString("ACSCallbackURL", mBookingDetails.getACSCallbackURL());
                                bundle.putString("TransactionIndex", mBookingDetails.getTransactionIndex());
                                bundle.putBoolean("OnlyDeposit", mOnlyPayDeposit);
                                bundle.putDouble("AMOUNT_TOTAL", mCheckoutAmount);
                                bundle.putDouble("AMOUNT_PAID", mCheckoutAmountPaid);

                                intent.putExtra("bundle", bundle);
                                startActivity(intent);

                            } else {

                                mProcessingPayment = false;
                                // GA
                                AnalyticsManager.getInstance(getActivity()).trackEvent("EVENT",
                                        "Checkout Payment Fail");
                                mCheckoutHolder.setVisibility(View.VISIBLE);
                                mCheckoutProgressBarHolder.setVisibility(View.GONE);

                                Toast.makeText(getActivity(), "Could not process transaction. Please try again later.", Toast.LENGTH_SHORT).show();
                                // The same handled marker as above, so this failure is reported
                                // only once per response.
                                mBookingDetails.setResponseCode(-2);
                                getActivity().getContentResolver().update(BookingContract.getContentURI(),
                                        mBookingDetails.getContentValues(), "hash =?", new String[]{PrefUtils.getPrefHashNumber(getActivity())});
                            }
                        }
                    } else {
                        // -1 is what the 3-D Secure callbacks in onActivityResult write when they
                        // fail. Codes 0 and -2, and any other code not above zero, change nothing
                        // here.
                        if (mBookingDetails.getResponseCode() == -1) {
                            mProcessingPayment = false;
                            mCheckoutHolder.setVisibility(View.VISIBLE);
                            mCheckoutProgressBarHolder.setVisibility(View.GONE);

                            Toast.makeText(getActivity(), "Error, please try again later", Toast.LENGTH_SHORT).show();
                            mBookingDetails.setResponseCode(-2);
                            getActivity().getContentResolver().update(BookingContract.getContentURI(),
                                    mBookingDetails.getContentValues(), "hash =?", new String[]{PrefUtils.getPrefHashNumber(getActivity())});
                        }
                    }
                }
                break;
            case LOADER_USER_DETAILS:                               // populate the details that already exist if it was in the database
                if (cursor != null && cursor.moveToFirst()) {
                    UserDetails userDetails = new UserDetails(cursor);
                    // Runs the prefill and also stores the row's session in preferences.
                    updateUserDetails(userDetails);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    /*
    1 = Amex or test card, 2 = Discover, 3 = MasterCard, 4 = Visa, 5 = Diners, 0 = None
     */
    private int getCardType(String number) {

        // This starting value is always overwritten by the chain below.
        int cardType = 1;

        // Each pattern needs at least seven digits in all; for example, Visa is a 4 followed by
        // six or more digits. None of them caps the length.
        String visa = "^4[0-9]{6,}$";
        String masterCard = "^5[1-5][0-9]{5,}$";
        String discover = "^6(?:011|5[0-9]{2})[0-9]{3,}$";
        String diners = "^3(?:0[0-5]|[68][0-9])[0-9]{4,}$";
        String amex = "^3[47][0-9]{5,}$";
        String testCard = "^1234567890123123$";

        // Amex and Diners both begin with 3 but differ in the second digit (4 or 7 against 0 to 5,
        // 6 or 8). The other patterns begin with 6, 5 and 4, so no two overlap and the order does
        // not change the result. For example, "3412345" gives 1 and "3612345" gives 5.
        if (number.matches(amex)) {
            cardType = 1;
        } else if (number.matches(discover)) {
            cardType = 2;
        } else if (number.matches(masterCard)) {
            cardType = 3;
        } else if (number.matches(visa)) {
            cardType = 4;
        } else if (number.matches(diners)) {
            cardType = 5;
        } else if (number.matches(testCard)) {
            cardType = 1;
        } else {
            // Anything else, including an empty string or text with non-digits, gives 0, which
            // isValidated rejects.
            cardType = 0;
        }

        return cardType;
    }

    /**
     * Sponsored bookings skip the prefill. mIsSponsored comes from updateBookingDetails and stays
     * false until the booking row has loaded.
     */
    private void updateUserDetails(UserDetails details) {

        if (!mIsSponsored) {
            mCheckoutName.setText(details.getName());
            mCheckoutSurname.setText(details.getSurname());
            mCheckoutID.setText(details.getPassportId());
            mCheckoutEmail.setText(details.getEmail());
            mCheckoutAddress.setText(details.getAddress());
            mCheckoutCity.setText(details.getCity());
            mCheckoutProvince.setText(details.getRegion());
            mCheckoutPostalCode.setText(details.getZip());
            mCheckoutCompanyCode.setText(details.getCompanyCode());
            mCheckoutMobile.setText(details.getMobile());
        }

        // The session from the stored details becomes the preference value that checkout() copies
        // onto the booking and that the user details loader queries by.
        PrefUtils.setPrefSessionNumber(getActivity(), details.getSession());

    }

    private void updateBookingDetails(Booking details) {

        mIsSponsored = details.isSponsored();

        double checkoutTotal = details.getRentalprice();
        // Keeps the full price even when the deposit option is chosen; only the displayed total is
        // halved.
        mCheckoutAmount = details.getRentalprice();

        mCheckoutTotal.setText(StringFormatter.decimalFormat(checkoutTotal));
        double pricePerDay = details.getVehicleprice();
        mPricePerDay.setText(StringFormatter.decimalFormat(pricePerDay));
        int myBucks = details.getPointstogain();
        // %s renders the int directly, so 120 gives "Earn 120 MyBucks".
        mEarnMyBucks.setText(String.format("Earn %s MyBucks", myBucks));

        // The listener is replaced on each booking load and captures that load's checkoutTotal, so
        // the shown amount always comes from the latest price. For example, a price of 1000.0
        // shows 1000.0 formatted at position 0, and 500.0 formatted at position 1 with
        // mOnlyPayDeposit true.
        mDepositAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                double depositAmount;
                switch (position) {
                    case 0:
                        mOnlyPayDeposit = false;
                        mCheckoutTotal.setText(StringFormatter.decimalFormat(checkoutTotal));
                        break;
                    case 1:
                        depositAmount = checkoutTotal / 2.0;
                        mOnlyPayDeposit = true;
                        mCheckoutTotal.setText(StringFormatter.decimalFormat(depositAmount));
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private boolean isValidated() {

        boolean isValid = false;
        int count = 0;
        boolean allValid = true;

        // mCardNumber is not in this list; getCardType checks it below instead.
        FormEditText[] allFields = {
                mNameOnCard, mExpiryMonth, mExpiryYear, mCardCvv, mCheckoutName, mCheckoutSurname,
                mCheckoutMobile, mCheckoutID, mCheckoutAddress, mCheckoutCity, mCheckoutProvince,
                mCheckoutPostalCode, mCheckoutEmail, mCheckoutCompanyCode, mCheckoutFlightNumber,
                mMyBucksToUse, mCheckoutNotes
        };

        // looping through all EditTexts and focus on first invalid one
        for (FormEditText field : allFields) {

            // count stops after the first invalid field, so focus lands on the topmost error in
            // list order.
            if (count == 0 && !field.testValidity()) {
                field.requestFocus();
                count++;
            }

            // testValidity comes before && so it runs for every field, and each field shows its
            // own error even after an earlier one has failed.
            allValid = field.testValidity() && allValid;

        }

        String cardNumber = mCardNumber.getText().toString().replaceAll("\\s+", "");
        // Sets mCardType as a side effect for checkout() to read.
        mCardType = getCardType(cardNumber);

        // An unrecognised card fails validation even when every other field passes. Its focus
        // request comes after the loop's, so the card field ends up focused.
        if (mCardType == 0) {
            mCardNumber.requestFocus();
            mCardNumber.setError("Credit cards accepted, Visa, MasterCard, Diner, American Express and Discover");
            isValid = false;
        } else {
            isValid = allValid;
        }

        return isValid;
    }

    @Override
    public void onTimeSelected(String time, boolean isPickup) {
        // isPickup is ignored, so any time the dialog returns goes into the flight time field.
        mCheckoutFlightTime.setText(time);
    }


    /* CARD.io API call here */
    public void onScanPress(View v) {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);

        // Expiry, CVV and postal code are not requested, so a scan fills only the card number.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);

        // MY_SCAN_REQUEST_CODE is arbitrary and is only used within this activity.
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MY_SCAN_REQUEST_CODE) {
            // Without the scan result extra, the card field is left unchanged.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // Set the Card Number Here
                if (scanResult.getRedactedCardNumber() != null) {
                    // The formatted number may contain spaces; isValidated and checkout() strip
                    // whitespace before use.
                    mCardNumber.setText(scanResult.getFormattedCardNumber());
                }
            }
        } else if (requestCode == THREE_D_SECURE_REQUEST_CODE) {
            // Handle the result of http request in web view
            String url = data.getStringExtra("url_tag");
            // Each callback stores a response code on mBookingDetails and writes the row back by
            // hash. onLoadFinished then acts on that code when the booking loader delivers the
            // row.
            ThreeDSecureService.setupThreeDSecureService(getActivity(), url, new ThreeDSecureService.ServiceListener() {
                @Override
                public void onSuccess(Map<String, List<String>> responseHeaders) {

                    Log.i("SSL", "headers: " + responseHeaders.get("X-Status-Code"));

                    // Only the first value of the X-Status-Code header is parsed. For example, a
                    // header list ["0"] stores 0, which onLoadFinished leaves unchanged.
                    mBookingDetails.setResponseCode(Integer.parseInt(responseHeaders.get("X-Status-Code").get(0)));
                    getActivity().getContentResolver().update(BookingContract.getContentURI(),
                            mBookingDetails.getContentValues(), "hash =?", new String[]{PrefUtils.getPrefHashNumber(getActivity())});

                }

                @Override
                public void onSuccess(JSONObject jsonObject) {

                    try {
                        Log.i("SSL", "json: " + jsonObject.getString("StatusCode"));
                        // StatusCode is read as a string and then parsed to an int.
                        mBookingDetails.setResponseCode(Integer.parseInt(jsonObject.getString("StatusCode")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mBookingDetails.setResponseCode(-1);
                    }

                    // On JSONException -1 is written, which shows the form again with the error.
                    getActivity().getContentResolver().update(BookingContract.getContentURI(),
                            mBookingDetails.getContentValues(), "hash =?", new String[]{PrefUtils.getPrefHashNumber(getActivity())});

                }

                @Override
                public void onFailure() {
                    // -1 on the row shows the form again with the error, as a failed payment does.
                    mBookingDetails.setResponseCode(-1);
                    getActivity().getContentResolver().update(BookingContract.getContentURI(),
                            mBookingDetails.getContentValues(), "hash =?", new String[]{PrefUtils.getPrefHashNumber(getActivity())});
                }
            });
        }
    }
}
