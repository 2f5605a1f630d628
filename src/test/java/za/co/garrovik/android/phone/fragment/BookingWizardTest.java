/*
 * Walks the booking wizard under Robolectric. setUp launches the splash screen and then
 * MainActivity as the launcher would, running StandIn's services after each, and waits for the
 * Book Now spinners to fill. bookNow fills that tab and presses Next, which stores one booking row
 * and starts BookingActivity. openWizard builds that activity and waits for the vehicle step, and
 * withExtras moves on and picks extras. Tests then read the step views, the fragment in the
 * container and the single stored Booking to check prices, extras, refusals and the path through
 * agreement, checkout and payment to the upcoming rentals.
 */
package za.co.garrovik.android.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static za.co.garrovik.android.phone.fragment.AccountTest.idleUntil;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.StandIn;
import za.co.garrovik.android.phone.activity.BookingActivity;
import za.co.garrovik.android.phone.activity.ConfirmationActivity;
import za.co.garrovik.android.phone.activity.MainActivity;
import za.co.garrovik.android.phone.activity.RentalDetailActivity;
import za.co.garrovik.android.phone.activity.SplashActivity;
import za.co.garrovik.android.phone.db.contracts.BookingContract;
import za.co.garrovik.android.phone.db.dao.Booking;
import za.co.garrovik.android.phone.pojo.AvailabilityPOJO;

/**
 * Jobs 9 to 13: the booking wizard from the Book Now tab to checkout, against the stand-in. The
 * booking asked for: Johannesburg Airport to Cape Town Airport, a Group B car, 4 days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CheckoutTest.PostingWebView.class)
public class BookingWizardTest {

    /**
     * Main screen from setUp; its Book Now tab starts each booking, and its started intents feed
     * the wizard.
     */
    private MainActivity mMain;
    /**
     * Kept as a controller rather than the activity, so a test can recreate the wizard as on a
     * rotation.
     */
    private ActivityController<BookingActivity> mWizard;

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        StandIn.network(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Services are run by hand between launches; MainActivity is built from the intent the
        // splash screen started.
        StandIn.runServices();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        mMain = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StandIn.runServices();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and later assertions see only intents the test causes.
        while (shadowOf(mMain).getNextStartedActivity() != null) {
            // drops the settings screen MainActivity opens for its run-time permissions
        }
        // Book Now's branch and category spinners are filled by loaders off the main thread.
        View page = fragment(mMain, BookNowFragment.class).getView();
        // Three pick-up branches, and more than one category entry because bookNow selects
        // category index 1.
        idleUntil(() -> ((Spinner) page.findViewById(R.id.fragment_booknow_spinner_pickup)).getCount() == 3
                && ((Spinner) page.findViewById(R.id.fragment_booking_vehicle_select)).getCount() > 1);
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as fragment transactions and the results
        // of clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(FragmentActivity activity, Class<? extends Fragment> type) {
        // Idles first so a pending fragment transaction has committed before the container is
        // read.
        idle();
        return type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the field's date dialog and confirms a date; months are zero-based as in
     * DatePickerDialog, so 2 means March.
     */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Opens the field's time dialog and confirms an hour of the day and a minute.
     */
    private static void pickTime(View field, int hour, int minute) {
        field.performClick();
        idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Fills the Book Now tab (drop-off on the given March day) and presses Next. */
    private View bookNow(int dropOffDay) {
        // The test below expects pick-up index 2 and drop-off index 0 to be stored as JNB AIR and
        // CPT.
        View page = fragment(mMain, BookNowFragment.class).getView();
        ((Spinner) page.findViewById(R.id.fragment_booknow_spinner_pickup)).setSelection(2);
        ((Spinner) page.findViewById(R.id.fragment_booknow_spinner_drop)).setSelection(0);
        ((Spinner) page.findViewById(R.id.fragment_booking_vehicle_select)).setSelection(1);
        // Pick-up is 5 March 2030 at 09:30, and drop-off is at 11:00 on the given day. With 8 the
        // span is three days and ninety minutes, which the tab shows as 4 Days; with 4 the
        // drop-off falls before the pick-up.
        pickDate(page.findViewById(R.id.fragment_booking_date_pickup), 2030, 2, 5);
        pickDate(page.findViewById(R.id.fragment_booking_date_dropoff), 2030, 2, dropOffDay);
        pickTime(page.findViewById(R.id.fragment_booking_time_pickup), 9, 30);
        pickTime(page.findViewById(R.id.fragment_booking_time_dropoff), 11, 0);
        page.findViewById(R.id.book_now_next).performClick();
        return page;
    }

    private BookingActivity openWizard() throws Exception {
        bookNow(8);
        // BookingActivity is built from the intent Book Now started; the wait ends once the
        // vehicle step shows its booking details, that is once availability has loaded.
        mWizard = Robolectric.buildActivity(BookingActivity.class, shadowOf(mMain).getNextStartedActivity()).setup();
        BookingActivity wizard = mWizard.get();
        idleUntil(fragment(wizard, SelectVehicleFragment.class).getView()
                .findViewById(R.id.activity_select_vehicle_booking_details_view)::isShown);
        return wizard;
    }

    /** Chooses the GPS (4 days x 60) and the additional driver (150) and presses Next. */
    private BookingActivity withExtras() throws Exception {
        BookingActivity wizard = openWizard();
        fragment(wizard, SelectVehicleFragment.class).getView().findViewById(R.id.select_vehicle_next).performClick();
        View step = fragment(wizard, ExtrasFragment.class).getView();
        // Extras are added to the layout later, so their three rows are awaited before clicking.
        final ViewGroup extras = (ViewGroup) step.findViewById(R.id.activity_optional_extras_extras_layout);
        idleUntil(() -> extras.getChildCount() == 3);
        // Clicks go to rows 0, 1, 1 and 2; the second click on row 1 unchecks it, so only the
        // first and third stay checked. The total is 2004 for the car, plus 240 for the GPS (4 x
        // 60), plus 150 for the driver, which gives R2394.00.
        extras.getChildAt(0).performClick();
        extras.getChildAt(1).performClick();
        extras.getChildAt(1).performClick();
        extras.getChildAt(2).performClick();
        assertEquals("R2394.00", text(step, R.id.fragment_extras_total_price));
        step.findViewById(R.id.fragment_extras_next).performClick();
        return wizard;
    }

    private Booking storedBooking() {
        // Asserts exactly one booking row, so a step that inserted a second row instead of
        // updating the first fails here.
        Cursor cursor = mMain.getContentResolver().query(BookingContract.getContentURI(), null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        return new Booking(cursor);
    }

    @Test
    public void bookNowStoresTheBookingAndOpensTheWizard() {
        View page = bookNow(8);

        // 5 March 09:30 to 8 March 11:00 is shown as 4 Days.
        assertEquals("4 Days", text(page, R.id.fragment_booknow_days));
        assertEquals(BookingActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        Booking booking = storedBooking();
        assertEquals("JNB AIR", booking.getDetails().getPickuplocation());
        assertEquals("CPT", booking.getDetails().getDropOffLocation());
        // Both times are compared as instants, with the expected wall-clock times taken at UTC+2.
        assertEquals(new DateTime("2030-03-05T09:30+02:00").getMillis(), booking.getDetails().getPickupdatetime().getMillis());
        assertEquals(new DateTime("2030-03-08T11:00+02:00").getMillis(), booking.getDetails().getDropoffdatetime().getMillis());
    }

    @Test
    public void aDropOffBeforeThePickUpOrASponsoredBookingTooSoonIsRefused() {
        // The tab's own dates: pick-up tomorrow.
        View page = fragment(mMain, BookNowFragment.class).getView();
        CheckBox sponsored = (CheckBox) page.findViewById(R.id.fragment_booknow_sponsored_booking);
        // The sponsored case is tried first, before the dates are changed, so it meets the two-day
        // rule.
        sponsored.setChecked(true);
        page.findViewById(R.id.book_now_next).performClick();
        assertEquals("A sponsored booking needs its pick-up at least two days ahead", ShadowToast.getTextOfLatestToast());

        sponsored.setChecked(false);
        // A drop-off on 4 March falls before the 5 March pick-up.
        bookNow(4);

        assertEquals("Please Enter a valid date", ShadowToast.getTextOfLatestToast());
        // Neither refusal started the wizard or stored a booking.
        assertNull(shadowOf(mMain).getNextStartedActivity());
        assertEquals(0, mMain.getContentResolver().query(BookingContract.getContentURI(), null, null, null, null).getCount());
    }

    @Test
    public void selectVehicleShowsRatesCoversAndPriceFromTheStandIn() throws Exception {
        View step = fragment(openWizard(), SelectVehicleFragment.class).getView();

        assertEquals("Compact sedan or similar", text(step, R.id.vehicle_pager_text));
        assertEquals(2, ((Spinner) step.findViewById(R.id.activity_select_vehicle_rate)).getCount());
        assertEquals(2, ((Spinner) step.findViewById(R.id.activity_select_vehicle_cover)).getCount());
        // The per-day rate and the admin fee come from the availability answer.
        assertEquals("R390.00", text(step, R.id.activity_select_vehicle_ppday));
        assertEquals("R210.00", text(step, R.id.activity_select_vehicle_admin));
        // 4 days x (390 + 15% tax) + 210 admin fees, standard cover included.
        assertEquals("R2004.00", text(step, R.id.activity_select_vehicle_price));
    }

    /** Opens the wizard on an Availability/Check that fails, and waits for its Retry. */
    private SelectVehicleFragment failedAvailability() throws Exception {
        // failNext makes the wizard's first availability load fail, while the load that Retry
        // triggers succeeds.
        StandIn.failNext("/api/Availability/Check");
        bookNow(8);
        BookingActivity wizard = Robolectric.buildActivity(BookingActivity.class,
                shadowOf(mMain).getNextStartedActivity()).setup().get();
        SelectVehicleFragment step = fragment(wizard, SelectVehicleFragment.class);
        idleUntil(step.getView().findViewById(R.id.activity_select_vehicle_button_retry)::isShown);
        return step;
    }

    @Test
    public void aFailedAvailabilityRequestShowsItsMessageAndRetryLoadsAgain() throws Exception {
        View step = failedAvailability().getView();
        View retry = step.findViewById(R.id.activity_select_vehicle_button_retry);

        // After the failure the progress bar is gone, and the no-vehicle message is shown beside
        // Retry.
        assertEquals(View.GONE, step.findViewById(R.id.activity_select_vehicle_progress).getVisibility());
        assertEquals(step.getContext().getString(R.string.label_no_vehicle_avaliable),
                text(step, R.id.activity_select_vehicle_booking_error_message));
        retry.performClick();
        idleUntil(step.findViewById(R.id.activity_select_vehicle_booking_details_view)::isShown);
        assertEquals("R2004.00", text(step, R.id.activity_select_vehicle_price));
    }

    /** A first result without rates, or with an empty list of them, neither crashes nor lets Next go on. */
    @Test
    public void aResultWithoutRatesStaysOnTheStep() throws Exception {
        SelectVehicleFragment step = failedAvailability();
        ObjectMapper json = new ObjectMapper();
        // updateView is fed two parsed answers by hand: one with a single empty cover and no Rates
        // field, and one with every list empty. Neither may crash, and Next must leave the vehicle
        // step in the container.
        step.updateView(json.readValue("{\"result\":{\"Covers\":[{}]}}", AvailabilityPOJO.class));
        step.updateView(json.readValue("{\"result\":{\"Rates\":[],\"AdminFees\":[],\"Extras\":[]}}", AvailabilityPOJO.class));
        step.getView().findViewById(R.id.select_vehicle_next).performClick();
        assertTrue(shows(step.getActivity(), SelectVehicleFragment.class));
    }

    @Test
    public void extrasAddToTheTotalAndNextStoresThem() throws Exception {
        BookingActivity wizard = withExtras();

        assertTrue(shows(wizard, BookingDetailFragment.class));
        Booking booking = storedBooking();
        // Only the first and third extras were left checked.
        assertEquals("[EX1, EX3]", booking.getExtrarefs().toString());
        assertEquals(2394.0, booking.getRentalprice(), 0.001);
        assertEquals(75.0 + 25, booking.getVehicleprotection(), 0.001);
    }

    /** Back from the details shows the boxes afresh; one checked again is counted once, also after a rotation. */
    @Test
    public void extrasCheckedAgainAfterGoingBackAndRotatingAreCountedOnce() throws Exception {
        // Back from the details returns to the extras step, whose boxes start unchecked.
        withExtras().onBackPressed();
        final ViewGroup extras = (ViewGroup) fragment(mWizard.get(), ExtrasFragment.class).getView()
                .findViewById(R.id.activity_optional_extras_extras_layout);
        idleUntil(() -> extras.getChildCount() == 3);
        // Only the first extra, the GPS at 240, is checked this time; the activity is then
        // recreated as on a rotation.
        extras.getChildAt(0).performClick();
        mWizard.recreate();
        final View step = fragment(mWizard.get(), ExtrasFragment.class).getView();
        final ViewGroup restored = (ViewGroup) step.findViewById(R.id.activity_optional_extras_extras_layout);
        idleUntil(() -> restored.getChildCount() == 3);
        // The row, still the only one, must hold EX1 alone and 2004 + 240, so neither the earlier
        // picks nor the recreation counted an extra twice.
        step.findViewById(R.id.fragment_extras_next).performClick();

        Booking booking = storedBooking();
        assertEquals("[EX1]", booking.getExtrarefs().toString());
        assertEquals(2004.0 + 240, booking.getRentalprice(), 0.001);
    }

    /**
     * A user who has just registered (a user row with no session yet) books: the details step asks
     * for the login, the agreement leads to checkout filled from the account, the payment goes
     * through 3-D Secure, and the booking shows among the upcoming rentals with its vehicle and the
     * times picked.
     */
    @Test
    public void detailsAskANewUserToLogInAndThePaidBookingShowsAmongUpcomingRentals() throws Exception {
        // Uses the shared registration helper with a full field list; the old-password slot stays
        // null.
        AccountTest.registration(new Intent().putExtra("NEW_USER", true), "ann@mail.example", "alee", "pw1", null,
                "Ann", "Lee", "0821110000", "1 Main Rd", "Durban", "KZN", "4001", "9001015009087");
        idleUntil(() -> "Your account has been created".equals(ShadowToast.getTextOfLatestToast()));
        // Registering returns to the main screen (mMain stands for it).
        assertEquals(MainActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        final BookingActivity wizard = withExtras();
        BookingDetailFragment details = fragment(wizard, BookingDetailFragment.class);
        View step = details.getView();
        final ViewGroup rows = (ViewGroup) step.findViewById(R.id.activity_booking_details_extras_layout);
        // The details list seven rows, and the seventh shows the driver's R150.00.
        idleUntil(() -> rows.getChildCount() == 7);

        assertEquals("(Group CDMR) - Compact sedan or similar", text(step, R.id.activity_booking_vehicle));
        assertEquals("4", text(step, R.id.activity_booking_rental_length));
        assertEquals("Johannesburg Airport", text(step, R.id.activity_booking_pickup_location));
        assertEquals("09:30", text(step, R.id.activity_booking_pickup_time));
        assertEquals("R2394.00", text(step, R.id.activity_booking_total));
        assertEquals("R150.00", text(rows.getChildAt(6), R.id.two_column_text_two));

        // With no session, Next opens LoginDialogFragment in the details fragment's child fragment
        // manager under the tag dialog; logging in there leads on to the agreement.
        step.findViewById(R.id.booking_detail_next).performClick();
        idle();
        LoginDialogFragment login = (LoginDialogFragment) details.getChildFragmentManager().findFragmentByTag("dialog");
        AlertDialog dialog = (AlertDialog) login.getDialog();
        ((EditText) dialog.findViewById(R.id.dialog_login_username)).setText("alee");
        ((EditText) dialog.findViewById(R.id.dialog_login_password)).setText("pw1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shows(wizard, AgreementFragment.class));
        fragment(wizard, AgreementFragment.class).getView().findViewById(R.id.fragment_agreement_accept).performClick();
        // Waits for checkout and for its name field, since that field is filled from the account
        // after the fragment shows.
        idleUntil(() -> shows(wizard, CheckoutFragment.class)
                && "Ann".equals(text(wizard.findViewById(R.id.activity_checkout_holder), R.id.activity_checkout_name)));

        View checkout = wizard.findViewById(R.id.activity_checkout_holder);
        assertEquals("ann@mail.example", text(checkout, R.id.activity_checkout_email));
        // fillCard and threeDSecure are helpers from CheckoutTest. After the card is sent and
        // services run, the activity the wizard starts is handed to threeDSecure, whose returned
        // intent opens ConfirmationActivity.
        CheckoutTest.fillCard(checkout, "4111111111111111");
        checkout.findViewById(R.id.activity_checkout_next).performClick();
        StandIn.runServices();
        idleUntil(() -> shadowOf(wizard).peekNextStartedActivity() != null);
        Intent next = CheckoutTest.threeDSecure(shadowOf(wizard).getNextStartedActivity(), false);
        ConfirmationActivity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, next).setup().get();
        confirmation.findViewById(R.id.activity_confirmation_next).performClick();
        // Confirmation's Next leads to a fresh MainActivity; services are run once more before the
        // upcoming rentals view is checked.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(confirmation).getNextStartedActivity()).setup().get();
        StandIn.runServices();
        // The wait ends when the upcoming rentals view exists and has a click listener.
        idleUntil(() -> main.findViewById(R.id.upcoming_rentals) != null
                && main.findViewById(R.id.upcoming_rentals).hasOnClickListeners());
        main.findViewById(R.id.upcoming_rentals).performClick();
        RentalDetailActivity upcoming = Robolectric.buildActivity(RentalDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ViewPager pages = upcoming.findViewById(R.id.activity_rental_detail_viewpager);
        // The page and its features grid are filled by loaders, which deliver when they are done.
        idleUntil(() -> pages.getChildCount() > 0
                && ((GridView) pages.getChildAt(0).findViewById(R.id.fragment_rental_vehicle_features)).getAdapter() != null);

        // The pager's first page is the booking just paid: its vehicle name, 12 features and the
        // times picked in bookNow are checked.
        View page = pages.getChildAt(0);
        assertEquals("Compact sedan or similar", text(page, R.id.fragment_rental_vehicle_name));
        assertEquals(12, ((GridView) page.findViewById(R.id.fragment_rental_vehicle_features)).getAdapter().getCount());
        assertEquals("09:30", text(page, R.id.fragment_rental_pickup_time));
        assertEquals("11:00", text(page, R.id.fragment_rental_dropoff_time));
    }

    @Test
    public void theAgreementShowsTheSyncedTermsAndGoesToCheckout() throws Exception {
        BookingActivity wizard = openWizard();
        // goToAgreement is called directly, so the vehicle, extras and details steps are skipped.
        wizard.goToAgreement();
        View step = fragment(wizard, AgreementFragment.class).getView();

        // Only the opening words of the synced terms are checked.
        assertTrue(text(step, R.id.fragment_agreement_terms).startsWith("The renter must hold a valid driving licence"));
        assertEquals("Agreement", wizard.getSupportActionBar().getTitle().toString());
        step.findViewById(R.id.fragment_agreement_accept).performClick();
        assertTrue(shows(wizard, CheckoutFragment.class));
    }
}
