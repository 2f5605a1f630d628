/*
 * Drives the booking wizard's checkout step under Robolectric against the StandIn server. setUp
 * logs in over HTTP and stores one user row and one booking row, with the session and hash also
 * kept in preferences. openCheckout then opens checkout in BookingActivity and fills the card
 * fields. StandIn.runServices runs the queued payment, and threeDSecure then does the browser's
 * part for ThreeDSecureActivity, using the form that PostingWebView caught from postUrl. Tests
 * check which activity starts next, the latest toast and the response code written back to the
 * stored booking. PostingWebView.sPosted is static, so threeDSecure must follow the payment whose
 * 3-D Secure page it finishes.
 */
package za.co.garrovik.android.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static za.co.garrovik.android.phone.fragment.AccountTest.idleUntil;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.http.HttpRequest;

import io.card.payment.CardIOActivity;
import io.card.payment.DataEntryActivity;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.StandIn;
import za.co.garrovik.android.phone.activity.BookingActivity;
import za.co.garrovik.android.phone.activity.ConfirmationActivity;
import za.co.garrovik.android.phone.activity.MainActivity;
import za.co.garrovik.android.phone.activity.ThreeDSecureActivity;
import za.co.garrovik.android.phone.db.contracts.BookingContract;
import za.co.garrovik.android.phone.db.contracts.RentalContract;
import za.co.garrovik.android.phone.db.contracts.UserDetailContract;
import za.co.garrovik.android.phone.db.dao.Booking;
import za.co.garrovik.android.phone.db.dao.Details;
import za.co.garrovik.android.phone.db.dao.Rental;
import za.co.garrovik.android.phone.db.dao.UserDetails;
import za.co.garrovik.android.phone.service.PaymentService;
import za.co.garrovik.android.phone.service.ThreeDSecureService;
import za.co.garrovik.android.phone.util.PrefUtils;

/** Jobs 14 to 17: checkout, card scan, 3-D Secure and confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CheckoutTest.PostingWebView.class)
public class CheckoutTest {

    /**
     * Taken from a bare Activity; setUp seeds rows through it and storedBooking reads them back.
     */
    private ContentResolver mResolver;
    /**
     * Null until openCheckout runs; the payment helpers and tests read started activities from it.
     */
    private BookingActivity mBooking;
    /**
     * The checkout holder view; field and payExpecting look views up in it, so openCheckout must
     * run first.
     */
    private View mPage;

    @BeforeClass
    public static void server() {
        // StandIn.start is called again later to read its address, so its return value is also
        // used, not only its start.
        StandIn.start();
    }

    /** A logged-in user (session from the stand-in) and the booking the wizard stored. */
    @Before
    public void setUp() throws Exception {
        // Runs before network(true), so each test begins from a reset server with the network
        // switched on.
        StandIn.reset();
        StandIn.network(true);
        Activity context = Robolectric.buildActivity(Activity.class).get();
        mResolver = context.getContentResolver();
        // Reads result.session from the login's JSON answer; if either key is missing, get returns
        // null and the next call throws NullPointerException.
        String session = new ObjectMapper().readTree(HttpRequest.post(Constants.API_LOGIN)
                .form("username", "jdoe").form("password", "secret1").body()).get("result").get("session").asText();
        UserDetails user = new UserDetails();
        user.setSession(session);
        user.setName("Jane");
        user.setSurname("Doe");
        user.setEmail("jane.doe@mail.example");
        user.setMobile("0821234567");
        user.setPassportId("8001015009087");
        user.setAddress("12 Long Street");
        user.setCity("Cape Town");
        user.setRegion("Western Cape");
        user.setZip("8001");
        // Rows are replaced as the app replaces them (a late loader of the previous test can hand
        // this one the previous test's database).
        mResolver.delete(UserDetailContract.getContentURI(), null, null);
        // The session is stored both in this user row and in preferences, below.
        mResolver.insert(UserDetailContract.getContentURI(), user.getContentValues());
        // Stores the same session in preferences as in the user row just inserted.
        PrefUtils.setPrefSessionNumber(context, session);

        // The hash H1 matches the preference set at the end of setUp.
        Booking booking = new Booking();
        booking.setHash("H1");
        // The rental price drives the amounts checked later: 1200.5 in full, or half of it,
        // 600.25, as the deposit.
        booking.setRentalprice(1200.5);
        booking.setVehicleprice(300);
        Details details = new Details();
        details.setVehicleclass("CDMR");
        details.setPickuplocation("JNB AIR");
        details.setDropOffLocation("CPT");
        // Pickup and drop-off are four days apart on the same time of day.
        details.setPickupdatetime(new DateTime("2030-03-05T09:30+02:00"));
        details.setDropoffdatetime(new DateTime("2030-03-09T09:30+02:00"));
        booking.setDetails(details);
        // Cleared first, so only this row remains for storedBooking to read.
        mResolver.delete(BookingContract.getContentURI(), null, null);
        mResolver.insert(BookingContract.getContentURI(), booking.getContentValues());
        // Stores the hash H1 in preferences, the same hash as the booking row inserted above.
        PrefUtils.setPrefHashNumber(context, "H1");
    }

    private TextView field(int id) {
        // The cast throws ClassCastException if the id is not a TextView.
        return (TextView) mPage.findViewById(id);
    }

    /** The wizard's last step, as AgreementFragment's accept opens it, with the card filled in. */
    private void openCheckout(String cardNumber) throws Exception {
        // An empty Intent starts the wizard with no extras; goToCheckout then jumps straight to
        // its last step.
        mBooking = Robolectric.buildActivity(BookingActivity.class, new Intent()).setup().get();
        mBooking.goToCheckout();
        // Waits until name and price are both non-empty, which shows the stored user and booking
        // have been read into the page before the card is typed.
        idleUntil(() -> mBooking.findViewById(R.id.activity_checkout_name) != null
                && ((TextView) mBooking.findViewById(R.id.activity_checkout_name)).length() > 0
                && ((TextView) mBooking.findViewById(R.id.activity_checkout_price)).length() > 0);
        mPage = mBooking.findViewById(R.id.activity_checkout_holder);
        fillCard(mPage, cardNumber);
    }

    /** Fills the card fields of a checkout page; the CVV has a leading zero, which the payment keeps. */
    static void fillCard(View page, String cardNumber) {
        ((TextView) page.findViewById(R.id.activity_checkout_card_owner)).setText("J Doe");
        ((TextView) page.findViewById(R.id.activity_checkout_card_number)).setText(cardNumber);
        ((TextView) page.findViewById(R.id.activity_checkout_month)).setText("12");
        ((TextView) page.findViewById(R.id.activity_checkout_year)).setText("2030");
        ((TextView) page.findViewById(R.id.activity_checkout_cvv)).setText("012");
    }

    private Booking storedBooking() {
        // Reads only the first row; setUp leaves exactly one booking.
        Cursor cursor = mResolver.query(BookingContract.getContentURI(), null, null, null, null);
        // Fails the test if the booking table is empty.
        assertTrue(cursor.moveToFirst());
        return new Booking(cursor);
    }

    /** Pays with a valid card and runs PaymentService; returns the intent of the 3-D Secure step. */
    private Intent payUntilThreeDSecure() throws Exception {
        // The number has spaces; a test below pays with the same number without them.
        openCheckout("4111 1111 1111 1111");
        mPage.findViewById(R.id.activity_checkout_next).performClick();
        // The progress holder shows right after the click, before StandIn.runServices runs the
        // payment.
        assertEquals(View.VISIBLE, mBooking.findViewById(R.id.activity_checkout_progressbar_holder).getVisibility());
        StandIn.runServices();
        idleUntil(() -> shadowOf(mBooking).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent intent = shadowOf(mBooking).getNextStartedActivity();
        assertEquals(ThreeDSecureActivity.class.getName(), intent.getComponent().getClassName());
        // Code 17 marks the booking as waiting for 3-D Secure; refused or failed payments leave -2
        // instead.
        assertEquals(17, storedBooking().getResponseCode());
        return intent;
    }

    /** Robolectric's WebView drops what is posted to it; this keeps the form for the browser's part. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static and shared by every WebView; each postUrl overwrites it with the latest form
         * body.
         */
        static byte[] sPosted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Keeps only the body; the URL is ignored and no page load is recorded.
            sPosted = postData;
        }
    }

    /**
     * Does the browser's part of the 3-D Secure page: posts the form the activity gives its WebView
     * to the ACS, hands the TermUrl to the WebViewClient and the page (PaRes changed when refused)
     * to js_interface.getPAReq. Returns the activity started next.
     */
    static Intent threeDSecure(Intent intent, boolean refuse) throws Exception {
        // setup runs the activity's creation, which posts its form to the WebView and so fills
        // PostingWebView.sPosted.
        ThreeDSecureActivity secure = Robolectric.buildActivity(ThreeDSecureActivity.class, intent).setup().get();
        // The bundle holds the ACS URL and the callback URL used below.
        Bundle bundle = intent.getBundleExtra("bundle");
        // Sends exactly the bytes the activity built to the ACSUrl from the intent's bundle.
        String html = HttpRequest.post(bundle.getString("ACSUrl")).send(PostingWebView.sPosted).body();
        if (refuse) {
            // $0x puts an x right after the matched text, so value="abc" becomes value="xabc" and
            // the PaRes no longer matches what was issued.
            html = html.replaceAll("name=\"PaRes\" value=\"", "$0x");
        }
        ShadowWebView web = shadowOf(secure.m3dWebView);
        // Reporting the callback URL as a started page stands for the browser's move to the
        // TermUrl.
        web.getWebViewClient().onPageStarted(secure.m3dWebView, bundle.getString("ACSCallbackURL"), null);
        Object js = web.getJavascriptInterface("js_interface");
        // Found by reflection on the interface object's own class, with setAccessible so the call
        // works even if that class is not public.
        Method getPAReq = js.getClass().getMethod("getPAReq", String.class);
        getPAReq.setAccessible(true);
        getPAReq.invoke(js, html);
        // Waits for the activity to start its next screen, whose intent is returned.
        idleUntil(() -> shadowOf(secure).peekNextStartedActivity() != null);
        return shadowOf(secure).getNextStartedActivity();
    }

    /** The ACS page for the 3-D Secure step's data, posted as a form. */
    static String acsPage(Bundle bundle) {
        // Builds the same form the activity would post: PaReq from PAReqMsg, TermUrl from
        // ACSCallbackURL and MD from TransactionIndex.
        return HttpRequest.post(bundle.getString("ACSUrl")).form("PaReq", bundle.getString("PAReqMsg"))
                .form("TermUrl", bundle.getString("ACSCallbackURL")).form("MD", bundle.getString("TransactionIndex")).body();
    }

    /** ThreeDSecureService posts the ACS data to the callback and hands on its answer, or a failure. */
    @Test
    public void threeDSecureServiceSendsTheAcsDataOrReportsAFailure() throws Exception {
        Bundle bundle = payUntilThreeDSecure().getBundleExtra("bundle");
        // Records both callbacks in call order, so the final assertion also checks their order.
        final List<Object> answers = new ArrayList<>();
        ThreeDSecureService.ServiceListener listener = new ThreeDSecureService.ServiceListener() {
            public void onSuccess(JSONObject answer) {
                // optInt gives 0 when StatusCode is absent.
                answers.add(answer.optInt("StatusCode"));
            }

            // Header answers are ignored; only JSON answers and failures are recorded.
            public void onSuccess(Map<String, List<String>> headers) {
            }

            public void onFailure() {
                answers.add("failure");
            }
        };
        // Jsoup's val returns an empty string if the page has no PaRes input.
        ThreeDSecureService.setupThreeDSecureService(mBooking, bundle.getString("ACSUrl"),
                Jsoup.parse(acsPage(bundle)).select("input[name=PaRes]").val(), bundle.getString("ACSCallbackURL"),
                bundle.getString("TransactionIndex"), listener);
        // Binding port 0 takes a free port; closing the socket leaves nothing listening there, so
        // a request to it fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Replaces the trailing digits of the StandIn address with the closed port and uses the
        // three-argument overload, whose request must fail.
        ThreeDSecureService.setupThreeDSecureService(mBooking, StandIn.start().replaceFirst("[0-9]+$", "") + closed.getLocalPort(), listener);
        // Both queued requests run here; the answers list expects the status 18 first, then the
        // failure.
        StandIn.runServices();
        assertEquals(Arrays.asList(18, "failure"), answers);
    }

    @Test
    public void paymentThreeDSecureAndConfirmationAddTheRental() throws Exception {
        Intent next = threeDSecure(payUntilThreeDSecure(), false);

        assertEquals(ConfirmationActivity.class.getName(), next.getComponent().getClassName());
        ConfirmationActivity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, next).setup().get();
        // Amounts print as R plus Java's double text: 1200.5 gives "R1200.5" and 0 gives "R0.0".
        assertEquals("R1200.5", ((TextView) confirmation.findViewById(R.id.activity_disclaimer_amount_paid)).getText().toString());
        assertEquals("R0.0", ((TextView) confirmation.findViewById(R.id.activity_disclaimer_amount_payable)).getText().toString());
        assertEquals("R1200.5", ((TextView) confirmation.findViewById(R.id.activity_disclaimer_total)).getText().toString());
        assertEquals(Constants.API_DISQ_URL, shadowOf((android.webkit.WebView) confirmation.findViewById(R.id.activity_disclaimer)).getLastLoadedUrl());

        // Next leads to MainActivity; the rental is expected in the rentals table only after its
        // services run.
        confirmation.findViewById(R.id.activity_confirmation_next).performClick();
        Intent home = shadowOf(confirmation).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Runs the services the new MainActivity starts, before the rentals table is read.
        StandIn.runServices();
        // Home opens on the first pager page.
        assertEquals(0, main.mViewPager.getCurrentItem());
        // total is matched as the text 1200.5, the full rental price from setUp.
        Cursor rentals = mResolver.query(RentalContract.getContentURI(), null, "total = ?", new String[]{"1200.5"}, null);
        assertTrue(rentals.moveToFirst());
        assertEquals("JNB AIR", new Rental(rentals).getPickupLocation());
    }

    @Test
    public void payingOnlyTheDepositLeavesHalfPayable() throws Exception {
        openCheckout("4111111111111111");
        ((android.widget.Spinner) mPage.findViewById(R.id.activity_checkout_payment_amount)).setSelection(1);
        // Idles so the spinner's selection reaches its listener before the price is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Choice 1 halves the price: 1200.5 / 2 = 600.25.
        assertEquals("R600.25", field(R.id.activity_checkout_price).getText().toString());
        mPage.findViewById(R.id.activity_checkout_next).performClick();
        StandIn.runServices();
        idleUntil(() -> shadowOf(mBooking).peekNextStartedActivity() != null);
        // The deposit payment also goes through 3-D Secure before the confirmation intent.
        Intent next = threeDSecure(shadowOf(mBooking).getNextStartedActivity(), false);
        // Paid 600.25 of a 1200.5 total, so 600.25 is left payable.
        assertEquals(600.25, next.getDoubleExtra("AMOUNT_PAID", 0), 0.001);
        assertEquals(1200.5, next.getDoubleExtra("AMOUNT_TOTAL", 0), 0.001);
    }

    @Test
    public void refusedPaResReturnsToCheckoutWithItsMessage() throws Exception {
        // refuse changes the PaRes, so authorisation fails.
        Intent next = threeDSecure(payUntilThreeDSecure(), true);

        assertEquals("Credit card authorisation failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(BookingActivity.class.getName(), next.getComponent().getClassName());
        // BACK_TO_CHECKOUT asks the rebuilt BookingActivity to reopen at checkout.
        assertTrue(next.getBooleanExtra(ThreeDSecureActivity.BACK_TO_CHECKOUT, false));
        BookingActivity again = Robolectric.buildActivity(BookingActivity.class, next).setup().get();
        // The refusal resets the stored response code from 17 to -2.
        idleUntil(() -> storedBooking().getResponseCode() == -2);
        // The form is shown again and the progress holder hidden.
        assertEquals(View.VISIBLE, again.findViewById(R.id.activity_checkout_holder).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.activity_checkout_progressbar_holder).getVisibility());
    }

    @Test
    public void unreachableGatewayReturnsToBookingWithItsMessage() throws Exception {
        Intent intent = payUntilThreeDSecure();
        // Set after the payment, so only the confirmation request to this path fails.
        StandIn.unreachable("/api/ConfirmBooking/Post");
        Intent next = threeDSecure(intent, false);
        assertEquals("Sorry failed to make request. Please try again later.", ShadowToast.getTextOfLatestToast());
        // The default is true, so this passes only if the extra is present and false: the activity
        // returns to booking, not to checkout.
        assertFalse(next.getBooleanExtra(ThreeDSecureActivity.BACK_TO_CHECKOUT, true));
    }

    /** Pays and runs PaymentService; the form comes back with the given message. */
    private void payExpecting(String message) throws Exception {
        mPage.findViewById(R.id.activity_checkout_next).performClick();
        // The form hides at once on the click, while the payment waits in StandIn.runServices.
        assertEquals(View.GONE, mPage.getVisibility());
        StandIn.runServices();
        // The form comes back only after the payment's answer is handled.
        idleUntil(() -> mPage.getVisibility() == View.VISIBLE);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A refused or failed payment leaves the booking at code -2, not 17.
        assertEquals(-2, storedBooking().getResponseCode());
        // No 3-D Secure activity is started.
        assertNull(shadowOf(mBooking).peekNextStartedActivity());
    }

    @Test
    public void refusedOrFailedPaymentShowsTheFormAgainWithItsMessage() throws Exception {
        openCheckout("4111111111111111");
        // A card expiring in 2020 is expected to be refused by the payment server.
        field(R.id.activity_checkout_year).setText("2020");
        payExpecting("Could not process transaction. Please try again later.");

        // The year is restored first, so the second attempt reaches the server and fails through
        // failNext.
        field(R.id.activity_checkout_year).setText("2030");
        // failNext makes the next request to the payment path fail.
        StandIn.failNext("/api/Payment/Book");
        payExpecting("Error, please try again later");
    }

    @Test
    public void invalidCardOrEmptyRequiredFieldIsRefusedBeforeAnyRequest() throws Exception {
        // A 12-digit number fails card validation before any request.
        openCheckout("9999 0000 1111");
        mPage.findViewById(R.id.activity_checkout_next).performClick();
        assertNotNull(field(R.id.activity_checkout_card_number).getError());

        // This 14-digit number passes, so its error clears and the empty email is the one flagged.
        field(R.id.activity_checkout_card_number).setText("3056 9309 0259 04");
        field(R.id.activity_checkout_email).setText("");
        mPage.findViewById(R.id.activity_checkout_next).performClick();
        assertNull(field(R.id.activity_checkout_card_number).getError());
        assertNotNull(field(R.id.activity_checkout_email).getError());

        field(R.id.activity_checkout_email).setText("jane.doe@mail.example");
        // Month 13 is out of range and gets an error.
        field(R.id.activity_checkout_month).setText("13");
        mPage.findViewById(R.id.activity_checkout_next).performClick();
        assertNotNull(field(R.id.activity_checkout_month).getError());

        Intent started;
        // Drains every service started so far; none may be PaymentService.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertNotEquals(PaymentService.class.getName(), started.getComponent().getClassName());
        }
        assertEquals(View.VISIBLE, mPage.getVisibility());
    }

    @Test
    public void scanFillsTheCardNumber() throws Exception {
        // Starts with an empty card number so the scan result is the only input.
        openCheckout("");
        mPage.findViewById(R.id.activity_checkout_scan).performClick();
        Intent scan = shadowOf(mBooking).getNextStartedActivity();
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());

        CardIOActivity scanner = Robolectric.buildActivity(CardIOActivity.class, scan).setup().get();
        // Idles so the scanner can start its manual entry activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent entry = shadowOf(scanner).getNextStartedActivity();
        assertEquals(DataEntryActivity.class.getName(), entry.getComponent().getClassName());
        DataEntryActivity manual = Robolectric.buildActivity(DataEntryActivity.class, entry).setup().get();
        ((TextView) manual.findViewById(android.R.id.edit)).setText("5555555555554444");
        // button1 confirms the typed number and sets DataEntryActivity's result.
        manual.findViewById(android.R.id.button1).performClick();

        // Passes the entry result to the scanner, which finishes with its own result.
        shadowOf(scanner).receiveResult(entry, shadowOf(manual).getResultCode(), shadowOf(manual).getResultIntent());
        assertTrue(scanner.isFinishing());
        // Passes the scanner's result back to the checkout.
        shadowOf(mBooking).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The scanned 16 digits appear in groups of four.
        assertEquals("5555 5555 5555 4444", field(R.id.activity_checkout_card_number).getText().toString());
    }
}
